/*
 * Lets a ConnectionOwner hold one live ConnectionHandle at a time. attach closes any current
 * handle, stores the new one and opens it, and release clears the stored handle. Both steps lock
 * the owner so they cannot interleave.
 */
package app.ads4;

public final class ConnectionCallback implements ConnectionLifecycle {
  public final ConnectionOwner owner;

  public ConnectionCallback(ConnectionOwner owner) {
    this.owner = owner;
  }

  @Override
  public void release() {
    synchronized (owner) {
      ConnectionOwner.setConnection(owner, null);
    }
  }

  @Override
  public void attach(Object value) {
    synchronized (owner) {
      if (ConnectionOwner.getConnection(owner) != null) {
        ConnectionOwner.getConnection(owner).close();
      }
      // The value must be a ConnectionHandle, or the cast throws ClassCastException. The old
      // handle is closed before it is replaced, so it is never left open without a reference.
      ConnectionOwner.setConnection(owner, (ConnectionHandle) value);
      ConnectionOwner.getConnection(owner).open();
    }
  }
}
