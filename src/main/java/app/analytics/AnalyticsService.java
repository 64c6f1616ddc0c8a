/*
 * Keeps one shared measurement front end per process and runs every operation as a task on a
 * private single-thread executor, so work is done in the order it is submitted. Setters only queue
 * a task and return. Getters queue a task that carries a BundleFuture, then block for a fixed time
 * and fall back to a default when nothing arrives. The constructor picks appId and origin, may
 * switch data collection off, and otherwise queues InitTask before any other caller can reach the
 * instance. measurementService starts null and is filled in later through setMeasurementService.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.dynamite.DynamiteModule;

import api.client.Preconditions;
import app.measurement.ResourceHelper;
import app.measurement.ResourceNameUtil;
import app.time.Clock;
import app.time.DefaultClock;
import analytics.wrapper.AnalyticsWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AnalyticsService {

    /**
     * Measurement service loaded from the dynamite module.
     */
    public volatile MeasurementService measurementService;
    /**
     * Wraps a pool with exactly one worker, so queued tasks never run concurrently and always run
     * in FIFO order.
     */
    public final ExecutorService executor;

    /**
     * Advanced only by the fallback in generateEventId, where it is added to the random value.
     */
    public int counter;
    /**
     * Set during construction or by handleError with a true first flag, and never cleared by the
     * shown code.
     */
    public boolean dataCollectionDisabled;
    public final List listeners;
    public final String appId;
    public final String origin;
    public final AnalyticsWrapper eventInterceptor;
    public final Clock clock;

    /**
     * volatile so that, under double-checked locking, a thread that sees a non-null reference also
     * sees a fully built object.
     */
    public static volatile AnalyticsService instance;
    public static MeasurementService getMeasurementService(AnalyticsService service) {
        return service.measurementService;
    }

    public static String getAppId(AnalyticsService service) {
        return service.appId;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public static boolean isDataCollectionDisabled(AnalyticsService service) {
        return service.dataCollectionDisabled;
    }

    public final AnalyticsWrapper getEventInterceptor() {
        return this.eventInterceptor;
    }

    public static void reportError(AnalyticsService service, Exception exception, boolean isHandledError, boolean fromDynamiteService) {
        service.handleError(exception, isHandledError, fromDynamiteService);
    }

    /**
     * Every task-based operation below goes through here, which is what keeps them in submission
     * order.
     */
    public final void execute(PropertyTask runnable) {
        this.executor.execute(runnable);
    }

    public static void submit(AnalyticsService service, PropertyTask runnable) {
        service.execute(runnable);
    }

    public static void setMeasurementService(AnalyticsService service, MeasurementService measurementService) {
        service.measurementService = measurementService;
    }

    /**
     * True only when both strings are non-null and the FirebaseAnalytics class cannot be loaded;
     * for example "app" and "id" with that class present gives false.
     */
    public final boolean isConfigured(String origin, String configValue) {
        return configValue != null && origin != null && !this.isFirebaseAnalyticsPresent();
    }

    public static boolean checkConfigured(AnalyticsService service, String origin, String configValue) {
        return service.isConfigured(origin, configValue);
    }

    public final void setMeasurementEnabled(boolean enabled) {
        execute(new SeekMap(this, enabled));
    }

    public final void logMessage(int priority, String message, Object first, Object second, Object third) {
        execute(new LogMessageTask(this, false, 5, message, first, null, null));
    }

    public final List getConditionalUserProperties(String packageName, String propertyName) {
        BundleFuture holder = new BundleFuture();
        execute(new ActionTemplate(this, packageName, propertyName, holder));
        // Waits at most 5000 ms; a missing bundle or a value that is not a List yields an empty
        // list instead of null.
        Bundle result = holder.awaitBundle(5000L);
        List properties = (List) BundleFuture.castBundleValue(result, List.class);
        return properties == null ? Collections.emptyList() : properties;
    }

    public final void setSessionTimeoutDuration(String txtSessionTimeout) {
        execute(new SetSessionTimeoutTask(this, txtSessionTimeout));
    }

    public final void setDefaultEventParameters(Bundle bundle) {
        execute(new SetDefaultParamsTask(this, bundle));
    }

    public final int getMaxUserProperties(String packageName) {
        BundleFuture holder = new BundleFuture();
        this.execute(new GetMaxUserPropertiesTask(this, packageName, holder));
        // Waits up to 10000 ms, the longest wait here, and answers 25 when no Integer comes back.
        Integer value = (Integer) BundleFuture.castBundleValue(holder.awaitBundle(10000L), Integer.class);
        return value == null ? 25 : value;
    }

    public final Bundle retrieveBundle(Bundle bundle, boolean valueFallback) {
        BundleFuture holder = new BundleFuture();
        this.execute(new RetrieveBundleTask(this, bundle, holder));
        // The task is queued either way, but with valueFallback false the caller gets null at once
        // instead of waiting.
        return valueFallback ? holder.awaitBundle(5000L) : null;
    }

    public final void setUserId(String uid) {
        execute(new SetUserIdTask(this, uid));
    }

    public AnalyticsService(Context context, String firebaseAppId, String packageName, String gmpAppId, Bundle bundle) {
        // Uses "FA" unless a firebaseAppId is given and isConfigured passes; isConfigured reads no
        // instance fields, so calling it before they are set is fine.
        String appId = firebaseAppId == null || !isConfigured(packageName, gmpAppId) ? "FA" : firebaseAppId;
        this.appId = appId;

        this.clock = DefaultClock.getInstance();
        ConfigHolder.init();
        final SeekPoints point = new SeekPoints(this);
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), point);
        // Lets the only worker thread end after 60 idle seconds; the next execute starts a new
        // one.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the pool's setters, so its size cannot be changed later and the
        // one-task-at-a-time order holds.
        this.executor = Executors.unconfigurableExecutorService(threadPoolExecutor);
        this.eventInterceptor = new AnalyticsWrapper(this);
        this.listeners = new ArrayList();

        String googleAppId = null;
        try {
            // IllegalStateException leaves googleAppId null, which skips the check that follows.
            googleAppId = ResourceHelper.getGoogleAppId(context, "google_app_id", ResourceNameUtil.resolvePackageName(context));
        } catch (IllegalStateException ignored) {
            // resources unavailable: skip the strings.xml check
        }
        // A google_app_id resource without the FirebaseAnalytics class turns collection off;
        // origin stays null, and no InitTask or lifecycle callbacks are set up.
        if (googleAppId != null && !isFirebaseAnalyticsPresent()) {
            this.origin = null;
            this.dataCollectionDisabled = true;
            Log.w(this.appId, "Disabling data collection. Found google_app_id in strings.xml but Google Analytics for Firebase is missing. Remove this value or add Google Analytics for Firebase to resume data collection.");
            return;
        }

        if (!isConfigured(packageName, gmpAppId)) {
            // The XOR is true when exactly one of the two is null: packageName "x" with gmpAppId
            // null gives false ^ true = true, so a warning is logged. Both null gives false, so
            // nothing is logged. Both non-null means FirebaseAnalytics is present, which gives the
            // verbose message. In every one of these cases origin is "fa".
            boolean gmpValid = packageName == null;
            gmpValid ^= gmpAppId == null;
            this.origin = "fa";
            if (packageName != null && gmpAppId != null) {
                Log.v(this.appId, "Deferring to Google Analytics for Firebase for event data collection. https://firebase.google.com/docs/analytics");
            } else if (gmpValid) {
                Log.w(this.appId, "Specified origin or custom app id is null. Both parameters will be ignored.");
            }
        } else {
            this.origin = packageName;
        }

        // Queued before anything else is submitted, so InitTask runs ahead of every later request.
        this.execute(new InitTask(this, packageName, gmpAppId, context, bundle));
        Context appContext = context.getApplicationContext();
        Application app = (Application) appContext;
        // Registration is skipped, but InitTask is already queued, so the instance still works
        // without lifecycle events.
        if (app == null) {
            Log.w(this.appId, "Unable to register lifecycle notifications. Application null.");
            return;
        }

        app.registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));

    }

    public final long generateEventId() {
        BundleFuture holder = new BundleFuture();
        this.execute(new GenerateIdTask(this, holder));
        // Waits only 500 ms for an id from the task.
        Long value = holder.awaitLong(500L);
        if (value != null) {
            return value;
        }
        // no answer in time: fall back to a locally generated id
        long currentTime = System.nanoTime() ^ this.clock.currentTime();
        int read = ++this.counter;
        return (new Random(currentTime)).nextLong() + (long) read;
    }

    public final void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        this.execute(new SetCurrentScreenTask(this, activity, screenName, screenClass));
    }


    public final String getCurrentScreenClass() {
        BundleFuture holder = new BundleFuture();
        this.execute(new ScreenNameCallback(this, holder));
        return holder.awaitString(500L);
    }

    public final String getGmpAppId() {
        BundleFuture holder = new BundleFuture();
        this.execute(new ScreenClassCallback(this, holder));
        return holder.awaitString(500L);
    }

    public final String getAppInstanceId() {
        BundleFuture holder = new BundleFuture();
        this.execute(new GetAppInstanceIdTask(this, holder));
        return holder.awaitString(500L);
    }

    public final String getCachedAppInstanceId() {
        BundleFuture holder = new BundleFuture();
        this.execute(new GetCachedAppInstanceIdTask(this, holder));
        // Waits only 50 ms, the shortest wait in this class.
        return holder.awaitString(50L);
    }

    public final void setConsentSettings(Bundle bundle) {
        this.execute(new SetConditionalPropertyTask(this, bundle));
    }

    public final void setUserProperty(String name, String value, Object obj, boolean append) {

        this.execute(new SetUserPropertyTask(this, name, value, obj, append));
    }

    public final void logEventInternal(String group, String name, Bundle params, boolean setDefaults, boolean forward, Long ts) {
        this.execute(new LogEventTask(this, ts, group, name, params, setDefaults, forward));
    }

    public final void logEvent(String group, String name, Bundle params) {
        this.logEventInternal(group, name, params, true, true, null);
    }

    public final void setConditionalUserProperty(String group, String name, Bundle params) {
        this.execute(new ConditionalPropertyTask(this, group, name, params));
    }

    public final Map getUserProperties(String packageName, String propertyName, boolean value) {
        BundleFuture holder = new BundleFuture();
        this.execute(new GetUserPropertiesTask(this, packageName, propertyName, value, holder));
        Bundle bundle = holder.awaitBundle(5000L);
        // A null or empty bundle gives an empty map. Otherwise only Double, Long and String values
        // are copied, so an Integer or a nested Bundle value is dropped.
        if (bundle != null && bundle.size() != 0) {
            Map map = new HashMap(bundle.size());

            for (String key : bundle.keySet()) {
                Object propertyValue = bundle.get(key);
                if (propertyValue instanceof Double || propertyValue instanceof Long || propertyValue instanceof String) {
                    map.put(key, propertyValue);
                }
            }

            return map;
        } else {
            return Collections.emptyMap();
        }
    }

    public final boolean isFirebaseAnalyticsPresent() {

        try {
            // Passing false loads the class without running its static initializers; only its
            // presence matters here.
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics", false, AnalyticsService.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static AnalyticsService getInstance(Context context, String appId, String origin, String key, Bundle bundle) {
        Preconditions.checkNotNull(context);
        // Later calls return the first instance whatever arguments they pass; only the first
        // call's context and ids are used.
        if (instance == null) {
            synchronized (AnalyticsService.class) {
                if (instance == null) {
                    instance = new AnalyticsService(context, appId, origin, key, bundle);
                }
            }
        }
        return instance;
    }

    public final void handleError(Exception e, boolean isFirebaseAnalytics, boolean fromDynamiteService) {
        // Using |= means that once collection is disabled, a later call with false never turns it
        // back on.
        this.dataCollectionDisabled |= isFirebaseAnalytics;
        if (isFirebaseAnalytics) {
            Log.w(this.appId, "Data collection startup failed. No data will be collected.", e);
        } else {
            if (fromDynamiteService) {
                // logMessage queues a task, so this report also goes through the executor, in
                // addition to the log line below.
                this.logMessage(5, "Error with data collection. Data lost.", e, null, null);
            }

            Log.w(this.appId, "Error with data collection. Data lost.", e);
        }
    }

    public final MeasurementService loadDynamiteService(Context context, boolean flag) {
        try {
            // If the module fails to load, handleError is called with true, which disables
            // collection for good, and null is returned.
            DynamiteModule dynamiteMeasurement = DynamiteModule.load(context, DynamiteModule.Oo, "com.google.android.gms.measurement.dynamite");
            return MeasurementServiceStub.asInterface(dynamiteMeasurement
                    .instantiate("com.google.android.gms.measurement.internal.AppMeasurementDynamiteService"));
        } catch (DynamiteModule.LoadingException exception) {
            this.handleError(exception, true, false);
            return null;
        }
    }
}
