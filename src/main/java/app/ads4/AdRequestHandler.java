/*
 * Fetches an ad response stream for a request, parses it on this handler's executor into an
 * AdRequest2, and returns that future. When a flag enables it, the parse future gets a limit in
 * seconds and timeouts are routed through TimeoutMapper. Tracing records the raw fetch and the
 * final future with the same tracker, and VideoMetricsListener is attached to the result on the UI
 * thread executor.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbwa;

import ads.loader.AdHelpers;
import futures.ExecutableFuture;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

public final class AdRequestHandler implements RequestHandler {

    /**
     * Captures everything after the fixed prefix as group 1; for "Received error HTTP response
     * code: 404", group 1 is "404".
     */
    public static final Pattern ERROR_CODE_PATTERN = Pattern.compile("Received error HTTP response code: (.*)");
    public final Context context;
    public final AppConfig timing;
    public final AdResponseFetcher2 responseFetcher;
    public final ExecutorHandle executor;
    public final ScheduledExecutorService scheduler;
    public final RequestConfig requestFactory;
    public final PlaybackState signalCollector;


    public AdRequestHandler(
            Context context,
            RequestConfig requestFactory,
            AdResponseFetcher2 fetcher,
            ExecutorHandle executor,
            ScheduledExecutorService scheduler,
            PlaybackState signalCollector, AppConfig timing) {
        this.context = context;
        this.requestFactory = requestFactory;
        this.responseFetcher = fetcher;
        this.executor = executor;
        this.scheduler = scheduler;
        this.signalCollector = signalCollector;
        this.timing = timing;
    }

    @Override
    public final ExecutableFuture handle(final zzbwa request) {
        final Context context = this.context;

        ExecutableFuture rawFuture = this.responseFetcher.fetch(request);
        UpdateCallback tracker = UpdateCallbackFactory.create(context, 11);
        FutureTracing.track(rawFuture, tracker);
        ExecutorHandle executor = this.executor;
        // Parsing is chained after the fetch and runs on this handler's executor.
        ExecutableFuture future = FutureUtils.transformAsync(rawFuture, stream -> parseStream((InputStream) stream), executor);

        Flag timeoutEnabledFlag = Flags.responseTimeoutEnabled;
        Boolean timeoutEnabled = (Boolean) AdHelpers.getAdEventHelper().getValue(timeoutEnabledFlag);
        boolean timeOut = timeoutEnabled.booleanValue();
        if (timeOut) {
            Flag timeoutValueFlag = Flags.responseTimeoutSeconds;
            // The flag holds an Integer number of seconds, widened to long for withTimeout; the
            // limit wraps the parse future, so it covers parsing as well as fetching.
            long timeoutSeconds = ((Integer) AdHelpers.getAdEventHelper().getValue(timeoutValueFlag)).intValue();
            ScheduledExecutorService scheduler = this.scheduler;
            Class eclass = TimeoutException.class;
            future = FutureUtils.catchingAsync(
                    FutureUtils.withTimeout(future, timeoutSeconds, TimeUnit.SECONDS, scheduler),
                    eclass, TimeoutMapper.INSTANCE, UiThreadExecutor.DEFAULT);
        }
        // Reported after the optional timeout is applied so the tracker sees the final outcome,
        // including a mapped timeout.
        FutureTracing.report(future, timing, tracker);

        FutureUtils.addCallback(future, new VideoMetricsListener(this), UiThreadExecutor.DEFAULT);
        return future;
    }

    /**
     * Wraps the stream in a reader using the default charset, parses it synchronously on the
     * calling thread, and pairs the result with a new ResultHolder built from the request factory.
     * The returned future is already complete, and a parse exception propagates out of the method.
     */
    public final ExecutableFuture parseStream( InputStream is) throws Exception {
            InputStreamReader bufferedReader = new InputStreamReader(is);
            return FutureUtils.immediate(
                    new AdRequest2(
                            new ResultHolder(requestFactory),
                            ResponseParser.parse(bufferedReader)));
    }

    public static Pattern getErrorPattern() {
        return ERROR_CODE_PATTERN;
    }

    public static PlaybackState getSignalCollector(AdRequestHandler handler) {
        return handler.signalCollector;
    }
}
