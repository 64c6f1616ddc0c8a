/*
 * Starts interstitial ad loads. loadAd checks the ad unit ID and refuses to start while an earlier
 * load is still running. It then fills the shared request builder with the unit ID, size and
 * request, and builds an InterstitialComponent whose listener wiring depends on a remote flag. The
 * component's pipeline is preloaded, wrapped with a renderer timeout and stored in future, and an
 * InterstitialLoadCallback is attached on the executor. The static accessors let that callback
 * reach the loader's fields, and clearFuture resets future so isLoading turns false again.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

import futures.ExecutableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import adclient.ClientRegistry;

public final class AdInterstitialLoader implements AdRequestLoader {
    /**
     * Result of the current load. It is null before the first load and again after clearFuture,
     * and isLoading reads it to block overlapping loads.
     */
    public ExecutableFuture future;
    /**
     * Handed to a new AdListenerModule on each loadAd call, so a later setListener only affects
     * loads started after it.
     */
    public AdEventListener listener;
    public final Context context;
    public final Executor executor;
    public final ComponentBase components;
    public final AdErrorListener errorReporter;
    public final AdRequestConfigBuilder requestBuilder;
    public final DelegateAdListener secondaryListener;
    /**
     * Fetched from the component base once, at construction.
     */
    public final RuntimeConfig sessionHolder;

    public AdInterstitialLoader(Context context, Executor executor, ComponentBase componentBase, AdErrorListener errorListener, DelegateAdListener delegateListener, AdRequestConfigBuilder configBuilder) {
        this.context = context;
        this.executor = executor;
        this.components = componentBase;
        this.errorReporter = errorListener;
        this.requestBuilder = configBuilder;
        this.secondaryListener = delegateListener;
        this.sessionHolder = componentBase.getRuntimeConfig();
    }

    public static RuntimeConfig getRuntimeConfig(AdInterstitialLoader loader) {
        return loader.sessionHolder;
    }

    public static AdErrorListener getErrorReporter(AdInterstitialLoader loader) {
        return loader.errorReporter;
    }

    public static DelegateAdListener getSecondaryListener(AdInterstitialLoader loader) {
        return loader.secondaryListener;
    }

    public static Executor getExecutor(AdInterstitialLoader loader) {
        return loader.executor;
    }

    /**
     * Only the field is reset to null, which makes isLoading return false.
     */
    public static void clearFuture(AdInterstitialLoader loader, ExecutableFuture future) {
        loader.future = null;
    }

    @Override
    public final boolean isLoading() {
        Future future = this.future;
        // A future that has completed, failed or been cancelled counts as not loading.
        return future != null && !future.isDone();
    }

    public final void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean loadAd(zzl adRequest, String str, LoadParams loadParams, LoadCallback loadCallback) {
        // A null unit ID is reported through the error listener on the executor. The caller gets
        // false at once and the error callback arrives later.
        if (str == null) {
            AdLogger2.logError("Ad unit ID should not be null for interstitial ad.");
            this.executor.execute(() -> this.errorReporter.onAdFailed(ErrorFactory.createError(6, null, null)));
            return false;
        } else if (isLoading()) {
            return false;
        } else {
            ConfigFlag configFlag = ConfigKeys.INTERSTITIAL_REQUEST_TRACKING;
            // Request tracking is switched on only when both the flag and the request's O_10 field
            // are true; nothing here switches it off.
            if (((Boolean) ClientRegistry.getFlags().get(configFlag)).booleanValue() && adRequest.O_10) {
                this.components.getRequestTracker().setEnabled(true);
            }
            // loadParams must be an AdSizeHolder, or the cast throws ClassCastException.
            zzq adSize = ((AdSizeHolder) loadParams).adSize;
            // The builder is a shared field, so each load overwrites the unit ID, size and request
            // set by the previous one.
            AdRequestConfigBuilder configBuilder = this.requestBuilder;
            configBuilder.setAdUnitId(str);
            configBuilder.setAdSize(adSize);
            configBuilder.setAdRequest(adRequest);
            RequestSpec requestSpec = configBuilder.build();
            AdTrace trace = TraceFactory.create(this.context, RequestSpecs.getFormatId(requestSpec), 4, adRequest);
            ConfigFlag configFlag2 = ConfigKeys.SIMPLE_INTERSTITIAL_LISTENERS;
            InterstitialComponent component;
            // With the flag on, the error listener only gets load-failure and app-event callbacks
            // and the secondary listener is not registered. With it off, the error listener gets
            // every event type, and a present secondary listener also gets click, ad-event and
            // impression callbacks.
            if (((Boolean) ClientRegistry.getFlags().get(configFlag2)).booleanValue()) {
                InterstitialComponentBuilder componentBuilder = this.components.newInterstitialComponentBuilder();
                AdModuleBuilder moduleBuilder = new AdModuleBuilder();
                moduleBuilder.setContext(this.context);
                moduleBuilder.setRequestSpec(requestSpec);
                componentBuilder.withPolicy(moduleBuilder.build());
                ListenerSetBuilder listeners = new ListenerSetBuilder();
                listeners.addLoadFailureListener(this.errorReporter, this.executor);
                listeners.addAppEventListener(this.errorReporter, this.executor);
                componentBuilder.withCallback(listeners.build());
                componentBuilder.withRequest(new AdListenerModule(this.listener));
                component = componentBuilder.build();
            } else {
                ListenerSetBuilder listeners2 = new ListenerSetBuilder();
                DelegateAdListener delegateListener = this.secondaryListener;
                // The secondary listener is optional; when it is null, only the error listener is
                // wired.
                if (delegateListener != null) {
                    listeners2.addClickListener(delegateListener, this.executor);
                    listeners2.addAdEventListener(this.secondaryListener, this.executor);
                    listeners2.addImpressionListener(this.secondaryListener, this.executor);
                }
                InterstitialComponentBuilder componentBuilder2 = this.components.newInterstitialComponentBuilder();
                AdModuleBuilder moduleBuilder2 = new AdModuleBuilder();
                moduleBuilder2.setContext(this.context);
                moduleBuilder2.setRequestSpec(requestSpec);
                componentBuilder2.withPolicy(moduleBuilder2.build());
                listeners2.addLoadFailureListener(this.errorReporter, this.executor);
                listeners2.addClickListener(this.errorReporter, this.executor);
                listeners2.addAdEventListener(this.errorReporter, this.executor);
                listeners2.addImpressionListener(this.errorReporter, this.executor);
                listeners2.addVideoListener(this.errorReporter, this.executor);
                listeners2.addRewardListener(this.errorReporter, this.executor);
                listeners2.addAppEventListener(this.errorReporter, this.executor);
                listeners2.addClosedListener(this.errorReporter, this.executor);
                listeners2.addOpenedListener(this.errorReporter, this.executor);
                componentBuilder2.withCallback(listeners2.build());
                componentBuilder2.withRequest(new AdListenerModule(this.listener));
                component = componentBuilder2.build();
            }
            AdLoadReport report = null;
            // The report is built only when monitoring is enabled; otherwise the callback receives
            // null.
            if (((Boolean) MonitoringFlags.MONITORING_ENABLED.getValue()).booleanValue()) {
                report = component.createConfig();
                report.setFormat(4);
                report.setRequestExtras(adRequest.OO_5);
            }
            AdLoadPipeline pipeline = component.createSignals();
            // preloadAd starts the load and applyRendererTimeout wraps it. Storing the wrapped
            // future makes isLoading report true until the future completes or clearFuture runs.
            this.future = pipeline.applyRendererTimeout(pipeline.preloadAd());
            FutureUtils.addCallback(this.future, new InterstitialLoadCallback(this, loadCallback, report, trace, component), this.executor);
            // true only means the load was started; its outcome arrives through the callback.
            return true;
        }
    }
}
