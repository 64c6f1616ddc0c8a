/*
 * Starts ad adapters from a settings JSON and reports how each start went. initialize() checks
 * feature, version and permission gates, fetches the settings and arms an overall timeout.
 * initializeAdapters() walks initializer_settings.config and starts each named adapter on
 * lightExecutor, each with its own timeout-wrapped future. Each adapter's outcome goes into the
 * shared adapterStatuses map through putAdapterStatus. initFuture is the shared completion signal:
 * onInitialized sets it true, the disabled path sets it false, and malformed JSON or the overall
 * timeout fails it. Listeners added through addInitListener are attached to initFuture.
 */
package app.ads4;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzbma;
import com.google.android.gms.internal.ads.zzbmk;
import com.google.android.gms.internal.ads.zzcbt;

import app.ads2.AdServices;
import app.ads3.BundleUtils;
import ads.loader.AdHelpers;
import futures.ExecutableFuture;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdapterInitializer {
    /**
     * Set once initialize() has taken either branch, so later calls return at once.
     */
    public boolean initStarted;
    /**
     * Set by the listener that initialize() attaches to initFuture, or set directly on the
     * disabled path; isInitDone reads it.
     */
    public boolean initDone;
    /**
     * Once true, the overall timeout scheduled in initialize() returns without recording anything;
     * setTimedOut is what sets it.
     */
    public boolean timedOut;
    public final AdapterFactory adapterLoader;
    public final Context context;
    /**
     * Preferred Context for adapter initialize() calls; when its referent has been cleared,
     * context is used instead.
     */
    public final WeakReference contextRef;
    public final Executor executor;
    public final ScheduledExecutorService scheduler;
    public final Executor lightExecutor;
    public final EventLogger eventLogger;
    public final zzcbt clientConfig;
    public final StatusReporter statusReporter;
    public final RuntimeConfig callback;
    public final ResultFuture2 initFuture;
    /**
     * Taken at construction; the overall timeout reports its latency as the current time minus
     * this value.
     */
    public final long startTimeMs;
    /**
     * Cleared by disableInitialization; when false, initialize() takes the disabled path, so it
     * must be cleared before initialize() runs.
     */
    public boolean initAllowed;
    /**
     * Adapter name to status object, written from tasks on several executors, hence the concurrent
     * map; a later put for a name replaces the earlier entry.
     */
    public final Map adapterStatuses;

    public AdapterInitializer(final Executor lightExecutor, final Context context, final WeakReference weakReference, final Executor executor, final AdapterFactory adapterLoader, final ScheduledExecutorService scheduler, final EventLogger eventLogger, final zzcbt clientConfig, final StatusReporter statusReporter, final RuntimeConfig callback) {
        this.initStarted = false;
        this.initDone = false;
        this.timedOut = false;
        this.initFuture = new ResultFuture2();
        this.adapterStatuses = new ConcurrentHashMap();
        this.initAllowed = true;
        this.adapterLoader = adapterLoader;
        this.context = context;
        this.contextRef = weakReference;
        this.executor = executor;
        this.scheduler = scheduler;
        this.lightExecutor = lightExecutor;
        this.eventLogger = eventLogger;
        this.clientConfig = clientConfig;
        this.statusReporter = statusReporter;
        this.callback = callback;
        this.startTimeMs = AdServices.getNetworkClient().getCurrentTimeMs();
        // Seeds the MobileAds entry as not ready, so getAdapterStatuses lists it even before
        // initialize() runs.
        this.putAdapterStatus("com.google.android.gms.ads.MobileAds", false, "", 0);
    }

    public static long getStartTimeMs(final AdapterInitializer initializer) {
        return initializer.startTimeMs;
    }

    public static RuntimeConfig getCallback(final AdapterInitializer initializer) {
        return initializer.callback;
    }

    public static StatusReporter getStatusReporter(final AdapterInitializer initializer) {
        return initializer.statusReporter;
    }

    public static void recordAdapterStatus(final AdapterInitializer initializer, final String adapterName, final boolean ready, final String description, final int latencyMs) {
        initializer.putAdapterStatus(adapterName, ready, description, latencyMs);
    }

    public static void setTimedOut(final AdapterInitializer initializer, final boolean value) {
        initializer.timedOut = true;
    }

    /**
     * Expects settingsJson shaped as initializer_settings.config.<adapterName>.data[], where each
     * entry holds a format string and a data object; each key under config is one adapter to
     * start.
     */
    public static void initializeAdapters(final AdapterInitializer initializer, final String settingsJson) {
        // This overall update is either handed to OneShotTask after the loop or submitted as
        // failed by the JSONException handler.
        final UpdateCallback update = UpdateFactory.create(initializer.context, 5);
        update.begin();
        try {
            final ArrayList<ExecutableFuture> list = new ArrayList<ExecutableFuture>();
            final JSONObject config = new JSONObject(settingsJson).getJSONObject("initializer_settings").getJSONObject("config");
            final Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                final String adapterName = keys.next();
                final UpdateCallback adapterUpdate = UpdateFactory.create(initializer.context, 5);
                adapterUpdate.begin();
                adapterUpdate.setAdapterName(adapterName);
                // The lock, adapterFuture, adapter name, start time and adapterUpdate are passed
                // both to DeferredTask and to AdapterCallbackImpl, and handleTimeout takes the
                // same five values, so all of them act on one per-adapter state.
                final Object lock = new Object();
                final ResultFuture2 adapterFuture = new ResultFuture2();
                // The wait is bounded by the ADAPTER_TIMEOUT_SECONDS flag, which must hold a Long;
                // the final allAsList waits on this wrapped future, not on adapterFuture itself.
                final ExecutableFuture timeoutFuture = FutureUtils.withTimeout(adapterFuture, (Long) AdHelpers.getAdEventHelper().getFlagValue(ConfigKeys.ADAPTER_TIMEOUT_SECONDS), TimeUnit.SECONDS, initializer.scheduler);
                initializer.eventLogger.logAdapterStart(adapterName);
                initializer.statusReporter.reportAdapterStart(adapterName);
                // This start time is the base for latency figures: an adapter started at 1000 ms
                // that times out at 31000 ms reports 30000.
                final long currentTimeMs = AdServices.getNetworkClient().getCurrentTimeMs();
                timeoutFuture.execute(new DeferredTask(initializer, lock, adapterFuture, adapterName, currentTimeMs, adapterUpdate), initializer.executor);
                list.add(timeoutFuture);
                final ServiceCallback callback = new AdapterCallbackImpl(initializer, lock, adapterName, currentTimeMs, adapterUpdate, adapterFuture);
                final JSONObject adapterConfig = config.optJSONObject(adapterName);
                // Each data entry becomes one zzbmk built from its format string and a Bundle of
                // its data values; an entry without a format gets an empty string.
                final ArrayList<zzbmk> formatConfigs = new ArrayList<zzbmk>();
                if (adapterConfig != null) {
                    try {
                        final JSONArray jsonArray = adapterConfig.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject formatEntry = jsonArray.getJSONObject(i);
                            final String format = formatEntry.optString("format", "");
                            final JSONObject formatData = formatEntry.optJSONObject("data");
                            final Bundle bundle = new Bundle();
                            if (formatData != null) {
                                final Iterator<String> dataKeys = formatData.keys();
                                while (dataKeys.hasNext()) {
                                    final String key = dataKeys.next();
                                    // optString stores every value as a string, so numbers and
                                    // booleans arrive in their text form.
                                    bundle.putString(key, formatData.optString(key, ""));
                                }
                            }
                            formatConfigs.add(new zzbmk(format, bundle));
                        }
                    } catch (JSONException ignored) {
                        // A malformed format list keeps the entries parsed so far.
                    }
                }
                // Placeholder not-ready entry, so the adapter is listed while its start is
                // pending; later results for the same name overwrite it.
                initializer.putAdapterStatus(adapterName, false, "", 0);
                try {
                    // Adapters are created with an empty JSON object; a RequestException from
                    // creation is reported through the same callback as a failed start.
                    final Sender adapter = initializer.adapterLoader.create(adapterName, new JSONObject());
                    initializer.lightExecutor.execute(() -> {
                        try {
                            // The one adapter name compared here skips initialize() and reports
                            // ready straight away through the callback.
                            if (!"com.google.ads.mediation.admob.AdMobAdapter".equals(adapterName)) {
                                final Context context = (Context) initializer.contextRef.get();
                                // Falls back to the constructor's context when the weakly held one
                                // has been collected.
                                adapter.initialize(context == null ? initializer.context : context, callback, formatConfigs);
                                return;
                            }
                            callback.onReady();
                        } catch (RequestException ex) {
                            try {
                                callback.onFailure("Failed to initialize adapter. " + adapterName + " does not implement the initialize() method.");
                            } catch (RemoteException ex2) {
                                AdLog.logError("", ex2);
                            }
                        } catch (RemoteException ex3) {
                            // A RemoteException from initialize() or onReady is rethrown
                            // unchecked, because the Runnable lambda cannot throw checked
                            // exceptions.
                            throw new WrappedRuntimeException(ex3);
                        }
                    });
                } catch (RequestException ex) {
                    try {
                        callback.onFailure("Failed to create Adapter.");
                    } catch (RemoteException ex2) {
                        AdLog.logError("", ex2);
                    }
                }
            }
            // OneShotTask, holding the overall update, runs on executor once every per-adapter
            // timeout future is done.
            FutureUtils.allAsList(list).addListener(new OneShotTask(initializer, update), initializer.executor);
        }
        catch (JSONException e) {
            BundleUtils.warn("Malformed CLD response", e);
            initializer.statusReporter.reportFailure("MalformedJson");
            initializer.eventLogger.logFailure("MalformedJson");
            initializer.initFuture.setException(e);
            AdServices.getRequestQueue().reportError(e, "AdapterInitializer.updateAdapterStatus");
            final RuntimeConfig callback = initializer.callback;
            update.setError(e);
            update.setSuccess(false);
            callback.submit(update.build());
        }
    }

    public static EventLogger getEventLogger(final AdapterInitializer initializer) {
        return initializer.eventLogger;
    }

    public static ResultFuture2 getInitFuture(final AdapterInitializer initializer) {
        return initializer.initFuture;
    }

    public static Executor getExecutor(final AdapterInitializer initializer) {
        return initializer.executor;
    }

    /**
     * Replaces any earlier status for the same name; latencyMs is the time in milliseconds since
     * that adapter, or the initializer, started.
     */
    public final void putAdapterStatus(final String adapterName, final boolean ready, final String description, final int latencyMs) {
        final zzbma value = new zzbma(adapterName, ready, latencyMs, description);
        this.adapterStatuses.put(adapterName, value);
    }

    /**
     * Each listener gets its own CompleteInitTask, attached to initFuture with lightExecutor.
     */
    public final void addInitListener(final InitListener initListener) {
        final CompleteInitTask completeInitTask = new CompleteInitTask(this, initListener);
        this.initFuture.execute(completeInitTask, this.lightExecutor);
    }

    /**
     * Builds a new status object for each map key, so the returned list is a snapshot; its order
     * follows the ConcurrentHashMap's key iteration, which is not sorted.
     */
    public final List getAdapterStatuses() {
        final ArrayList list = new ArrayList();
        for (final String key : (Set<String>) this.adapterStatuses.keySet()) {
            final zzbma status = (zzbma) this.adapterStatuses.get(key);
            list.add(new zzbma(key, status.O_7, status.O_8, status.o));
        }
        return list;
    }

    public final boolean isInitDone() {
        return this.initDone;
    }

    /**
     * Only affects initialize() calls made after this one.
     */
    public final void disableInitialization() {
        this.initAllowed = false;
    }

    /**
     * Resolves with the app set ID. When the current settings already hold a non-empty ID, the
     * result is immediate; otherwise SettingsFetchTask, given futureObject, is queued on executor
     * once the settings manager is ready.
     */
    public final synchronized ExecutableFuture getSettingsFuture() {
        final String appSetId = AdServices.getRequestQueue().getSettingsManager().getCurrentSettings().getAppSetId();
        if (!TextUtils.isEmpty(appSetId)) {
            return FutureUtils.immediateFuture(appSetId);
        }
        final ResultFuture2 futureObject = new ResultFuture2();
        AdServices.getRequestQueue().getSettingsManager().whenReady(new Runnable() {
            @Override
            public final void run() {
                final SettingsFetchTask settingsFetchTask = new SettingsFetchTask(AdapterInitializer.this, futureObject);
                AdapterInitializer.this.executor.execute(settingsFetchTask);
            }
        });
        return futureObject;
    }

    /**
     * Takes the enabled path only when the AdFeatures value is false, clientConfig's o field is at
     * least the MIN_CLIENT_VERSION flag, and initAllowed holds; any other case completes at once
     * on the disabled path.
     */
    public final void initialize() {
        if (!(boolean)AdFeatures.INSTANCE.getValue() && this.clientConfig.o >= (int)AdHelpers.getAdEventHelper().getFlagValue(ConfigKeys.MIN_CLIENT_VERSION) && this.initAllowed) {
            // Unsynchronized fast check, repeated under the lock so that two concurrent callers
            // start only one run.
            if (this.initStarted) {
                return;
            }
            synchronized (this) {
                if (this.initStarted) {
                    return;
                }
                this.eventLogger.logInitStart();
                this.statusReporter.reportInitStart();
                // Whenever initFuture completes, this listener logs the end and sets initDone on
                // executor.
                this.initFuture.execute(new Runnable() {
                    @Override
                    public final void run() {
                        AdapterInitializer.this.eventLogger.logInitComplete();
                        AdapterInitializer.this.statusReporter.reportInitComplete();
                        AdapterInitializer.this.initDone = true;
                    }
                }, this.executor);
                // Set before the settings fetch and the timer start, so a repeat call made while
                // they run returns early.
                this.initStarted = true;
                final ExecutableFuture settingsFuture = this.getSettingsFuture();
                // Overall timeout after INIT_TIMEOUT_SECONDS. Unless setTimedOut has been called,
                // it marks MobileAds as timed out with the time elapsed since construction
                // (constructed at 2000 ms, fired at 32000 ms gives 30000) and fails initFuture.
                this.scheduler.schedule(new Runnable() {
                    @Override
                    public final void run() {
                        synchronized (AdapterInitializer.this) {
                            if (AdapterInitializer.this.timedOut) {
                                return;
                            }
                            AdapterInitializer.this.putAdapterStatus("com.google.android.gms.ads.MobileAds", false, "Timeout.", (int)(AdServices.getNetworkClient().getCurrentTimeMs() - AdapterInitializer.this.startTimeMs));
                            AdapterInitializer.this.eventLogger.logAdapterFailure("com.google.android.gms.ads.MobileAds", "timeout");
                            AdapterInitializer.this.statusReporter.reportTimeout("com.google.android.gms.ads.MobileAds", "timeout");
                            AdapterInitializer.this.initFuture.setException(new Exception());
                        }
                    }
                }, (long)AdHelpers.getAdEventHelper().getFlagValue(ConfigKeys.INIT_TIMEOUT_SECONDS), TimeUnit.SECONDS);
                // InitCompletionListener receives the settings future's result on executor.
                FutureUtils.addCallback(settingsFuture, new InitCompletionListener(this), this.executor);
            }
        }
        else {
            if (this.initStarted) {
                return;
            }
            // Disabled path: MobileAds is reported ready with zero latency and initFuture resolves
            // false, so listeners still run.
            this.putAdapterStatus("com.google.android.gms.ads.MobileAds", true, "", 0);
            this.initFuture.set(false);
            this.initStarted = true;
            this.initDone = true;
        }
    }

    /**
     * Success path: resolves initFuture to true and submits the overall update marked successful.
     */
    public final Object onInitialized(final UpdateCallback update) throws Exception {
        this.initFuture.set(true);
        update.setSuccess(true);
        this.callback.submit(update.build());
        return null;
    }

    public final void handleTimeout(final Object lock, final ResultFuture2 adapterFuture, final String adapterName, final long adapterStartMs, final UpdateCallback update) {
        synchronized (lock) {
            // Does nothing if the adapter has already settled, so a late timeout cannot overwrite
            // a real result; the isDone check and the set happen together under the per-adapter
            // lock.
            if (!adapterFuture.isDone()) {
                this.putAdapterStatus(adapterName, false, "Timeout.", (int)(AdServices.getNetworkClient().getCurrentTimeMs() - adapterStartMs));
                this.eventLogger.logAdapterFailure(adapterName, "timeout");
                this.statusReporter.reportTimeout(adapterName, "timeout");
                update.setErrorMessage("Timeout");
                update.setSuccess(false);
                this.callback.submit(update.build());
                adapterFuture.set(false);
            }
        }
    }
}
