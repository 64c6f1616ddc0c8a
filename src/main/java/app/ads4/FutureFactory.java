/*
 * Builds FutureChain objects from a callable, a ChainStep or an existing future. Each chain gets
 * the stream, params, the default stage, an empty list and null for the remaining arguments.
 */
package app.ads4;

import java.util.Collections;
import java.util.concurrent.Callable;

import futures.ExecutableFuture;

public final class FutureFactory {
    public static final FutureChain createFromCallable(
            Callable function, Object params, TaskGraph stream) {
        // Runs the callable on the executor that TaskGraph picks for this stream.
        return createWithExecutor(function, TaskGraph.executorFor(stream), params, stream);
    }

    public static final FutureChain createFromFuture(
            ExecutableFuture future, Object params, TaskGraph stream) {
        // Wraps a future that already exists, so nothing new is submitted.
        return new FutureChain(stream, params, null, TaskGraph.defaultStage(), Collections.emptyList(), future, null);
    }

    public static final FutureChain createFromSupplier(
            ChainStep executor, TaskExecutor function, Object params, TaskGraph stream) {
        return createWithExecutor(
                new StepCallable(executor),
                function,
                params,
                stream);
    }

    public static final FutureChain createWithExecutor(
            Callable function, TaskExecutor executor, Object params, TaskGraph stream) {
        // The callable is submitted here, so its work can start before the chain is returned.
        return new FutureChain(
                stream, params, null, TaskGraph.defaultStage(), Collections.emptyList(), executor.submit(function), null);
    }
}
