/*
 * Callable that wraps the request's payload in a new Snapshot on each call, reading the payload
 * when called rather than when constructed.
 */
package app.analytics;

import java.util.concurrent.Callable;

public final class SnapshotCallable
  implements Callable
{
  public final ConnectionRequest request;

  public SnapshotCallable(ConnectionRequest request)
  {
    this.request = request;
  }

  @Override
  public final Object call()
  {
    return new Snapshot(this.request.payload);
  }
}
