/*
 * Starts a session by fixing its config, either a given override or one the factory builds for the
 * request key. It then preloads an ad through that config's pipeline and wraps the resulting
 * future with the renderer timeout.
 */
package app.ads4;

import futures.ExecutableFuture;

public final class SessionRunner implements SessionStarter {

    public SessionConfig config;

    @Override
    public final ExecutableFuture start(SessionRequest request,
                                        SessionFactory factory,
                                        Object token) {
        // start always passes a null override, so each call rebuilds the config from the factory.
        return startInternal(request, factory, null);
    }

    @Override
    public synchronized final SessionConfig getConfig() {
        return this.config;
    }

    /**
     * Synchronized like getConfig, so a reader never sees the config in the middle of being
     * replaced.
     */
    public final synchronized ExecutableFuture startInternal(SessionRequest request, SessionFactory factory, SessionConfig override) {
        if (override != null) {
            this.config = override;
        } else {
            this.config = (SessionConfig) factory.create(request.key).build();
        }

        AdLoaderPipeline pipeline = this.config.getPipeline();

        ExecutableFuture swapped = pipeline.preloadAd();

        return pipeline.applyRendererTimeout(swapped);
    }
}
