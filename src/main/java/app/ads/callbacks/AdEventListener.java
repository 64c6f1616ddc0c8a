/*
 * Callback contract that receives an ad event together with its context.
 */
package app.ads.callbacks;

import android.content.Context;

import sdk.AdEvent;

@Deprecated
public interface AdEventListener {
  void onAdEvent(Context context, AdEvent event);
}
