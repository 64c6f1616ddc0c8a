/*
 * Implements the app open ad object on top of AdBase. Most setters and getters are empty or return
 * null; the real work is loading and finishing. loadAd checks the thread and the app ID, then
 * hands the request to the load manager with adapters that point back at this object.
 * startTimeoutTracking records a start time and schedules onTimeout through an AppOpenAdStub.
 * Closing, timing out and handleEvent all end through finishAd, whose isDestroyed flag lets only
 * the first call per load run.
 */
package app.ads4;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzdu;
import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.zzcbt;

import ads.loader.AdBase;
import ads.loader.AdClickListener2;
import ads.loader.AdEventListener;
import ads.loader.AdInfoResult;
import ads.loader.AdLoadCallback;
import ads.loader.AdMetadataListener;
import ads.loader.AdMetadataListener2;
import ads.loader.AdValidator;
import ads.loader.CustomRenderedAdListener;
import ads.loader.OnAppEventListener;
import ads.loader.VideoController;
import api.client.Preconditions;
import app.ads2.AdServices;
import app.overlay.OverlayCallback;
import app.ads4.Diagnostics;
import dynamic.AdSurface;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppOpenAdImpl extends AdBase implements OverlayCallback, AdLifecycleListener {
    public final ComponentBase executorProvider;
    public final Context context;
    public final String adUnitId;
    public final AdLoadManager loadManager;
    public final zzcbt versionInfo;
    public final SignalsSource signalsSource;
    public final AdRequestListener listenerManager;
    /**
     * Network-client time when timeout tracking began; -1 means tracking never started.
     */
    public long loadStartTime = -1;
    /**
     * Handle for the scheduled timeout; it is set only when the tracker's timeout is positive and
     * is unregistered in finishAd.
     */
    public AppOpenAdStub appOpenAdStub;
    public AdTimeoutTracker adTimeoutTracker;
    /**
     * Lets finishAd run once per load; loadAd puts in a fresh AtomicBoolean before each new load.
     */
    public AtomicBoolean isDestroyed = new AtomicBoolean();

    public AppOpenAdImpl(ComponentBase executorProvider, Context context, String adUnitId, AdLoadManager loadManager, AdRequestListener listenerManager, zzcbt versionInfo, SignalsSource signalsSource) {
        this.executorProvider = executorProvider;
        this.context = context;
        this.adUnitId = adUnitId;
        this.loadManager = loadManager;
        this.listenerManager = listenerManager;
        this.versionInfo = versionInfo;
        this.signalsSource = signalsSource;
        // Registers this object as the owner of the listener manager before any load can start.
        listenerManager.setOwner(this);
    }

    public static SignalsSource getSignalsSource(AppOpenAdImpl impl) {
        return impl.signalsSource;
    }

    public static AdRequestListener getListenerManager(AppOpenAdImpl impl) {
        return impl.listenerManager;
    }

    @Override
    public final synchronized VideoController getVideoController() {
        return null;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void setVideoOptions(VideoOptions videoOptions) {
    }

    @Override
    public final void onAdShown() {
    }

    @Override
    public final void setAdMetadataListener(AdMetadataListener listener) {
    }

    @Override
    public final void setAdClickListener(AdClickListener2 listener) {
    }

    @Override
    public final void setAdListener(zzw listener) {
        this.loadManager.setAdListener(listener);
    }

    @Override
    public final void loadAd(zzl request, AdLoadCallback callback) {
    }

    @Override
    public final synchronized boolean isLoading() {
        return this.loadManager.isLoading();
    }

    @Override
    public final void onAdClosed() {
        // Closing finishes the ad with reason 3, the same reason handleEvent uses for event type
        // 3.
        finishAd(3);
    }

    @Override
    public final AdSurface getAdSurface() {
        return null;
    }

    @Override
    public final synchronized void destroy() {
        Preconditions.checkMainThread("destroy must be called on the main UI thread.");
        // destroy only tears down the timeout tracker, and finishAd calls it as its last step.
        if (this.adTimeoutTracker != null) {
            this.adTimeoutTracker.destroy();
        }
    }

    @Override
    public final synchronized String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public final synchronized String getAdUnitId() {
        return this.adUnitId;
    }

    @Override
    public final void setUserId(String userId) {
    }

    @Override
    public final void setAdMetadataListener2(AdMetadataListener2 listener) {
    }

    public final synchronized void finishAd(int reason) {
        // compareAndSet changes false to true atomically, so a second finishAd for the same load,
        // such as a timeout after a close, does nothing.
        if (this.isDestroyed.compareAndSet(false, true)) {
            // Listeners are cleared first, so no callbacks reach callers once the ad has finished.
            this.listenerManager.clear();
            if (this.appOpenAdStub != null) {
                AdServices.getAdFrameHelper().unregister(this.appOpenAdStub);
            }
            if (this.adTimeoutTracker != null) {
                // A start at 1000 and a finish at 4500 report a duration of 3500; a load whose
                // tracking never started reports -1.
                long duration = this.loadStartTime != -1 ? AdServices.getNetworkClient().now() - this.loadStartTime : -1;
                this.adTimeoutTracker.onFinished(duration, reason);
            }
            destroy();
        }
    }

    @Override
    public final synchronized String getMediationAdapterVersion() {
        return null;
    }

    @Override
    public final void onAppEvent(AppEventSource source, String event) {
    }

    @Override
    public final void registerListener(ListenerRegistration registration) {
        this.listenerManager.register(registration);
    }

    @Override
    public final synchronized boolean loadAd(zzl request) throws RemoteException {
        boolean useSignalsPresence = false;
        // Signals mode needs both the runtime flag and the signalsEnabled flag.
        if (((Boolean) RuntimeFlags.ENABLED.get()).booleanValue() && ((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.signalsEnabled)).booleanValue()) {
            useSignalsPresence = true;
        }
        boolean useSignals = useSignalsPresence;
        // versionInfo.o is compared with the signalsMinVersion flag; the main-thread check is
        // skipped only when this comparison and the signals flags both pass.
        boolean versionOk = this.versionInfo.o >= ((Integer) AdHelpers.getAdEventHelper().getFlagValue(Flags.signalsMinVersion)).intValue();
        if (!versionOk || !useSignals) {
            Preconditions.checkMainThread("loadAd must be called on the main UI thread.");
        }
        AdServices.ensureInitialized();
        // Loading goes ahead when the context yields an app ID or request.O_14 is set; otherwise
        // error code 4 goes to the listener manager.
        if (Diagnostics.hasAppId(this.context) || request.O_14 != null) {
            // If a load is already in progress, the call returns false and leaves the state
            // unchanged.
            if (isLoading()) {
                return false;
            }
            // A fresh flag lets finishAd run again for the new load.
            this.isDestroyed = new AtomicBoolean();
            // Both adapters are built with this object, so load results are routed back here.
            LoadCallbackAdapter callbackAdapter = new LoadCallbackAdapter(this);
            LoadListenerAdapter listenerAdapter = new LoadListenerAdapter(this);
            return this.loadManager.loadAd(request, this.adUnitId, callbackAdapter, listenerAdapter);
        }
        AdLogger2.logError("Failed to load the ad because app ID is missing.");
        this.listenerManager.onError(ErrorFactory.createError(4, null, null));
        return false;
    }

    @Override
    public final synchronized void setEventHandler(AdEventHandler handler) {
    }

    @Override
    public final void setAppEventListener(OnAppEventListener listener) {
    }

    @Override
    public final Bundle getAdInfo() {
        return new Bundle();
    }

    @Override
    public final synchronized void startTimeoutTracking() {
        // Without a timeout tracker, nothing is recorded and no timeout is scheduled.
        if (this.adTimeoutTracker != null) {
            this.loadStartTime = AdServices.getNetworkClient().now();
            int timeoutMillis = this.adTimeoutTracker.getTimeout();
            // With a timeout of 0 or less, the start time is still recorded but nothing is
            // scheduled, so only close and handled events end the ad.
            if (timeoutMillis > 0) {
                this.appOpenAdStub = new AppOpenAdStub(this.executorProvider.getScheduler(), AdServices.getNetworkClient());
                this.appOpenAdStub.schedule(timeoutMillis, this::onTimeout);
            }
        }
    }

    @Override
    public final synchronized void onAdLoaded() {
    }

    @Override
    public final synchronized void resume() {
        Preconditions.checkMainThread("resume must be called on the main UI thread.");
    }

    @Override
    public final void onAdAvailable() {
    }

    @Override
    public final synchronized void pause() {
        Preconditions.checkMainThread("pause must be called on the main UI thread.");
    }

    @Override
    public final OnAppEventListener getAppEventListener() {
        return null;
    }

    @Override
    public final synchronized zzq getAdSize() {
        return null;
    }

    @Override
    public final void setImmersiveMode(boolean useImmersiveMode) {
    }

    @Override
    public final synchronized void onAdFinished() {
    }

    @Override
    public final synchronized void onAdPaused() {
        if (this.adTimeoutTracker != null) {
            // Reports a finish with reason 1 and the elapsed time without setting isDestroyed, so
            // finishAd can still run later.
            this.adTimeoutTracker.onFinished(AdServices.getNetworkClient().now() - this.loadStartTime, 1);
        }
    }

    @Override
    public final void setAdFormatInfo(AdFormatInfo info) {
    }

    public final void onTimeout() {
        // finishAd runs with reason 5 on the executor, not on the scheduler thread that fired the
        // timeout.
        this.executorProvider.getExecutor().execute(() -> {
            finishAd(5);
        });
    }

    @Override
    public final synchronized String getMediationAdapterInfo() {
        return null;
    }

    @Override
    public final void setCustomRenderedAdListener(CustomRenderedAdListener listener) {
    }

    @Override
    public final void handleEvent(int eventType) {
        // An event type of 0 is rejected by throwing a NullPointerException.
        if (eventType == 0) {
            throw null;
        }
        // Maps the event type to the reason passed to finishAd.
        switch (eventType - 1) {
            // Event type 1 maps to reason 2, 2 to 4, 3 to 3, and any other to 6; eventType 2, for
            // example, lands in case 1 and calls finishAd(4).
            case 0:
                finishAd(2);
                return;
            case 1:
                finishAd(4);
                return;
            case 2:
                finishAd(3);
                return;
            default:
                finishAd(6);
                return;
        }
    }

    @Override
    public final synchronized AdInfoResult getAdInfoResult() {
        return null;
    }

    @Override
    public final void setUserIdSource(String userIdSource) {
    }

    @Override
    public final synchronized void setAdSize(zzq size) {
        // Only the main-thread rule is enforced; the size itself is ignored.
        Preconditions.checkMainThread("setAdSize must be called on the main UI thread.");
    }

    @Override
    public final AdEventListener getAdEventListener() {
        return null;
    }

    @Override
    public final void setAdEventListener(AdEventListener listener) {
    }

    @Override
    public final void setAdSurface(AdSurface surface) {
    }

    @Override
    public final synchronized void setAutoRefresh(boolean autoRefresh) {
    }

    @Override
    public final synchronized void setAdValidator(AdValidator validator) {
    }

    @Override
    public final synchronized void setAdOptions(zzfl options) {
    }

    @Override
    public final void onAdAttached() {
    }

    @Override
    public final void setVideoSettings(zzdu settings) {
    }
}
