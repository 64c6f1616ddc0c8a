/*
 * Runnable that flushes the event queue of the delegate's reporter when it runs.
 */
package app.ads4;

public final class ScheduledFlush implements Runnable {
    public final FlushRequest delegate;

    public ScheduledFlush(FlushRequest delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        EventReporter.getQueue(
            this.delegate.reporter
        ).flush();
    }
}
