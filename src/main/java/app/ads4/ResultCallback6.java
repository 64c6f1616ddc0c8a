/*
 * Load callback that converts an AdError with toAdapterError and passes it to the native callback
 * proxy's onFailure; the adapter argument is not stored.
 */
package app.ads4;

import android.os.RemoteException;

import app.ads.AdError;
import app.ads.mediation.AdLoadCallback;

public final class ResultCallback6 implements AdLoadCallback {

  public final NativeCallbackInterface proxy;
  public final MediationAdapterListener listener;

  public ResultCallback6(
      RtbAdapter adapter,
      NativeCallbackInterface proxy,
      MediationAdapterListener listener) {
    this.proxy = proxy;
    this.listener = listener;
  }

  @Override
  public void onAdLoaded(AdError error) {
    try {
      proxy.onFailure(error.toAdapterError());
    } catch (RemoteException e) {
      // A RemoteException is logged as a warning rather than passed up to the caller.
      AdLogger2.logWarning("", e);
    }
  }
}
