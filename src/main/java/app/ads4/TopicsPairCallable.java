/*
 * Combines two futures into one TopicsPair holding a name and an id.
 */
package app.ads4;

import futures.ExecutableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class TopicsPairCallable implements Callable {
    public final ExecutableFuture nameFuture;
    public final ExecutableFuture idFuture;

    public TopicsPairCallable(ExecutableFuture nameFuture, ExecutableFuture idFuture) {
        this.nameFuture = nameFuture;
        this.idFuture = idFuture;
    }
    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        // Blocks on the name future first, then on the id future; a failure in either surfaces as
        // ExecutionException, and a non-String result throws ClassCastException.
        return new TopicsPair((String) nameFuture.get(), (String) idFuture.get());
    }
}
