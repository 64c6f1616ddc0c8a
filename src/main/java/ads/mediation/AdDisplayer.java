/*
 * Declares the abstract adapter that mediation code shows and releases, along with an empty
 * callback interface passed to showAd.
 */
package ads.mediation;

import android.content.Context;

import java.util.Map;

import adapters.AdapterBase;

public abstract class AdDisplayer
  extends AdapterBase
{
  public abstract void release();
  
  public abstract void showAd(Context paramContext, AdEventCallback paramAdEventCallback, Map<String, Object> paramMap1, Map<String, String> paramMap2);
  
  public static abstract interface AdEventCallback {}
}
