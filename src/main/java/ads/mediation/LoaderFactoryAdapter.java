/*
 * Supplies a loader for a context by calling the stored factory with AdDisplayer.class as the
 * adapter type.
 */
package ads.mediation;

import android.content.Context;

import com.yandex.mobile.ads.impl.ah0;
import com.yandex.mobile.ads.impl.fh0;
import com.yandex.mobile.ads.impl.yg0;

public final class LoaderFactoryAdapter
  implements ah0<AdDisplayer>
{
  public final fh0<AdDisplayer> factory;
  
  public LoaderFactoryAdapter(fh0<AdDisplayer> factory)
  {
    this.factory = factory;
  }
  
  @Override
  public final yg0<AdDisplayer> a(Context paramContext)
  {
    return this.factory.a(paramContext, AdDisplayer.class);
  }
}
