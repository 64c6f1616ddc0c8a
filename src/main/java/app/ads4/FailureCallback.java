/*
 * On success, marks the tracker out of context and clears the pending entry for this ad unit from
 * the listener's registry; onFailure takes no action.
 */
package app.ads4;

public final class FailureCallback implements ResultCallback {
  public final SignalListener listener;
  public final String adUnitId;

  public FailureCallback(SignalListener listener, String adUnitId) {
    this.listener = listener;
    this.adUnitId = adUnitId;
  }

  @Override
  public final void onFailure(Throwable error) {

  }

  @Override
  public final void onSuccess(Object tracker) {
    ((AdLoadTracker) tracker).markOutOfContext();
    SignalListener.getRegistry(listener).clearPending(adUnitId);
  }
}
