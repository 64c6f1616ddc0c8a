/*
 * Runnable that resets the time tracker's session at the stored timestamp, then sets the
 * dispatcher's handler to null.
 */
package app.measurement;

public final class SessionResetTask implements Runnable {
    public final EventDispatcher owner;
    public final long timestamp;

    public SessionResetTask(EventDispatcher eventDispatcher, long j) {
        this.owner = eventDispatcher;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        ((AppComponent) owner).app.getTimeTracker().resetSession(this.timestamp);
        this.owner.handler = null;
    }
}
