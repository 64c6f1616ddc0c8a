/*
 * Abstract base that gives an empty onAdRequest, so subclasses inherit a no-op until they override
 * it.
 */
package app.ads.callbacks;

import android.content.Context;

import sdk.GmsCallbacks;

public abstract class DefaultAdRequestListener implements AdRequestListener {
  @Override
  public void onAdRequest(Context context, sdk.ImageLoader loadAdOnClickListener, GmsCallbacks adManagerAdViewEvents) {
  }
}
