package app.ads4;

/** Forwards callback results to a {@link ResultHolder} and notifies its listener on success. */
public final class CallbackAdapter implements Callback {
  public final ResultHolder target;

  public CallbackAdapter(ResultHolder target) {
    this.target = target;
  }

  @Override
  public final void onError() {
    // Locks target, as onSuccess does, so a result set here cannot interleave with one being set
    // there.
    synchronized (this.target) {
      ResultHolder.setResult(target, null);
    }
  }

  @Override
  public final void onSuccess(Object response) {
    ResultHolder holder = target;
    Result result = (Result) response;
    synchronized (holder) {
      // The result is set before the listener runs, under the same lock, so the listener sees it.
      ResultHolder.setResult(target, result);
      ResultHolder.getListener(target).notifyListener();
    }
  }
}
