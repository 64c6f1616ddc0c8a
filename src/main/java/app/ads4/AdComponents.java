/*
 * Bundles six ad collaborators, fixed at construction, and passes them in one call to the
 * dispatcher obtained from a DispatchTarget. The fallback loader is not passed as itself but as an
 * OverlayCallback bound to its handle method.
 */
package app.ads4;

import overlay.OverlayCallback;

final public class AdComponents {

    public final AdClickListenerSet primaryLoader;

    public final AdLoader fallbackLoader;

    public final CacheLoader cacheLoader;

    public final AdRenderer renderer;

    public final AdTracker tracker;

    public final AdLogger logger;

    public AdComponents(AdClickListenerSet loader, AdLoader fallbackLoader, CacheLoader cacheLoader,
                        AdRenderer renderer, AdTracker tracker, AdLogger logger) {
        this.primaryLoader = loader;
        this.fallbackLoader = fallbackLoader;
        this.cacheLoader = cacheLoader;
        this.renderer = renderer;
        this.tracker = tracker;
        this.logger = logger;
    }

    public final void dispatch(DispatchTarget log) {
        AdLoader fallback = this.fallbackLoader;
        // The dispatcher is looked up through the static DispatchTarget.getDispatcher on every
        // dispatch call, so nothing about it is kept in this object.
        AdDispatcher dispatcher = DispatchTarget.getDispatcher(log);
        // The dispatcher receives its arguments by position: primary loader, cache loader,
        // renderer, tracker, fallback callback, then logger.
        dispatcher.dispatch(
                this.primaryLoader,
                this.cacheLoader,
                this.renderer,
                this.tracker,
                (OverlayCallback) fallback::handle,
                this.logger
        );
    }
}
