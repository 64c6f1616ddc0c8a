/*
 * Runs ad and signal requests through a primary step and a fallback step that share one chaining
 * routine. chainRequest runs the primary step, or fails at once when the request type is filtered,
 * and passes its result through a processor. On an AdFailureResult it reruns the request through
 * the fallback step with the same processor. handleRequest and handleSignals differ only in which
 * local and remote calls they pair and which parser they use, while fetchDictionary evaluates a
 * JavaScript function from the engine on a JSON payload.
 */
package app.ads4;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.internal.ads.zzbwa;
import com.google.android.gms.internal.ads.zzcbt;

import client.RequestFilter;
import futures.ExecutableFuture;
import runtime.AdServices;

import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public final class AdRequestHandler3 {
  public final LocalAdService bidder;
  public final ObjectSupplier adProvider;
  public final ExecutorHandle executor;
  public final RuntimeConfig requestSource;
  public final Context context;
  public final zzcbt versionInfo;

  public AdRequestHandler3(
      ExecutorHandle executor,
      LocalAdService bidder,
      ObjectSupplier adProvider,
      RuntimeConfig requestSource,
      Context context,
      zzcbt versionInfo) {
    this.executor = executor;
    this.bidder = bidder;
    this.adProvider = adProvider;
    this.requestSource = requestSource;
    this.context = context;
    this.versionInfo = versionInfo;
  }

  public final ExecutableFuture handleRequest(zzbwa request) {
    final AdResponseParser handler = new AdResponseParser(request);
    final LocalAdService bidder = this.bidder;
    // The primary step asks the local bidder for the ad.
    final RequestStep primary = (zzbwa req) -> bidder.loadAd(req);
    // The calling uid is read when the fallback actually runs, on the executor after the primary
    // path failed, not when handleRequest is called.
    final RequestStep fallback =
        (zzbwa req) -> ((RemoteAdService) adProvider.get()).requestAd(req, Binder.getCallingUid());
    return chainRequest(request, primary, fallback, handler);
  }

  public final ExecutableFuture continueRequest(
      RequestStep fallback, zzbwa request, AsyncTransform processor, AdFailureResult failure)
      throws Exception {
    // A failure from the fallback or from its processing is not caught again, so it completes the
    // returned future exceptionally.
    return FutureUtils.transformAsync(fallback.apply(request), processor, executor);
  }

  public final ExecutableFuture fetchDictionary(JSONObject payload) {
    // The engine is fetched on each call, and the function takes JSON input and wraps its result
    // in AdDictionary.
    JsFunction dictionary =
        AdServices.getConnectivityHelper()
            .getEngine(context, versionInfo, requestSource)
            .createFunction("AFMA_getAdDictionary", JsConverters.JSON_INPUT, AdDictionary::new);
    // Wrapping the payload in an already completed future lets the function be applied through the
    // same async transform path as other results.
    return FutureUtils.transformAsync(
        SignalFuture.from(FutureUtils.immediateFuture(payload)), dictionary, executor);
  }

  public final ExecutableFuture chainRequest(
      zzbwa request, RequestStep primary, RequestStep fallback, AsyncTransform processor) {
    String type = request.O_8;
    AdServices.getAdUtils();
    // A filtered type skips the primary step, because the immediate AdFailureResult(1) is caught
    // below and sends the request straight to the fallback.
    boolean invalid = RequestFilter.shouldSkip(type);
    ExecutableFuture primaryResult =
        invalid
            ? FutureUtils.immediateFailedFuture(new AdFailureResult(1))
            : FutureUtils.catchingAsync(
                primary.apply(request),
                ExecutionException.class,
                ExecutionFailureMapper.INSTANCE,
                executor);

    ExecutableFuture signals =
        SignalFuture.from(primaryResult);
    ExecutableFuture processed =
        FutureUtils.transformAsync(signals, processor, executor);
    // AdFailureResult is caught whether it came from the filter, the primary step or the
    // processor, and the request is retried with the fallback; other exception types propagate.
    return FutureUtils.catchingAsync(
        processed,
        AdFailureResult.class,
        failure -> continueRequest(fallback, request, processor, (AdFailureResult) failure),
        executor);
  }

  public final ExecutableFuture handleSignals(zzbwa request) {
    final SignalResponseParser handler = SignalResponseParser.INSTANCE;
    final LocalAdService bidder = this.bidder;
    final ObjectSupplier adProvider = this.adProvider;
    // Signals are requested with req.OO alone, not the whole request.
    final RequestStep primary = (zzbwa req) -> bidder.loadSignals(req.OO);
    final RequestStep fallback =
        (zzbwa req) -> ((RemoteAdService) adProvider.get()).requestSignals(req.OO);
    return chainRequest(request, primary, fallback, handler);
  }
}
