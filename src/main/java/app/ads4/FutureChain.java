/*
 * Builds a named chain of asynchronous steps over futures. Each step method returns a new
 * FutureChain that keeps factory, input, name, starting future and callbacks but wraps
 * resultFuture in one more transform, catch or timeout, so a chain is never changed in place.
 * build ends the chain: it names resultFuture, has the factory's monitor track it and attaches
 * start and result listeners.
 */
package app.ads4;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import futures.ExecutableFuture;

public final class FutureChain {
    public final ChainFactory factory;
    public final Object input;
    public final String name;
    /**
     * The starting future; build attaches a ChainStartListener to it, while steps only extend
     * resultFuture.
     */
    public final ExecutableFuture future;
    public final List callbacks;
    public final ExecutableFuture resultFuture;

    public FutureChain(ChainFactory factory, Object input, String name,
                       ExecutableFuture future, List callbacks, ExecutableFuture resultFuture) {
        this.factory = factory;
        this.input = input;
        this.name = name;
        this.future = future;
        this.callbacks = callbacks;
        this.resultFuture = resultFuture;
    }

    public FutureChain(ChainFactory factory, Object input, String name,
                       ExecutableFuture future, List callbacks, ExecutableFuture resultFuture, ChainMarker marker) {
        // Passes null as the name, ignoring the given name and marker, so build falls back to
        // factory.nameFor(input).
        this(factory, input, null, future, callbacks, resultFuture);
    }

    public final FutureChain recover(Transformer ev) {
        // Adapts the Transformer into a FutureFunction and runs it on the factory's executor.
        return transform(new TransformerAdapter(ev));
    }

    public final FutureChain catching(Class exceptionType, FutureFunction fallback) {
        // If resultFuture fails with exceptionType, fallback supplies the replacement future, run
        // on the factory's executor.
        return new FutureChain(factory, input, name, future, callbacks,
                FutureUtils.catchingAsync(resultFuture, exceptionType, fallback, ChainFactory.getExecutor(factory)));
    }

    public final FutureChain withTimeout(long duration, TimeUnit timeUnit) {
        ScheduledExecutorService scheduler = ChainFactory.getScheduler(factory);
        // The timeout wrapping is scheduled on the factory's ScheduledExecutorService.
        return new FutureChain(factory, input, name, future, callbacks,
                FutureUtils.withTimeout(resultFuture, duration, timeUnit, scheduler));
    }

    public final NamedFuture build() {
        // A name set through withName wins; otherwise the factory derives one from input.
        NamedFuture chainSpec = new NamedFuture(input, name == null ? factory.nameFor(input) : name, resultFuture);

        ChainFactory.getMonitor(factory).track(chainSpec);
        // Both listeners run on UiThreadExecutor.callbackExecutor, and the monitor starts tracking
        // before either is attached.
        future.execute(new ChainStartListener(this, chainSpec), UiThreadExecutor.callbackExecutor);
        FutureUtils.addCallback(chainSpec, new ChainResultCallback(this, chainSpec), UiThreadExecutor.callbackExecutor);
        return chainSpec;
    }

    public final FutureChain wrapValue(Object value) {
        // Builds this chain, then starts a new one from the factory with value and the built
        // future.
        return factory.startChain(value, build());
    }

    public final FutureChain chainFuture(ExecutableFuture backgroundTask) {
        // Unlike transform, this step runs on UiThreadExecutor.callbackExecutor instead of the
        // factory's executor.
        return transformOn(new FutureReturner(backgroundTask), UiThreadExecutor.callbackExecutor);
    }

    public final FutureChain withName(String name) {
        return new FutureChain(factory, input, name, future, callbacks, resultFuture);
    }

    public final FutureChain transform(FutureFunction function) {
        return transformOn(function, ChainFactory.getExecutor(factory));
    }

    public final FutureChain transformOn(FutureFunction function, Executor executor) {
        return new FutureChain(factory, input, name, future, callbacks,
                FutureUtils.transformAsync(resultFuture, function, executor));
    }
}
