/*
 * Passes load lifecycle events on to a wrapped callback, dropping each event when no callback was
 * given.
 */
package ads.loader;

import app.ads.AdLoadCallbackBase;

import com.google.android.gms.ads.internal.client.zze;

public final class AdListenerWrapper extends AdLoadListenerBase {
  /**
   * May be null; each forwarding method checks it before calling.
   */
  public final AdLoadCallbackBase adListener;

  public AdListenerWrapper(AdLoadCallbackBase adLoadCallbackBase) {
    this.adListener = adLoadCallbackBase;
  }

  @Override
  public final void onFailure() {
    if (this.adListener != null) this.adListener.onFailure();
  }

  @Override
  public final void onComplete() {
    if (this.adListener != null) this.adListener.onComplete();
  }

  @Override
  public final void onSuccess() {
    if (this.adListener != null) this.adListener.onSuccess();
  }

  @Override
  public final void onStart() {
    if (this.adListener != null) this.adListener.onStart();
  }

  @Override
  public final void onError(zze zzeVar) {
    if (this.adListener != null) {
      // zzeVar is dereferenced without a null check whenever a callback is set, so a null error
      // then throws NullPointerException.
      this.adListener.onError(zzeVar.i());
    }
  }
}
