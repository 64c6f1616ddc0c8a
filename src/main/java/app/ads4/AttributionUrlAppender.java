/*
 * Adds attribution query parameters to ad URLs and, when an input event is available, registers an
 * attribution source before returning the final URL. buildUrl does the work and always ends in a
 * URL string: either the untouched URL, or the URL plus a nonce and a status parameter whose value
 * records which path was taken. appendAttribution returns that URL with a fallback on any error,
 * while reportAttribution bounds it with a timeout and hands it to a callback. Parameter names,
 * the host pattern and the timeout are read from flags at call time.
 */
package app.ads4;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.InputEvent;

import app.ads3.DebugSettings;
import ads.loader.AdHelpers;
import futures.ExecutableFuture;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AttributionUrlAppender {
  /**
   * The reporter is not final because the error path in buildUrl and setReporter both replace it.
   */
  public ErrorReporter reporter;
  public final Context context;
  public final DebugSettings flags;
  public final AttributionSignalSource signalSource;
  public final InputEventSource clock;
  public final ExecutorHandle listenerExecutor;
  public final Executor executor;
  public final ScheduledExecutorService scheduler;

  public AttributionUrlAppender(
      Context context,
      DebugSettings flags,
      AttributionSignalSource signalSource,
      InputEventSource clock,
      ExecutorHandle listenerExecutor,
      ExecutorHandle executor,
      ScheduledExecutorService scheduler) {
    this.context = context;
    this.flags = flags;
    this.signalSource = signalSource;
    this.clock = clock;
    this.listenerExecutor = listenerExecutor;
    this.executor = executor;
    this.scheduler = scheduler;
  }

  /**
   * These static accessors read or replace the appender's fields from outside its instance
   * methods.
   */
  public static Context getContext(AttributionUrlAppender appender) {
    return appender.context;
  }

  public static ErrorReporter getReporter(AttributionUrlAppender appender) {
    return appender.reporter;
  }

  public static ExecutorHandle getListenerExecutor(AttributionUrlAppender appender) {
    return appender.listenerExecutor;
  }

  public static void setReporter(AttributionUrlAppender appender, ErrorReporter reporter) {
    appender.reporter = reporter;
  }

  public final ExecutableFuture appendAttribution(String url, Random random) {
    // A null or empty URL passes through unchanged, without reading flags or the input event
    // source.
    if (TextUtils.isEmpty(url)) {
      return FutureUtils.immediateFuture(url);
    }
    // Any Throwable from buildUrl is replaced by the result of a UrlFallback built from the
    // original URL.
    return FutureUtils.catchingAsync(
        buildUrl(url, clock.getInputEvent(), random),
        Throwable.class,
        new UrlFallback(url),
        listenerExecutor);
  }

  public final void reportAttribution(String url, ReportLogger logger, Random random) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // The timeout is read as an Integer flag in milliseconds and widened to long.
    Flag flag = Flags.ATTRIBUTION_TIMEOUT_MS;
    FutureUtils.addCallback(
        FutureUtils.withTimeout(
            buildUrl(url, clock.getInputEvent(), random),
            ((Integer) AdHelpers.getAdEventHelper().getValue(flag)).longValue(),
            TimeUnit.MILLISECONDS,
            scheduler),
        new SignalRequestCallback(this, logger, url),
        listenerExecutor);
  }

  public final ExecutableFuture buildUrl(String url, final InputEvent inputEvent, Random random) {
    final Uri.Builder builder = Uri.parse(url).buildUpon();
    Flag flag = Flags.ATTRIBUTION_HOST_PATTERN;
    // Only URLs that contain the host pattern get parameters, and only while ads are not disabled;
    // all others are returned unchanged at the end.
    if (url.contains((String) AdHelpers.getAdEventHelper().getValue(flag)) && !flags.isAdsDisabled()) {
      // nextInt(Integer.MAX_VALUE) gives a nonce from 0 to Integer.MAX_VALUE - 1.
      long nonce = random.nextInt(Integer.MAX_VALUE);
      Flag flag2 = Flags.NONCE_PARAM;
      builder.appendQueryParameter(
          (String) AdHelpers.getAdEventHelper().getValue(flag2), String.valueOf(nonce));
      // Without an input event no source can be registered, so status 11 is appended and the URL
      // is returned at once.
      if (inputEvent == null) {
        Flag flag3 = Flags.STATUS_PARAM;
        builder.appendQueryParameter((String) AdHelpers.getAdEventHelper().getValue(flag3), "11");
        return FutureUtils.immediateFuture(builder.toString());
      }
      final ExecutableFuture future =
          SignalFuture.from(signalSource.getApiStatus());
      final ExecutableFuture chain =
          FutureUtils.transformAsync(
              future,
              result -> {
                ExecutableFuture result2;
                // Only an API status of 1 takes the registration path; any other value appends
                // status 10 to the original builder.
                if (((Integer) result).intValue() == 1) {
                  // build().buildUpon() makes a separate builder, so the API status, status 12 and
                  // any authority change go only into the registered URI, not into the returned
                  // URL.
                  Uri.Builder uriBuilder = builder.build().buildUpon();
                  Flag flag4 = Flags.API_STATUS_PARAM;
                  uriBuilder.appendQueryParameter(
                      (String) AdHelpers.getAdEventHelper().getValue(flag4), "1");
                  Flag flag5 = Flags.STATUS_PARAM;
                  uriBuilder.appendQueryParameter(
                      (String) AdHelpers.getAdEventHelper().getValue(flag5), "12");
                  Flag flag6 = Flags.AUTHORITY_PATTERN;
                  if (url.contains((String) AdHelpers.getAdEventHelper().getValue(flag6))) {
                    Flag flag7 = Flags.ATTRIBUTION_AUTHORITY;
                    uriBuilder.authority((String) AdHelpers.getAdEventHelper().getValue(flag7));
                  }
                  ExecutableFuture signalFuture =
                      signalSource.registerSource(uriBuilder.build(), inputEvent);
                  result2 =
                      FutureUtils.transformAsync(
                          SignalFuture.from(signalFuture),
                          new QueryParamAppender(builder),
                          executor);
                } else {
                  Flag flag8 = Flags.STATUS_PARAM;
                  builder.appendQueryParameter(
                      (String) AdHelpers.getAdEventHelper().getValue(flag8), "10");
                  result2 = FutureUtils.immediateFuture(builder.toString());
                }
                return result2;
              },
              executor);
      return FutureUtils.catchingAsync(
          chain,
          Throwable.class,
          throwable -> {
            // The report runs on the listener executor, and each failure creates a fresh reporter
            // and stores it in the field.
            listenerExecutor.submit(
                () ->
                    (reporter = ErrorReporterFactory.create(context))
                        .reportError((Throwable) throwable, "AttributionReporting"));
            Flag flag9 = Flags.STATUS_PARAM;
            // Status 9 marks the failure path, and the nonce appended earlier stays in the URL.
            builder.appendQueryParameter(
                (String) AdHelpers.getAdEventHelper().getValue(flag9), "9");
            return FutureUtils.immediateFuture(builder.toString());
          },
          listenerExecutor);
    }
    return FutureUtils.immediateFuture(url);
  }
}
