package app.ads4;

/**
 * A {@link Runnable} that passes the owner's pool and the given {@code index} to the dispatcher.
 */
public final class IndexedRunnable implements Runnable {

  public final TaskOwner pool;
  public final int index;

  public IndexedRunnable(TaskOwner owner, int index) {
    this.pool = owner;
    this.index = index;
  }

  @Override
  public final void run() {
    // Hands over the owner's pool field rather than the owner, together with the index this
    // runnable was made with.
    TaskDispatcher.dispatch(pool.pool, index);
  }
}
