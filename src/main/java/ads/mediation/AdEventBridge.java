/*
 * Maps the generic eh0 hooks onto AdDisplayer by casting. One hook forwards a show request with
 * its callback and both maps, and the other releases the adapter.
 */
package ads.mediation;

import android.content.Context;

import com.yandex.mobile.ads.impl.eh0;

import java.util.Map;

import adapters.AdapterBase;

public final class AdEventBridge
  implements eh0<AdDisplayer, AdDisplayer.AdEventCallback>
{
  /**
   * The casts throw ClassCastException when the adapter is not an AdDisplayer or the object is not
   * an AdEventCallback.
   */
  @Override
  public final void a(Context paramContext, AdapterBase adapter, Object paramObject, Map paramMap1, Map paramMap2)
  {
    ((AdDisplayer)adapter).showAd(paramContext, (AdDisplayer.AdEventCallback)paramObject, paramMap1, paramMap2);
  }
  
  @Override
  public final void a(AdapterBase adapter)
  {
    ((AdDisplayer)adapter).release();
  }
}
