/*
 * Runnable that flushes the error reporter of the loader held by the given
 * InterstitialLoadCallback, on whichever thread runs it.
 */
package app.ads4;

public final class DeferredFlushTask implements Runnable {
    public final InterstitialLoadCallback owner;

    public DeferredFlushTask(InterstitialLoadCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        AdInterstitialLoader.getErrorReporter(this.owner.loader).flush();
    }
}
