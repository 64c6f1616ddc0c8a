/*
 * Runs the stages of one ad load as chained futures: get the request, run or replay the server
 * transaction, render, and store the response. Each stage is registered with the
 * TransactionFactory under a StageType label. A non-null cachedResponse replaces the server
 * transaction. Otherwise a flag chooses between a URL-building path, which turns the request into
 * signal JSON and sends it, and a direct handler path. Cache-key and cache-hit futures get
 * callbacks, ResultCallbackAdapter and CacheHitCallback, which receive this pipeline and run on
 * the shared executor.
 */
package app.ads4;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.internal.ads.zzbwa;
import com.google.android.gms.internal.ads.zzfgk;

import app.ads2.AdServices;
import ads.loader.AdHelpers;
import futures.ExecutableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class AdLoaderPipeline {
    public final PreloadedRequestSource requestBuilder;
    public final AdRequestConfig adRequestParams;
    public final TransactionFactory transactionFactory;
    public final ResponseStore responseStore;
    public final AdRenderStep rendererExecutor;
    public final AdEventDispatcher2 cacheLoader;
    /**
     * The only mutable field. When it is non-null, handleTransaction returns it instead of
     * contacting the server. setCachedResponse replaces it.
     */
    public AdapterStatusPair cachedResponse;
    public final AdRequestHandler3 responseParser;
    public final RequestContext adConfig;
    public final Executor executor;
    public final UrlSignalBuilder bundleProcessor;
    public final ResponseCombiner responseCombiner;
    public final SignalRequestHandler responseHandler;
    public final AdConfig2 errorReporter;


    public AdLoaderPipeline(PreloadedRequestSource requestBuilder,
                            AdRequestConfig adRequestParams,
                            TransactionFactory transactionFactory,
                            ResponseStore responseStore,
                            AdRenderStep rendererExecutor,
                            AdEventDispatcher2 cacheLoader,
                            AdapterStatusPair cachedResponse,
                            AdRequestHandler3 responseParser,
                            RequestContext adConfig,
                            Executor executor,
                            SignalRequestHandler responseHandler,
                            AdConfig2 errorReporter,
                            UrlSignalBuilder bundleProcessor,
                            ResponseCombiner responseCombiner) {
        this.requestBuilder = requestBuilder;
        this.adRequestParams = adRequestParams;
        this.transactionFactory = transactionFactory;
        this.responseStore = responseStore;
        this.rendererExecutor = rendererExecutor;
        this.cacheLoader = cacheLoader;
        this.cachedResponse = cachedResponse;
        this.responseParser = responseParser;
        this.adConfig = adConfig;
        this.executor = executor;
        this.responseHandler = responseHandler;
        this.errorReporter = errorReporter;
        this.bundleProcessor = bundleProcessor;
        this.responseCombiner = responseCombiner;
    }

    public final AdEventDispatcher2 getRequestHelper() {
        return this.cacheLoader;
    }

    /**
     * Turns any failure into an error response through ErrorFactory, using errorReporter.
     */
    public final zze createErrorResponse(Throwable throwable) {
        return ErrorFactory.fromThrowable(throwable, this.errorReporter);
    }

    /**
     * Stores the given value in the request's O_12 field before the parser fetches the cache key,
     * so the request object itself is changed.
     */
    public final ExecutableFuture loadFromCache(zzfgk fgk) {
        FutureChain builder = this.transactionFactory.stage(StageType.GET_CACHE_KEY, this.adConfig.getRequestFuture())
            .transform(
                bunde -> {
                    zzbwa request = (zzbwa) bunde;
                    request.O_12 = fgk;
                    return this.responseParser.fetchCacheKey(request);
                }
            );
        ExecutableFuture ooFuture = builder.build();
        // The callback runs on this.executor when the cache-key future completes. The same future
        // is returned, so callers can chain on it as well.
        FutureUtils.addCallback(ooFuture,
            new ResultCallbackAdapter(this), this.executor);
        return ooFuture;
    }

    public final ExecutableFuture handleTransaction(
        ExecutableFuture requestFuture) {
        FutureChain transactionChain;

        // A stored response needs no network call: it is wrapped as an already-completed future
        // under the SERVER_TRANSACTION stage.
        if (this.cachedResponse != null) {
            transactionChain =
                FutureFactory.createFromFuture(
                    FutureUtils.immediateFuture(this.cachedResponse),
                    StageType.SERVER_TRANSACTION,
                    this.transactionFactory
                );
        } else {
            // Runs only on the two network paths, not when a cached response is used.
            AdServices.getThreadPool().prepare();
            ConfigFlag config = ConfigKeys.urlBuildingEnabled;
            Boolean isConfig = (Boolean) AdHelpers.getAdEventHelper()
                .readFlag(config);

            // The URL path is taken only when the local flag is true and skipUrlBuild is false.
            // Local true with skip false gives true; any other combination uses the handler path.
            Boolean data = isConfig && !(Boolean) ServerFlags.skipUrlBuild.getValue();

            if (data) {
                UrlSignalBuilder bundleProcessor1 = this.bundleProcessor;
                // bundleFuture turns the request into signal JSON on the executor. finalFuture
                // then sends that JSON to the parser under the BUILD_URL stage.
                ExecutableFuture bundleFuture = FutureUtils.transformAsync(
                    requestFuture,
                    bundle -> bundleProcessor1.buildSignals((zzbwa) bundle),
                    this.executor
                );


                FutureChain transformedChain =
                    this.transactionFactory.stage(StageType.BUILD_URL, bundleFuture);
                FutureChain mappedChain = transformedChain.transform(
                    data1 -> this.responseParser.sendRequest((JSONObject) data1)
                );
                ExecutableFuture finalFuture = mappedChain.build();


                // All three futures are given to one SERVER_TRANSACTION stage. thenCall then reads
                // each one with get and combines the request, signals and parsed response, and
                // ResponseFinalizer maps the combined result.
                transactionChain = this.transactionFactory.stageAll(
                    StageType.SERVER_TRANSACTION,
                    requestFuture,
                    bundleFuture,
                    finalFuture
                ).thenCall(
                    () -> {
                        zzbwa request = (zzbwa) requestFuture.get();
                        JSONObject bundledSignals = (JSONObject) bundleFuture.get();
                        ServerResponse parsedResponse = (ServerResponse) finalFuture.get();
                        return this.responseCombiner.combine(
                            request,
                            bundledSignals,
                            parsedResponse
                        );
                    }
                ).transform(ResponseFinalizer.instance);



            } else {
                // Without URL building, the request goes straight to responseHandler.execute in a
                // single SERVER_TRANSACTION stage.
                FutureChain chain =
                    this.transactionFactory
                        .stage(StageType.SERVER_TRANSACTION, requestFuture);

                SignalRequestHandler handler = this.responseHandler;
                transactionChain = chain.transform(given -> {
                    return handler.execute((zzbwa) given);
                });
            }
        }
        return transactionChain.build();
    }

    /**
     * Adds the renderer stage. RendererInputMapper turns the transaction result into renderer
     * input asynchronously, then rendererExecutor transforms that input.
     */
    public final ExecutableFuture applyRendererTimeout(ExecutableFuture future) {
        FutureChain timeoutChain = this.transactionFactory
            .stage(StageType.RENDERER, future)
            .transformAsync(
                new RendererInputMapper(this)
            )
            .transform(this.rendererExecutor);

        boolean flagEnabled = (Boolean) AdHelpers.getAdEventHelper().readFlag(
            ConfigKeys.rendererTimeoutDisabled);



        // A true rendererTimeoutDisabled flag leaves the stage unbounded. Otherwise the stage is
        // limited by rendererTimeoutSeconds; for example, a value of 60 times the stage out after
        // 60 seconds.
        if (!flagEnabled) {
            int timeout = (Integer) AdHelpers.getAdEventHelper().readFlag(ConfigKeys.rendererTimeoutSeconds);
            timeoutChain = timeoutChain.withTimeout(timeout, TimeUnit.SECONDS);
        }

        return timeoutChain.build();
    }

    public final ExecutableFuture preloadAd() {
        zzl requestConfig = this.adRequestParams.requestParcel;
        // If neither oO nor O_14 is set on the request parcel, a normal server transaction runs on
        // the request future. If either is non-null, the preloaded source is loaded instead and
        // wrapped as a PRELOADED_LOADER stage, with no server call.
        if (requestConfig.oO == null
            &&
            requestConfig.O_14 == null) {
            RequestContext uri = this.adConfig;
            return handleTransaction(uri.getRequestFuture());
        } else {
            PreloadedRequestSource requestMetadata = this.requestBuilder;
            ExecutableFuture requestFuture = requestMetadata.load();
            StageType preloadedType = StageType.PRELOADED_LOADER;
            TransactionFactory stageExecutor = this.transactionFactory;
            FutureChain transactionFuture = FutureFactory.createFromFuture(
                requestFuture, preloadedType, stageExecutor);
            return transactionFuture.build();
        }
    }

    /**
     * Saves the pair and returns that same pair, so a chain using this step passes its value on
     * unchanged. Any exception from save propagates to the caller.
     */
    public final AdapterStatusPair storeResponse(AdapterStatusPair pair) throws Exception {
        ResponseStore responseStore1 = this.responseStore;
        responseStore1.save(pair);
        return pair;
    }

    public final void setCachedResponse(AdapterStatusPair result) {
        this.cachedResponse = result;
    }

    /**
     * Wraps the parser's cache-hit notification in a NOTIFY_CACHE_HIT stage and attaches
     * CacheHitCallback, run on the executor. The future is returned for further chaining.
     */
    public final ExecutableFuture notifyCacheHit(zzbwa parsedData) {
        FutureChain transactionChain = this.transactionFactory.stage(
            StageType.NOTIFY_CACHE_HIT,
            this.responseParser.notifyCacheHit(parsedData)
        );
        ExecutableFuture resultFuture = transactionChain.build();
        FutureUtils.addCallback(
            resultFuture,
            new CacheHitCallback(this),
            this.executor
        );

        return resultFuture;
    }


    /**
     * Static accessor for the same field that getRequestHelper returns.
     */
    public static AdEventDispatcher2 getCacheLoader(AdLoaderPipeline schedulerParam) {
        return schedulerParam.cacheLoader;
    }

}
