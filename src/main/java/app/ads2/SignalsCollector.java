/*
 * Collects ad signals by delegating to one of two backends, a SignalsClient or a SignalsMediator,
 * chosen by the signals mode. The backend is set up once in run, either inline off the main thread
 * or on a cached thread pool. Query-info, SDK-version and stack-trace calls block on initLatch
 * until run finishes. Touch and scroll events do not wait; they queue in pendingEvents while no
 * backend exists and are replayed by the next touch, scroll, query-info or SDK-version call that
 * finds one. run clears context and versionInfo, while appContext and initialVersionInfo keep the
 * originals for the background mediator warm-up.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.zzcbt;

import app.ads.client.ClientApi;
import app.ads.client.ClientServices;

import app.ads3.UiUtils;

import app.ads4.AdInfoProvider2;
import app.ads4.AdLogger2;
import app.ads4.ConfigKeys;
import app.ads4.ServiceVersions;
import app.ads4.SignalsClient;
import app.ads4.SignalsMediator;
import app.ads4.SignalsReporter;
import app.ads4.SignalsServiceBinder;
import app.ads4.ThreadUtil;
import app.ads4.UiThreadExecutor;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class SignalsCollector implements Runnable, AdInfoProvider2 {

    /**
     * Backend for mode 1; set by initSignalsSync.
     */
    public final AtomicReference<SignalsClient> signalsRef;
    /**
     * Backend for mode 2; set only in run's mediator branch.
     */
    public final AtomicReference<SignalsMediator> mediatorRef;
    /**
     * Events recorded before a backend exists: one-element arrays hold a MotionEvent,
     * three-element arrays hold the scroll ints. Vector methods and the synchronized block in
     * flushPendingEvents lock the same object, so adds and replays do not interleave.
     */
    public final List<Object[]> pendingEvents;
    /**
     * Counted down once, in run's finally block, so waiters are released even when initialization
     * throws.
     */
    public final CountDownLatch initLatch;
    public final Executor executor;
    public final SignalsReporter signalsManager;
    /**
     * 1 selects signalsRef and 2 selects mediatorRef; getSignalsMode may override it, and run
     * drops it to 1 when the mediator cannot be used.
     */
    public int signalsMode;
    public Context context;
    public final Context appContext;
    /**
     * shouldCollectSignals forces mode 1 unless the service bind set isFallback; retryOnFailure
     * makes run fall back to the client when the mediator reports it is not ready.
     */
    public final boolean shouldCollectSignals, retryOnFailure, useNewSignals;

    /**
     * Result of binding the signals service; when true, shouldCollectSignals no longer forces mode
     * 1.
     */
    public boolean isFallback;
    public zzcbt versionInfo;
    public final zzcbt initialVersionInfo;

    public SignalsCollector(Context context, zzcbt versionInfo) {
        this.pendingEvents = new Vector<>();
        this.signalsRef = new AtomicReference<>();
        this.mediatorRef = new AtomicReference<>();
        this.initLatch = new CountDownLatch(1);
        this.context = context;
        this.appContext = context;
        this.versionInfo = versionInfo;

        // Kept separately because versionInfo is nulled at the end of run while the async warm-up
        // may still need it.
        this.initialVersionInfo = versionInfo;

        executor = Executors.newCachedThreadPool();
        useNewSignals = (Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.NEW_SIGNALS_ENABLED);
        signalsManager = SignalsReporter.create(context, executor, useNewSignals);

        shouldCollectSignals = (Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.PREFER_SYNC_SIGNALS);
        retryOnFailure = (Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.FALLBACK_ON_UNREADY_MEDIATOR);
        if ((Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.MEDIATOR_SIGNALS_ENABLED)) {
            signalsMode = 2;
        } else {
            signalsMode = 1;
        }
        // Binds the service on the constructing thread unless background binding is configured, in
        // which case run does it instead.
        if (!(Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.BIND_SERVICE_IN_BACKGROUND)) {
            isFallback = initSignalsService();
        }

        // Off the main thread the initialization runs inline; otherwise it is handed to a background executor.
        if (!(Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.ALWAYS_INIT_ASYNC)) {
            ClientServices.getThreadUtil();
            if (!ThreadUtil.isMainThread()) {
                run();
                return;
            }
        }
        // Main-thread construction, or the always-async flag, defers run to the pool, so
        // getActiveSignals can return null right after the constructor returns.
        executor.execute(this);
    }

    /**
     * Falls back to the given context when getApplicationContext returns null.
     */
    public static final Context getApplicationContextSafe(Context context) {
        Context applicationContext = context.getApplicationContext();
        return applicationContext != null ? applicationContext : context;
    }

    /**
     * Static accessor that SignalsTimingListener uses to reach the reporter.
     */
    public static SignalsReporter getSignalsManager(SignalsCollector signalsCollector) {
        return signalsCollector.signalsManager;
    }

    @Override
    public final void reportStackTrace(StackTraceElement[] stack) {
        // Returns without reporting if the wait is interrupted.
        if (!awaitInit()) return;
        AdInfoProvider2 gmsCoreSignals = getActiveSignals();
        if (gmsCoreSignals != null) {
            gmsCoreSignals.reportStackTrace(stack);
        }
    }

    @Override
    public final String generateQueryInfoWithActivity(Context context, String appId, View view, Activity activity) {
        // Blocks until run completes; on interrupt, or when no backend exists, the result is an
        // empty string.
        if (!awaitInit()) return "";
        AdInfoProvider2 gmsCoreSignals = getActiveSignals();
        if ((Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.RECORD_VIEW_SIGNALS)) {
            AdServices.getUiUtils();
            UiUtils.recordViewSignal(view, 4, null);
        }
        if (gmsCoreSignals != null) {
            // Queued events reach the backend before the query so they are included in what it
            // sees.
            flushPendingEvents();
            return gmsCoreSignals.generateQueryInfoWithActivity(getApplicationContextSafe(context), appId, view, activity);
        }
        return "";
    }

    /**
     * Replays queued events in their original order to the active backend and then clears the
     * queue; with no backend the queue is left as is. Arrays of any other length are dropped by
     * the clear.
     */
    public final void flushPendingEvents() {
        AdInfoProvider2 gmsCoreSignals = getActiveSignals();
        synchronized (pendingEvents) {
        if (!pendingEvents.isEmpty() && gmsCoreSignals != null) {
            for (Object[] args : pendingEvents) {
                int length = args.length;
                if (length == 1) {
                    gmsCoreSignals.recordTouchEvent((MotionEvent) args[0]);
                } else if (length == 3) {
                    gmsCoreSignals.recordScrollState((int) args[0], (int) args[1], (int) args[2]);
                }
            }
            pendingEvents.clear();
        }
        }
    }

    @Override
    public final String generateSignal(Context context, String appId, View view) {
        // Same as the activity variant, with a null activity.
        return generateQueryInfoWithActivity(context, appId, view, null);
    }

    @Override
    public final String getSignalWithActivity(Context context, View view, Activity activity) {
        // With this flag the call blocks on initLatch; without it, an empty string comes back at
        // once if no backend is set yet. Neither path flushes pending events.
        if ((Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.AWAIT_INIT_FOR_CLICK_SIGNALS)) {
            if (awaitInit()) {
                AdInfoProvider2 activeSignals = getActiveSignals();
                if ((Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.RECORD_VIEW_SIGNALS)) {
                    AdServices.getUiUtils();
                    UiUtils.recordViewSignal(view, 2, null);
                }
                if (activeSignals != null) {
                    return activeSignals.getSignalWithActivity(context, view, activity);
                }
            }
        } else {
            AdInfoProvider2 activeSignals2 = getActiveSignals();
            if ((Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.RECORD_VIEW_SIGNALS)) {
                AdServices.getUiUtils();
                UiUtils.recordViewSignal(view, 2, null);
            }
            AdInfoProvider2 gmsCoreSignals = activeSignals2;
            if (gmsCoreSignals != null) {
                return gmsCoreSignals.getSignalWithActivity(context, view, activity);
            }
        }
        return "";
    }

    public final AdInfoProvider2 getActiveSignals() {
        // Reads whichever reference matches the current mode, so the result is null until run has
        // set that reference.
        return (AdInfoProvider2) (getSignalsMode() == 2 ? mediatorRef : signalsRef).get();
    }

    public final boolean awaitInit() {
        try {
            initLatch.await();
            return true;
        } catch (InterruptedException e) {
            AdLogger2.warn("Interrupted during GADSignals creation.", e);
            return false;
        }
    }

    public final int getSignalsMode() {
        // Example: PREFER_SYNC_SIGNALS on and a bind result of false gives 1 even when signalsMode
        // is 2; with a bind result of true, signalsMode decides.
        if (shouldCollectSignals && !isFallback) {
            return 1;
        }
        return signalsMode;
    }

    @Override
    public final void recordTouchEvent(MotionEvent motionEvent) {
        AdInfoProvider2 gmsCoreSignals = getActiveSignals();
        if (gmsCoreSignals != null) {
            flushPendingEvents();
            gmsCoreSignals.recordTouchEvent(motionEvent);
            return;
        }
        // The MotionEvent is queued as the same object it arrived as.
        pendingEvents.add(new Object[]{motionEvent});
    }

    @Override
    public final void registerView(View view) {
        // Unlike touches and scrolls, a view registered before a backend exists is not queued.
        AdInfoProvider2 gmsCoreSignals = getActiveSignals();
        if (gmsCoreSignals != null) {
            gmsCoreSignals.registerView(view);
        }
    }

    @Override
    public final String getSdkVersion(Context context) {
        if (!awaitInit()) return "";
        AdInfoProvider2 gmsCoreSignals = getActiveSignals();
        if (gmsCoreSignals != null) {
            flushPendingEvents();
            return gmsCoreSignals.getSdkVersion(getApplicationContextSafe(context));
        }
        return "";
    }

    @Override
    public final void recordScrollState(int dy, int viewHeight, int contentHeight) {
        AdInfoProvider2 gmsCoreSignals = getActiveSignals();
        if (gmsCoreSignals != null) {
            flushPendingEvents();
            gmsCoreSignals.recordScrollState(dy, viewHeight, contentHeight);
            return;
        }
        pendingEvents.add(new Object[]{dy, viewHeight, contentHeight});
    }

    public final void initSignalsSync(boolean isTestMode) {
        // Reads context and versionInfo, so it has to run before run's finally block clears them;
        // every call inside run meets this.
        SignalsClient signalsClient = SignalsClient.createWithMode(versionInfo.O, getApplicationContextSafe(context), isTestMode, signalsMode);
        signalsRef.set(signalsClient);
    }

    public final boolean initSignalsService() {
        // The binder gets a SignalsTimingListener so bind timings reach signalsManager; connect's
        // boolean becomes isFallback.
        SignalsServiceBinder binder = new SignalsServiceBinder(context, ServiceVersions.getVersion(context, signalsManager), new SignalsTimingListener(this), (Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.SERVICE_BIND_ENABLED));
        return binder.connect(1);
    }

    @Override
    public final void run() {
        try {
            if ((Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.BIND_SERVICE_IN_BACKGROUND)) {
                isFallback = initSignalsService();
            }
            boolean isNotTesting = versionInfo.O_8;
            // Test mode is true only when IGNORE_VERSION_FLAG is off and the O_8 field is true.
            boolean isTestMode = !(Boolean) ClientApi.getAdEventHelper().get(ConfigKeys.IGNORE_VERSION_FLAG) && isNotTesting;

            // Mode 1 path creates the client synchronously. If the configured mode is 2 but
            // shouldCollectSignals forced 1, a mediator is also created and warmed up on a pool
            // task using appContext and initialVersionInfo, which outlive the clearing in finally.
            if (getSignalsMode() == 1) {
                initSignalsSync(isTestMode);
                if (signalsMode == 2) {
                    final boolean finalIsTestMode = isTestMode;
                    executor.execute(() -> {
                        long startTime = System.currentTimeMillis();
                        try {
                            zzcbt initialVersion = initialVersionInfo;
                            SignalsMediator mediator = SignalsMediator.create(initialVersion.O, getApplicationContextSafe(appContext), finalIsTestMode, useNewSignals);
                            mediator.warmUp();
                        } catch (NullPointerException e) {
                            // A NullPointerException during warm-up is logged with code 2027 and
                            // the elapsed ms instead of propagating.
                            signalsManager.logException(2027, System.currentTimeMillis() - startTime, e);
                        }
                    });
                }
            } else {
                long startTime = System.currentTimeMillis();
                try {
                    SignalsMediator mediator = SignalsMediator.create(versionInfo.O, getApplicationContextSafe(context), isTestMode, useNewSignals);
                    mediatorRef.set(mediator);

                    // With retryOnFailure, an unready mediator switches the mode to 1 and creates
                    // a client, so getActiveSignals then returns the client.
                    if (retryOnFailure && !mediator.isReady()) {
                        signalsMode = 1;
                        initSignalsSync(isTestMode);
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while creating the mediator always falls back to the
                    // client and logs code 2031 with the elapsed ms.
                    signalsMode = 1;
                    initSignalsSync(isTestMode);
                    signalsManager.logException(2031, System.currentTimeMillis() - startTime, e);
                }
            }
        } finally {
            // Runs even when initialization throws, releasing waiters who then see a null backend
            // and get empty results. After this point versionInfo is null, so initSignalsSync can
            // no longer be called.
            initLatch.countDown();
            context = null;
            versionInfo = null;
        }
    }
}
