/*
 * Runnable that captures a target, an argument, a ResultFuture2, a key, a timestamp and an
 * UpdateCallback. On run it passes the five values other than the target, in that order, to
 * target.handleTimeout, so the call can be queued and carried out later.
 */
package app.ads4;

public final class DeferredTask implements Runnable {
    public final AdapterInitializer target;
    public final Object argument;
    public final ResultFuture2 callback;
    public final String key;
    public final long timestamp;
    public final UpdateCallback request;

    public DeferredTask(
        AdapterInitializer target,
        Object argument,
        ResultFuture2 callback,
        String key,
        long timestamp,
        UpdateCallback request) {

        this.target = target;
        this.argument = argument;
        this.callback = callback;
        this.key = key;
        this.timestamp = timestamp;
        this.request = request;
    }

    @Override
    public final void run() {
        target.handleTimeout(
            argument,
            callback,
            key,
            timestamp,
            request);
    }
}
