/*
 * Delivers each message to the listener as a task on the given executor, so notify does not wait
 * for the listener to run.
 */
package app.ads4;

import java.util.concurrent.Executor;

public final class ExecutorCallbackRunner {

    public final Executor executor;
    public final MessageListener listener;

    public ExecutorCallbackRunner(Executor executor, MessageListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public final void notify(String message) {
        executor.execute(() -> listener.onMessage(message));
    }
}
