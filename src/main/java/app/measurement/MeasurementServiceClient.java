/*
 * Routes measurement requests to a bound measurement service and queues them until a connection
 * exists. Each request method builds request metadata with buildRequestInfo, wraps the work in a
 * task Runnable and passes it to enqueueTask. If service is set, enqueueTask runs the task at
 * once; otherwise it stores the task in pendingTasks, starts the 60-second retry alarm and calls
 * bindToService. When the connection arrives, onServiceConnected stores the interface, restarts
 * the flush alarm and drains the queue in insertion order. checkServiceAvailable decides, once per
 * instance and partly persisted in the "use_service" preference, whether bindToService calls
 * connect or binds an explicit intent to the app's own AppMeasurementService component.
 */
package app.measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Pair;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.client.Preconditions2;
import api.common.ApiAvailability;
import app.analytics.EventCallback;

public final class MeasurementServiceClient extends BaseComponent {

    /**
     * Owns the binding; bindToService drives its connect and bind calls, and unbindService calls
     * reset.
     */
    public final ServiceConnectionManager serviceConnection;
    /**
     * Reset every time scheduleRetry runs, which includes every successful connection.
     */
    public final SessionTimer throttle;
    /**
     * Non-null exactly when isConnected is true; set by onServiceConnected and cleared on
     * disconnect or unbind.
     */
    public MeasurementServiceInterface service;
    /**
     * Started with 60000 ms each time a task is queued, and cancelled once runQueuedTasks drains
     * the queue.
     */
    public final AlarmHelper retryScheduler;
    /**
     * Started with FLUSH_INTERVAL by scheduleRetry.
     */
    public final AlarmHelper flushScheduler;
    /**
     * Cached result of checkServiceAvailable; null means not yet computed, and once set it is
     * reused for this instance. Because it is volatile, getUseServiceFlag sees the latest write
     * from any thread.
     */
    public volatile Boolean useService;
    /**
     * Tasks waiting for a connection, run in insertion order; enqueueTask refuses to add once 1000
     * are waiting.
     */
    public final List<Runnable> pendingTasks = new ArrayList<>();


    public MeasurementServiceClient(AppConfigProvider context) {
        super(context);
        // Builds the clock-based throttle first, then hands this partly constructed instance to
        // the connection manager and both alarms.
        throttle = new SessionTimer(context.getClock());
        serviceConnection = new ServiceConnectionManager(this);
        flushScheduler = new FlushAlarm(this, context);
        retryScheduler = new RetryAlarm(this, context);

    }

    public static ServiceConnectionManager getServiceConnection(MeasurementServiceClient client) {
        return client.serviceConnection;
    }

    public static MeasurementServiceInterface getService(MeasurementServiceClient client) {
        return client.service;
    }

    public static void processQueuedTasks(MeasurementServiceClient client) {
        client.runQueuedTasks();
    }

    public static void clearService(MeasurementServiceClient client, MeasurementServiceInterface service) {
        client.service = null;
    }

    /**
     * Acts only when a service was set: it clears the service, logs the component and rebinds.
     * After unbindService the service is already null, so a later disconnect callback does not
     * rebind.
     */
    public static void onServiceDisconnected(MeasurementServiceClient client, ComponentName componentName) {
        client.checkThread();
        if (client.service != null) {
            client.service = null;
            ((AppComponent) client).app.getLogger().info().log("Disconnected from device MeasurementService", componentName);
            client.checkThread();
            client.bindToService();
        }
    }

    public static void restartTimers(MeasurementServiceClient client) {
        client.scheduleRetry();
    }

    /**
     * Returns true when the service is not in use, so callers go ahead; otherwise the reported
     * service version must be at least MIN_SERVICE_VERSION. onAppForeground uses this to decide
     * whether to queue its task.
     */
    public final boolean isServiceCompatible() {
        checkThread();
        checkInitialized();
        if (!checkServiceAvailable()) {
            return true;
        }
        return ((AppComponent) this).app.getAvailability().getServiceVersion() >= ((Integer) MeasurementConstants.MIN_SERVICE_VERSION.get(null)).intValue();
    }

    /**
     * Returns a cached boolean for whether or not the measurement service is available. It is
     * cached after first computing the value.
     */
    public final boolean checkServiceAvailable() {
        checkThread();
        checkInitialized();
        if (useService == null) {
            checkThread();
            checkInitialized();
            boolean available = false;

            PreferencesStore origin = ((AppComponent) this).app.getCurrentDay();
            origin.checkThread();
            // A stored true skips everything below: no status check, nothing is rewritten, and the
            // result is true.
            boolean contains = origin.getPreferences().contains("use_service");
            Boolean valueOf = null;
            if (contains) {
                valueOf = origin.getPreferences().getBoolean("use_service", false);
            }
            boolean shouldStore = true;
            // Reached when the preference is missing or false, so the status is checked again
            // whenever the cache is empty.
            if (valueOf == null || !valueOf) {
                ((AppComponent) this).app.assertReady();
                // Platform type 1 skips the status query and counts as available.
                if (((AppComponent) this).app.getAppMetadataBuilder().getPlatformType() != 1) {

                    ((AppComponent) this).app.getLogger().info().log("Checking service availability");

                    int serviceStatus = ((AppComponent) this).app.getAvailability().getServiceStatus(12451000);
                    // Status 0 and 18 mean available and are persisted; 1 is unavailable and
                    // persisted as false; 3, 9 and unknown codes are unavailable and not
                    // persisted.
                    switch (serviceStatus) {
                        case 0:
                            ((AppComponent) this).app.getLogger().info().log("Service available");
                            available = true;
                            break;
                        case 1:
                            ((AppComponent) this).app.getLogger().info().log("Service missing");
                            break;
                        case 2:
                            ((AppComponent) this).app.getLogger().debug().log("Service container out of date");
                            // For an out-of-date container at version 17443 or above, the result
                            // is available only when no preference existed, and it is never
                            // persisted; for example, a stored false makes available false. Below
                            // that version it is treated like a missing service, and false is
                            // persisted.
                            if (((AppComponent) this).app.getAvailability().getServiceVersion() >= 17443) {
                                if (valueOf != null) {
                                    shouldStore = false;
                                }
                                available = shouldStore;
                                shouldStore = false;
                            }
                            break;
                        case 3:
                            ((AppComponent) this).app.getLogger().warning().log("Service disabled");
                            shouldStore = false;
                            break;
                        case 9:
                            ((AppComponent) this).app.getLogger().warning().log("Service invalid");
                            shouldStore = false;
                            break;
                        case 18:
                            ((AppComponent) this).app.getLogger().warning().log("Service updating");
                            available = true;
                            break;
                        default:
                            ((AppComponent) this).app.getLogger().warning().log("Unexpected service status", serviceStatus);
                            shouldStore = false;
                            break;
                    }

                } else {
                    available = true;
                }

                // In local-only mode an unavailable result is logged as an error and not written
                // to preferences.
                if (!available && ((AppComponent) this).app.getUploadConfig().isLocalOnly()) {
                    ((AppComponent) this).app.getLogger().error().log("No way to upload. Consider using the full version of Analytics");
                } else if (shouldStore) {
                    PreferencesStore sync = ((AppComponent) this).app.getCurrentDay();
                    sync.checkThread();
                    SharedPreferences.Editor edit = sync.getPreferences().edit();
                    edit.putBoolean("use_service", available);
                    edit.apply();

                }
                // From here shouldStore carries the answer; when the preference was true this
                // block is skipped and it stays true.
                shouldStore = available;
            }
            this.useService = shouldStore;
        }



        return useService;
    }

    /**
     * Picks a connection path: if checkServiceAvailable is true it calls connect; otherwise,
     * unless upload is local-only, it looks up this app's own AppMeasurementService and binds to
     * it with an explicit START intent.
     */
    public final void bindToService() {
        checkThread();
        checkInitialized();
        // already connected
        if(isConnected()) return;

        if (checkServiceAvailable()) {
                this.serviceConnection.connect();
        } else if (!((AppComponent) this).app.getUploadConfig().isLocalOnly()) {
            ((AppComponent) this).app.assertReady();
            PackageManager packageManager = ((AppComponent) this).app.getContext().getPackageManager();
            // The lookup names a class in this app's own package, so it matches only a service
            // declared in the manifest; a null or empty result falls through to the error log.
            List<ResolveInfo> queryIntentServices = packageManager
                    .queryIntentServices(new Intent().setClassName(((AppComponent) this).app.getContext(), "com.google.android.gms.measurement.AppMeasurementService"), 65536);
            if (queryIntentServices != null) {
                if (!queryIntentServices.isEmpty()) {
                    Intent intent = new Intent("com.google.android.gms.measurement.START");


                    Context context = ((AppComponent) this).app.getContext();
                    ((AppComponent) this).app.assertReady();
                    intent.setComponent(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                    serviceConnection.bind(intent);
                    return;
                }
            }
            ((AppComponent) this).app.getLogger().error().log("Unable to use remote or local measurement implementation. Please register the AppMeasurementService service in the app manifest");
        }
    }

    /**
     * Resets the connection manager before unbinding and clears service afterwards, so isConnected
     * becomes false and later tasks are queued and trigger a rebind. Unbind failures of the two
     * caught types are swallowed, and service is still cleared.
     */
    public final void unbindService() {
        checkThread();
        checkInitialized();
        this.serviceConnection.reset();

        try {
            ApiAvailability.getInstance().unbind(((AppComponent) this).app.getContext(), this.serviceConnection);
        } catch (IllegalStateException | IllegalArgumentException unused) {
            // Ignore exceptions when unbinding the service
        }
        service = null;
    }

    /**
     * Reference-based variant: the AtomicReference goes to the task instead of a return value, and
     * the request info carries no session string.
     */
    public final void fetchUserPropertiesRef(final AtomicReference<List<zzlk>> atomicReference, final String origin, final String name, final String str, final boolean includeInternal) {
        this.checkThread();
        this.checkInitialized();
        enqueueTask(new UserPropertiesFetchTask(this,
                atomicReference, null, name, str, buildRequestInfo(false),
                includeInternal));
    }

    /**
     * Same pattern for conditional properties: the caller's AtomicReference is handed to the
     * queued task.
     */
    public final void fetchConditionalProperties(final AtomicReference<List<zzac>> atomicReference, final String origin, final String name, final String my) {
        this.checkThread();
        this.checkInitialized();
        zzq requestInfo = this.buildRequestInfo(false);
        enqueueTask(new ConditionalPropertiesFetchTask(this,
                atomicReference, null, name, my, requestInfo));
    }

    /**
     * This method and fetchUserProperties queue tasks that report through the EventCallback, both
     * with request info that has no session string.
     */
    public final void getUserProperties(final EventCallback callback, final String origin, final String name) {
        this.checkThread();
        this.checkInitialized();
        enqueueTask(new ConditionalPropertiesTask(this,
                origin, name, buildRequestInfo(false), callback));
    }

    public final void fetchUserProperties(final EventCallback callback, final String origin, final String name, final boolean includeInternal) {
        this.checkThread();
        this.checkInitialized();
        enqueueTask(new UserPropertiesTask(this,
                origin, name, buildRequestInfo(false), includeInternal, callback));
    }

    /**
     * Checks the service status before queueing; any nonzero status logs a warning and at once
     * delivers an empty byte array to the callback, so the caller still gets a reply even though
     * no task is queued.
     */
    public final void getAppInstanceIdWithEvent(EventCallback callback, zzau event, String origin) {
        this.checkThread();
        this.checkInitialized();
        if (((AppComponent) this).app.getAvailability().getServiceStatus(12451000) != 0) {
            ((AppComponent) this).app.getLogger().warning().log("Not bundling data. Service unavailable or out of date");
            ((AppComponent) this).app.getAvailability().deliverBytes(callback, new byte[0]);
            return;
        }

        enqueueTask(new EventBundleTask(this, event, origin, callback));
    }

    /**
     * Fetches the app instance id through an AtomicReference here; fetchAppInstanceIdAsync uses a
     * callback instead.
     */
    public final void fetchAppInstanceId(AtomicReference<String> atomicReference) {
        this.checkThread();
        this.checkInitialized();
        zzq requestInfo = this.buildRequestInfo(false);
        enqueueTask(new FetchAppInstanceIdTask(this, atomicReference, requestInfo));
    }

    public final void fetchAppInstanceIdAsync(EventCallback callback) {
        this.checkThread();
        this.checkInitialized();
        zzq requestInfo = this.buildRequestInfo(false);
        enqueueTask(new FetchInstanceIdTask(this,
                requestInfo, callback));
    }

    public final void setEventHandler(ConditionalProperty UserPropertyEvent) {
        this.checkThread();
        this.checkInitialized();
        enqueueTask(new EventHandlerTask(this, UserPropertyEvent));
    }

    /**
     * Flushes the local upload store before queueing UploadBatchTask, so the flush happens now
     * even if the task waits in the queue.
     */
    public final void uploadBatch() {
        this.checkThread();
        this.checkInitialized();
        zzq requestInfo = this.buildRequestInfo(false);
        this.ensureInitialized();
        ((AppComponent) this).app.uploadEvents().flush();
        enqueueTask(new UploadBatchTask(this, requestInfo));
    }

    /**
     * Stores the property locally first, then passes the boolean from storeUserProperty to the
     * task, with request info that includes the session string.
     */
    public final void setUserProperty(zzlk property) {
        this.checkThread();
        this.checkInitialized();
        this.ensureInitialized();
        boolean storeUserProperty = ((AppComponent) this).app.uploadEvents().storeUserProperty(property);
        zzq requestInfo = this.buildRequestInfo(true);
        enqueueTask(new SetUserPropertyTask(this, requestInfo, storeUserProperty, property));

    }

    /**
     * Rejects null first, then gives the task both a copy made with the copy constructor and the
     * original, plus the shouldStoreCondition result.
     */
    public final void setConditionalProperty(zzac property) {
        Preconditions2.checkNotNull(property);
        this.checkThread();
        this.checkInitialized();
        ((AppComponent) this).app.assertReady();
        boolean shouldStoreCondition = ((AppComponent) this).app.uploadEvents().shouldStoreCondition(property);
        zzac copy = new zzac(property);
        zzq requestInfo = this.buildRequestInfo(true);
        this.enqueueTask(new ConditionalPropertySetTask(this, true, requestInfo, shouldStoreCondition, copy, property));
    }

    /**
     * The same shape for events: the shouldBundle result and the session-bearing request info go
     * to EventLogTask with the origin string.
     */
    public final void logEvent(zzau event, String str) {
        Preconditions2.checkNotNull(event);
        this.checkThread();
        this.checkInitialized();
        this.ensureInitialized();
        boolean shouldBundle = ((AppComponent) this).app.uploadEvents().shouldBundle(event);
        zzq requestInfo = this.buildRequestInfo(true);
        this.enqueueTask(new EventLogTask(this, true, requestInfo, shouldBundle, event, str));
    }

    public final void resetAppInstanceId() {
        this.checkThread();
        this.checkInitialized();
        zzq requestInfo = this.buildRequestInfo(true);
        enqueueTask(new ResetAppInstanceIdTask(this, requestInfo));
    }

    /**
     * When z is true, the local upload store is flushed first; the foreground task is queued only
     * if isServiceCompatible, which also holds when the service is not in use.
     */
    public final void onAppForeground(boolean z) {
        this.checkThread();
        this.checkInitialized();

        if (z) {
            this.ensureInitialized();
            ((AppComponent) this).app.uploadEvents().flush();
        }
        if (this.isServiceCompatible()) {
            zzq requestInfo = this.buildRequestInfo(false);
            enqueueTask(new AppForegroundTask(this, requestInfo));
        }

    }

    public final void setDefaultEventParams(Bundle bundle) {
        this.checkThread();
        this.checkInitialized();
        zzq requestInfo = this.buildRequestInfo(false);
        enqueueTask(new DefaultParamsTask(this, requestInfo, bundle));

    }
    /**
     * Reads the cache without thread checks and without computing it; null until
     * checkServiceAvailable has run.
     */
    public final Boolean getUseServiceFlag() {
        return this.useService;
    }
    /**
     * Clears the local upload queue before queueing SendAppLaunchTask with session-bearing request
     * info.
     */
    public final void disconnectService() {
        this.checkThread();
        this.checkInitialized();
        zzq requestInfo = this.buildRequestInfo(true);
        ((AppComponent) this).app.uploadEvents().clearQueue();
        enqueueTask(new SendAppLaunchTask(this, requestInfo));
    }

    /**
     * Connection means only that service is non-null; enqueueTask relies on this to run tasks
     * directly.
     */
    public final boolean isConnected() {
        checkThread();
        checkInitialized();
        return this.service != null;
    }

    /**
     * Order matters: service is set before the queue drains, so queued tasks, and any tasks they
     * enqueue, see a connection and run directly instead of being queued again.
     */
    public final void onServiceConnected(MeasurementServiceInterface serviceInterface) {
        checkThread();
        Preconditions2.checkNotNull(serviceInterface);
        this.service = serviceInterface;
        this.scheduleRetry();
        runQueuedTasks();
    }

    /**
     * Resets the throttle and starts the flush alarm with the FLUSH_INTERVAL value.
     */
    public final void scheduleRetry() {
        this.checkThread();
        this.throttle.reset();
        ((AppComponent) this).app.getUploadConfig();
        this.flushScheduler.start((Long) MeasurementConstants.FLUSH_INTERVAL.get(null));
    }

    /**
     * Never returns false; the only way it can fail is through assertReady.
     */
    public final boolean ensureInitialized() {
        ((AppComponent) this).app.assertReady();
        return true;
    }

    /**
     * When includeAppInstanceId is true, builds a "second:first" string from the health monitor's
     * session pair, so pair ("abc", 42) gives "42:abc". A missing monitor, a null pair or
     * EMPTY_PAIR leave the string null, as does passing false.
     */
    public final zzq buildRequestInfo(boolean includeAppInstanceId) {
        ((AppComponent) this).app.assertReady();
        AppMetadataBuilder builder = ((AppComponent) this).app.getAppMetadataBuilder();
        String appInstanceId = null;
        if(includeAppInstanceId){
            AppComponent appMetricsLogger = ((AppComponent) this).app.getLogger();
            if (appMetricsLogger.app.getCurrentDay().healthMonitor == null) {
                appInstanceId = null;
            } else {
                Pair sessionPair = appMetricsLogger.app.getCurrentDay().healthMonitor.getSessionPair();
                if (sessionPair == null || sessionPair == PreferencesStore.EMPTY_PAIR) {
                    appInstanceId = null;
                } else {
                    String sessionId = (String) sessionPair.first;
                    appInstanceId = String.valueOf(sessionPair.second) + ":" + sessionId;
                }
            }
        }
        return builder.buildMetadata(appInstanceId);
    }

    /**
     * Runs every queued task in order, logging and skipping past any RuntimeException so one
     * failing task does not block the rest, then clears the list and cancels the retry alarm. Any
     * other Throwable propagates and leaves the list uncleared.
     */
    public final void runQueuedTasks() {
        this.checkThread();
        ((AppComponent) this).app.getLogger().info().log("Processing queued up service tasks", pendingTasks.size());
        for (Runnable next : pendingTasks) {
            try {
                next.run();
            } catch (RuntimeException e) {
                ((AppComponent) this).app.getLogger().error().log("Task exception while flushing queue", e);
            }
        }
        this.pendingTasks.clear();
        this.retryScheduler.cancel();
    }

    /**
     * Runs the task immediately on the calling thread when connected. Otherwise it drops the task
     * with an error log once 1000 are waiting, so the 1001st pending task is discarded; else it
     * queues the task, starts the 60000 ms retry alarm and calls bindToService.
     */
    public final void enqueueTask(Runnable runnable) throws IllegalStateException {
        checkThread();
        if (isConnected()) {
            runnable.run();
            return;
        }
        long queueSize = pendingTasks.size();
        ((AppComponent) this).app.getUploadConfig();
        if (queueSize >= 1000L) {
            ((AppComponent) this).app.getLogger().error().log("Discarding data. Max runnable queue size reached");
            return;
        }
        this.pendingTasks.add(runnable);
        this.retryScheduler.start(60000L);
        bindToService();
    }

    /**
     * Uploads events and user properties to the remote service. It first tries to send all queued
     * up data (if any) then sends the parcel passed in the parameters.
     *
     * @param paramMeasurementServiceInterface Service to be used for sending data.
     * @param paramAbstractSafeParcelable Parcel to be sent.
     */
    public final void sendPendingEvents(MeasurementServiceInterface paramMeasurementServiceInterface, AbstractSafeParcelable paramAbstractSafeParcelable,
                           zzq requestInfo) {
        checkThread();
        checkInitialized();
        ensureInitialized();
        ArrayList arrayList1;
        AbstractSafeParcelable instance;
        ((AppComponent) this).app.getUploadConfig();
        int batchSize = 100;
        // Loops while the previous batch came back full at 100 items, for at most 1001 rounds; a
        // null batch counts as size 0 and ends the loop. For example, batches of 100, 100 and 40
        // give three rounds.
        for (int attempt = 0; attempt < 1001 && batchSize == 100; attempt++) {
            arrayList1 = new ArrayList();

            List<AbstractSafeParcelable> batch = ((AppComponent) this).app.uploadEvents().queryBatch(100);
            if (batch != null) {
                arrayList1.addAll(batch);
                batchSize = batch.size();
            } else {
                batchSize = 0;
            }
            // The extra parcel is added only in a round whose batch is short, so it follows all
            // queued data; if all 1001 rounds return full batches, it is not added.
            if (paramAbstractSafeParcelable != null && batchSize < 100) {
                arrayList1.add(paramAbstractSafeParcelable);
            }
            int count = arrayList1.size();
            for (int index = 0; index < count; ++index) {
                instance = (AbstractSafeParcelable) arrayList1.get(index);
                // Dispatches by runtime type: zzau goes to logEvent, zzlk to storeUserProperty and
                // zzac to setConditionalUserPropertyInfo. A RemoteException is logged for that
                // item, and the loop continues with the next.
                if (instance instanceof zzau) {

                    try {
                        paramMeasurementServiceInterface.logEvent((zzau) instance, requestInfo);
                    } catch (RemoteException e1) {
                        ((AppComponent) this).app.getLogger().error().log("Failed to send event to the service", e1);
                    }

                } else if (instance instanceof zzlk) {
                    try {
                        paramMeasurementServiceInterface.storeUserProperty((zzlk) instance, requestInfo);
                    } catch (RemoteException e2) {
                        ((AppComponent) this).app.getLogger().error().log("Failed to send user property to the service", e2);
                    }

                } else if (instance instanceof zzac) {

                    try {
                        paramMeasurementServiceInterface.setConditionalUserPropertyInfo((zzac) instance, requestInfo);
                    } catch (RemoteException e4) {
                        ((AppComponent) this).app.getLogger().error().log("Failed to send conditional user property to the service", e4);
                    }

                } else {
                    ((AppComponent) this).app.getLogger().error().log("Discarding data. Unrecognized parcel type.");
                }
            }
        }
    }

    @Override
    public final boolean isAnalyticsDisabled() {
        return false;
    }

}
