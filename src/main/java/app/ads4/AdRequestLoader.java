/*
 * Produces the ad settings result as a future and caches it in cachedResult. load returns the
 * cached value at once when present. Otherwise it builds a request synchronously or, when the
 * asyncLoad flag is set, fetches settings for the session key and maps them through
 * RequestLoaderTask. In that case RequestFailureHandler catches AdFailureResult failures, and both
 * steps run on the stored executor.
 */
package app.ads4;

import futures.ExecutableFuture;

import java.util.concurrent.Executor;

public final class AdRequestLoader {
    public final AdSessionManager adSessionManager;
    public final Executor executor;
    public final RequestConfig requestConfig;
    public AdSettingsResult cachedResult;

    public AdRequestLoader(AdSessionManager manager, RequestConfig requestConfig, Executor executor) {
        this.adSessionManager = manager;
        this.requestConfig = requestConfig;
        this.executor = executor;
    }

    /**
     * Static forms of field access and buildRequest, for callers that hold only the loader.
     */
    public static AdSettingsResult getCachedResult(AdRequestLoader loader) {
        return loader.cachedResult;
    }

    public static void setCachedResult(AdRequestLoader loader, AdSettingsResult result) {
        loader.cachedResult = result;
    }

    public static AdState buildRequestFor(AdRequestLoader loader) {
        return loader.buildRequest();
    }

    public final ExecutableFuture load() {
        AdSettingsResult result = this.cachedResult;
        if (result == null) {
            ExecutableFuture future;
            if (!((Boolean) LoaderFlags.asyncLoad.get()).booleanValue()) {
                // The synchronous path stores the result in the cache before wrapping it, so later
                // calls take the immediate branch.
                future = SignalFuture.immediate(this.cachedResult = new AdSettingsResult(null, buildRequest(), null));
            } else {
                future = SignalFuture.catching(
                        SignalFuture.transform(
                                ChainedFuture.from(this.requestConfig.getSettings().fetch(this.adSessionManager.getSessionKey())),
                                new RequestLoaderTask(this), this.executor),
                        AdFailureResult.class, new RequestFailureHandler(this), this.executor);
            }
            Executor executor = this.executor;
            // Both fresh paths pass through AdRequestHelper.INSTANCE. The cached branch below
            // returns the stored result without that transform.
            return SignalFuture.transform(future, AdRequestHelper.INSTANCE, executor);
        }
        return SignalFuture.immediate(result);
    }

    @Deprecated
    public final AdState buildRequest() {
        // Builds a fresh AdState from the config's current request on every call; this method
        // caches nothing.
        SettingsRequest request = this.requestConfig.getRequest();
        return this.adSessionManager.createState(request.adRequest, request.adUnitId, request.requestOptions);
    }
}
