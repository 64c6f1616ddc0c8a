/*
 * Loads app open ads through an AdRequestStore and keeps the load in flight as loadFuture. loadAd
 * checks the thread and the ad unit ID, fills the AdLoadTracker to get a RequestSpec, starts the
 * store load with createAd as the builder factory, and attaches an AdLoadCompletionListener on the
 * executor. createAd combines options around a shared FrameLayout, a RequestSnapshot built from
 * the context and spec, and an ad format whose stages depend on a flag. It then hands these to the
 * subclass through createAdInternal. Once a load has started, only clearLoadFuture allows another
 * one.
 */
package app.ads4;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.zzcbt;

import ads.loader.AdHelpers;
import api.client.Preconditions;
import futures.ExecutableFuture;

import java.util.concurrent.Executor;

public abstract class AppOpenAdLoader implements AdLoader {
    public final zzcbt adCreative;
    public final Context context;
    public final Executor executor;
    public final ComponentBase adRequestFactory;
    public final AdRequestStore adRequestStore;
    public final AdRequestListener adRequestListener;
    public final AdLoadTracker adLoadTracker;
    /**
     * One FrameLayout made in the constructor and reused by every AdOptions that createAd builds.
     */
    public final ViewGroup adContainer;
    /**
     * Runtime config taken once from the request factory at construction.
     */
    public final RuntimeConfig adMetadata;
    /**
     * While this is non-null, loadAd refuses new loads; clearLoadFuture sets it back to null.
     */
    public ExecutableFuture loadFuture;

    public AppOpenAdLoader(Context context, Executor executor, ComponentBase adRequestFactory, AdRequestStore adRequestStore, AdRequestListener adRequestListener, AdLoadTracker adLoadTracker, zzcbt adCreative) {
        this.context = context;
        this.executor = executor;
        this.adRequestFactory = adRequestFactory;
        this.adRequestStore = adRequestStore;
        this.adRequestListener = adRequestListener;
        this.adLoadTracker = adLoadTracker;
        this.adCreative = adCreative;
        this.adContainer = new FrameLayout(context);
        this.adMetadata = adRequestFactory.getRuntimeConfig();
    }

    public static Executor getExecutor(AppOpenAdLoader loader) {
        return loader.executor;
    }

    public static void clearLoadFuture(AppOpenAdLoader loader, ExecutableFuture future) {
        // Setting loadFuture to null lets the next loadAd call start a new load.
        loader.loadFuture = null;
    }

    public static AdBuilder buildAd(AppOpenAdLoader loader, AdRequestParams params) {
        return loader.createAd(params);
    }

    public static RuntimeConfig getAdMetadata(AppOpenAdLoader loader) {
        return loader.adMetadata;
    }

    public static AdRequestListener getAdRequestListener(AppOpenAdLoader loader) {
        return loader.adRequestListener;
    }

    public static AdRequestStore getAdRequestStore(AppOpenAdLoader loader) {
        return loader.adRequestStore;
    }

    @Override
    public final boolean isLoading() {
        // The field is read once so that the null check and isDone refer to the same future; a
        // finished future that has not been cleared counts as not loading.
        ExecutableFuture future = loadFuture;
        return future != null && !future.isDone();
    }

    public abstract AdBuilder createAdInternal(AdOptions adOptions, RequestSnapshot requestSnapshot, AdFormat3 adFormat3);

    public final void setAdListener(zzw listener) {
        this.adLoadTracker.setListener(listener);
    }

    /**
     * Uses the same lock as loadAd, so a builder is never assembled while another thread is
     * setting up a load.
     */
    public final synchronized AdBuilder createAd(AdRequestParams params) {
        AdRequestInput input = (AdRequestInput) params;
        // With the requestSnapshot flag on, only the fallback and legacy stages are added, and
        // they use the listener as given.
        if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.requestSnapshot)).booleanValue()) {
            AdOptions options = new AdOptions(this.adContainer);
            AdRequestBuilder3 builder = new AdRequestBuilder3();
            builder.setContext(this.context);
            builder.setSpec(input.spec);
            RequestSnapshot snapshot = builder.build();
            AdFormatBuilder formatBuilder = new AdFormatBuilder();
            formatBuilder.withFallback(this.adRequestListener, this.executor);
            formatBuilder.withLegacy(this.adRequestListener, this.executor);
            return createAdInternal(options, snapshot, formatBuilder.build());
        }
        // Otherwise the listener is wrapped, and all seven stages from renderer to signals are
        // registered with it; the signals stage takes no executor.
        AdRequestListener fallbackListener = AdRequestListener.wrap(this.adRequestListener);
        AdFormatBuilder formatBuilder = new AdFormatBuilder();
        formatBuilder.withRenderer(fallbackListener, this.executor);
        formatBuilder.withCache(fallbackListener, this.executor);
        formatBuilder.withLoader(fallbackListener, this.executor);
        formatBuilder.withTracker(fallbackListener, this.executor);
        formatBuilder.withFallback(fallbackListener, this.executor);
        formatBuilder.withLegacy(fallbackListener, this.executor);
        formatBuilder.withSignals(fallbackListener);
        AdOptions options = new AdOptions(this.adContainer);
        AdRequestBuilder3 builder = new AdRequestBuilder3();
        builder.setContext(this.context);
        builder.setSpec(input.spec);
        return createAdInternal(options, builder.build(), formatBuilder.build());
    }

    @Override
    public final synchronized boolean loadAd(zzl request, String adUnitId, LoadCallback callback, LoadListener listener) throws RemoteException {
        boolean signalsEnabled = false;
        if (((Boolean) RuntimeFlags.ENABLED.get()).booleanValue()) {
            if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.signalsEnabled)).booleanValue()) {
                signalsEnabled = true;
            }
        }
        int version = this.adCreative.o;
        boolean signalsModeOk = version >= ((Integer) AdHelpers.getAdEventHelper().getFlagValue(Flags.signalsMinVersion)).intValue();
        // The main-thread check is skipped only when signals mode is enabled and adCreative.o
        // reaches signalsMinVersion.
        if (!signalsModeOk || !signalsEnabled) {
            Preconditions.checkMainThread("loadAd must be called on the main UI thread.");
        }
        // A null ad unit ID reports error code 6 through the executor, not on the caller's thread,
        // and returns false.
        if (adUnitId == null) {
            AdLogger2.logError("Ad unit ID should not be null for app open ad.");
            this.executor.execute(() -> {
                this.adRequestListener.onError(ErrorFactory.createError(6, null, null));
            });
            return false;
        } else if (this.loadFuture != null) {
            return false;
        } else {
            RequestTracker requestTracker = null;
            // With monitoring v2 on and a current component in the store, that component's tracker
            // is tagged with mode 7 and request.OO_5 and passed to the completion listener;
            // otherwise the listener gets null.
            if (((Boolean) MonitoringFlags.MONITORING_V2_ENABLED.get()).booleanValue() && this.adRequestStore.getCurrent() != null) {
                requestTracker = ((AdComponent) this.adRequestStore.getCurrent()).getAppConfig();
                requestTracker.setMode(7);
                requestTracker.setTag(request.OO_5);
            }
            AdLogHelper.logTestDeviceHint(this.context, request.O_10);
            // Test mode is set on the factory settings only when the adLoadTracking flag is on and
            // request.O_10 is true.
            if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.adLoadTracking)).booleanValue() && request.O_10) {
                this.adRequestFactory.getSettings().setTestMode(true);
            }
            AdLoadTracker adLoadTracker = this.adLoadTracker;
            adLoadTracker.setAdUnitId(adUnitId);
            // The tracker gets the unit ID, the size from zzq.j() and the request before build
            // produces the spec.
            adLoadTracker.setAdSize(zzq.j());
            adLoadTracker.setRequest(request);
            RequestSpec requestSpec = adLoadTracker.build();
            SpecFactory specFactory = SpecFactory.fromSpec(requestSpec);
            AdInfoDialog infoDialog = UpdateFactory.create(this.context, specFactory, 7, request);
            AdRequestInput input = new AdRequestInput(null);
            input.spec = requestSpec;
            AppOpenAdLoader loader = this;
            // The store calls createAd for each builder it needs; loadFuture is assigned before
            // the completion callback is attached.
            this.loadFuture = this.adRequestStore.load(new AdLoadRequest(input, null), params -> loader.createAd(params), null);
            ExecutableFuture future = this.loadFuture;
            AdLoadCompletionListener completionListener = new AdLoadCompletionListener(this, listener, requestTracker, infoDialog, input);
            // The completion listener runs on the executor and receives the load listener, the
            // request tracker, the info dialog and the input.
            FutureUtils.addCallback(future, completionListener, this.executor);
            return true;
        }
    }
}
