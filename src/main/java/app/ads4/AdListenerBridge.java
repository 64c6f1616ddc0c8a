/*
 * Adapts BaseAdListener callbacks onto the AdCallbackProxy stored in listenerHolder, which is read
 * afresh on every call. Failures and error messages go straight to the proxy. A native ad or an
 * attached view is first handed to the controller, and then forwardOnAdClosed is called.
 */
package app.ads4;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.ads.internal.client.zze;

import wrapper.AdSurface;
import wrapper.SurfaceWrapper;

public final class AdListenerBridge extends BaseAdListener {
  public final AdViewController controller;
  public final ListenerHolder listenerHolder;

  public AdListenerBridge(AdViewController controller, ListenerHolder holder, AdRequestConfig config) {
    super();
    this.controller = controller;
    this.listenerHolder = holder;
  }

  @Override
  public void onAdSize(zze error) throws RemoteException {
    // listenerHolder.listener must be an AdCallbackProxy, otherwise this cast throws
    // ClassCastException.
    var callback = (AdCallbackProxy) listenerHolder.listener;
    callback.forwardOnAdFailedToLoadError(error);
  }

  @Override
  public void onErrorMessage(String errorMsg) throws RemoteException {
    var callback = (AdCallbackProxy) listenerHolder.listener;
    // Errors that carry only a message are forwarded with error code 0.
    callback.forwardError(0, errorMsg);
  }

  @Override
  public void onNativeAdLoaded(NativeAdData data) throws RemoteException {
    AdViewController.handleNativeAd(controller, data);
    var callback2 = (AdCallbackProxy) listenerHolder.listener;
    callback2.forwardOnAdClosed();
  }

  @Override
  public void onViewAttached(AdSurface surface) throws RemoteException {
    // The surface is unwrapped to an Android View before the controller adds it.
    var addView = (View) SurfaceWrapper.unwrap(surface);
    AdViewController.attachView(controller, addView);
    var callback3 = (AdCallbackProxy) listenerHolder.listener;
    callback3.forwardOnAdClosed();
  }
}
