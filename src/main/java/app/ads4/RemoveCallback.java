package app.ads4;

import app.tasks.PendingTask;

/** Removes the tracked task from the pending set once it completes. */
public final class RemoveCallback implements ResultCallback {

  public final PendingTask pendingKey;

  public RemoveCallback(PendingFutures owner, PendingTask pendingKey) {
    this.pendingKey = pendingKey;
  }

  @Override
  public void onFailure(Throwable result) {
    PendingFutures.getPending().remove(pendingKey);
  }

  @Override
  public void onSuccess(Object extra) {
    PendingFutures.getPending().remove(pendingKey);
  }
}
