/*
 * Holds the callback provider, result cache and dispatcher supplied by the caller, plus a Handler
 * bound to the main looper.
 */
package app.main;

import core.GmsCallbacks;

import android.os.Handler;
import android.os.Looper;

import dispatch.Dispatcher;

import cache.ResultCache;

public final class ServiceContainer {

    public final GmsCallbacks provider;

    public final ResultCache cache;

    public final Dispatcher dispatcher;

    /**
     * Created once per container, and tasks posted to it run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ServiceContainer(
            GmsCallbacks provider,
            ResultCache cache,
            Dispatcher dispatcher
    ) {
        this.provider = provider;
        this.cache = cache;
        this.dispatcher = dispatcher;
    }
}
