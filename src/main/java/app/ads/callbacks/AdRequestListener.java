/*
 * Single-method callback taking a context, an image loader and a callbacks object.
 */
package app.ads.callbacks;

import android.content.Context;

import sdk.GmsCallbacks;

@Deprecated
public interface AdRequestListener {
  void onAdRequest(Context context, sdk.ImageLoader adLoader, GmsCallbacks r);
}
