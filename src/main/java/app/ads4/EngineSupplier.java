/*
 * Builds a fresh Engine on every get() from a context, a renderer and an executor, each pulled
 * from its own provider in that order.
 */
package app.ads4;

import android.content.Context;

import java.util.concurrent.Executor;

public final class EngineSupplier implements Supplier {

    public final Provider2 contextProvider;
    public final Provider2 rendererProvider;
    public final Provider2 executorProvider;

    public EngineSupplier(Provider2 contextProvider, Provider2 rendererProvider, Provider2 executorProvider) {
        this.contextProvider = contextProvider;
        this.rendererProvider = rendererProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // Each provider's result is cast, so a provider of the wrong type fails here with
        // ClassCastException.
        Provider2 provider = this.contextProvider;
        Context context = (Context) provider.get();
        provider = this.rendererProvider;
        Renderer renderer = (Renderer) provider.get();
        provider = this.executorProvider;
        Executor executor = (Executor) provider.get();
        Engine engine = new Engine(context, renderer, executor);
        return engine;
    }
}
