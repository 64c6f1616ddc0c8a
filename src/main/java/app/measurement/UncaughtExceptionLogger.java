/*
 * Uncaught-exception handler that passes the throwable, with a fixed tag, to the owner's error
 * logger. The tag must be non-null at construction. The method is synchronized on the handler, so
 * exceptions arriving at once from different threads are logged one at a time.
 */
package app.measurement;

import api.client.Preconditions;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    public final Executor2 owner;
    public final String tag;

    public UncaughtExceptionLogger(Executor2 owner, String tag) {
        this.owner = owner;
        Preconditions.checkNotNull(tag);
        this.tag = tag;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        ((AppComponent) this.owner).app.getLogger().getErrorLogger().logError(this.tag, throwable);
    }
}
