/*
 * Runnable that, when run, builds a TaskRunner for the source's delegate and runs it.
 */
package app.ads4;

public final class DeferredRunnable
    implements Runnable {
  public final DeferredSource source;

  public DeferredRunnable(DeferredSource source2) {
    this.source = source2;
  }

  @Override
  public final void run() {
    TaskRunner.forTarget(this.source.delegate).run();
  }
}
