/*
 * Abstract listener that reports itself enabled and ignores both requests and events, so
 * subclasses override only what they need.
 */
package app.ads.callbacks;

import android.content.Context;

import sdk.AdEvent;

public abstract class BaseAdEventListener extends DefaultAdRequestListener implements AdEventListener {
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void onAdEvent(Context context, AdEvent event) {
  }
}
