/*
 * No-op implementation of the native ad view delegate stub: every lifecycle, result, registration
 * and key/value method ignores its input, and getValueByKey returns null, so it can stand in
 * wherever a delegate is required but no overlay behavior is wanted.
 */
package ads.loader;

import android.os.RemoteException;

import app.ads4.NativeAdViewDelegateStub;
import app.ads4.RemoteAdView;
import surface.AdSurface;

public final class EmptyAdOverlayCallback extends NativeAdViewDelegateStub {

  @Override
  public final synchronized void onStart(AdSurface wrapper) {}

  @Override
  public final void onStop(AdSurface wrapper) {}

  @Override
  public final void onPause(AdSurface wrapper) {}

  @Override
  public final void onResultCode(AdSurface wrapper, int resultCode) {}

  @Override
  public final void onResume(AdSurface wrapper) throws RemoteException {}

  @Override
  public final void registerCallback(RemoteAdView adView) {}

  @Override
  public final void unregisterCallback() throws RemoteException {}

  @Override
  public final void putValueByKey(String key, AdSurface valueWrapper)
      throws RemoteException {}

  /**
   * Null for every key, since putValueByKey stores nothing.
   */
  @Override
  public final AdSurface getValueByKey(String key) throws RemoteException {
    return null;
  }
}
