/*
 * Coordinates analytics work for apps. It builds per-app metadata, checks and stores events and
 * user properties as raw rows through MeasurementDatabase, folds those rows into gzipped bundles
 * in a queue table, and uploads queued bundles when the network and the schedule allow.
 * getInstance makes a single manager. It creates a few helpers at once and posts a task that
 * builds the storage-backed ones on the worker thread; after that, componentsReady lets
 * checkInitialized pass. Many public methods assert they run on the host executor's worker thread
 * and wrap their writes in one database transaction. Upload state is shared through fields such as
 * inFlightBundles, lastDispatchTime, lastCheckTime and the timestamps held by appsManager, which
 * scheduleUpload reads to pick the next upload time.
 */
package app.measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import analytics.DefaultEventParamsFlags;
import analytics.EventItem;
import analytics.EventItemBuilder;
import app.analytics.EventRecordBuilder;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;
import common.Preconditions;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import stats.ServiceConnections;
import time.Clock;
import app.ads.env.PackageHelperProvider;
import analytics.AdServicesFlags;
import analytics.AdServicesTimestampFlags;
import app.analytics.ConfigFlags;
import analytics.RemoteConfig;
import analytics.SessionStitchingFlags;
import android.net.Uri;
import collection.CompactMap;
import java.net.MalformedURLException;
import java.net.URL;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import android.util.Pair;
import app.analytics.EventBatch;
import app.analytics.EventBatchBuilder;
import app.analytics.EventBundle;
import app.analytics.MessageBuilder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import com.google.android.gms.measurement.internal.zzac;
import analytics.EventFlags;
import analytics.EventMetadata;
import analytics.EventMetadataBuilder;
import analytics.ItemFlags;
import app.analytics.PhenotypeFlag;
import analytics.PhenotypeSnapshot;
import app.analytics.PhenotypeUris;
import analytics.SessionTokenFlags;
import analytics.TargetSdkFlags;
import analytics.UserPropertyBuilder;
import analytics.UserPropertyProto;
import android.os.Build;
import android.os.Parcelable;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import app.analytics.EventParam;
import app.analytics.MeasurementEvent;
import app.analytics.UserProperty;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.channels.OverlappingFileLockException;
import analytics.BaseMessageBuilder;
import analytics.BatchEntry;
import analytics.BatchEntryBuilder;
import analytics.EventBundleBuilder;
import analytics.EventParamBuilder;
import analytics.MeasurementConfig;
import common.Preconditions2;
import java.util.Random;
import java.math.BigInteger;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;


/**
 * Per-app state is keyed by app id, both in the database and in the consentCache and
 * appConfigListeners maps. The upload state below is a single set of fields shared by every app
 * id, so only one upload or config fetch is tracked at a time.
 */
public final class AppMeasurementManager implements AppComponent2, ManagedService, MeasurementHost {

    /**
     * Set once by getInstance while holding the class lock. It is volatile, so a thread that sees
     * a non-null value in the unlocked first check also sees a fully built manager.
     */
    public static volatile AppMeasurementManager instance;

    /**
     * Runnables added by queueTask. stopUploadServices runs and clears them once no config fetch,
     * network request or upload is in flight. Stays null until the first queueTask call.
     */
    public List pendingTasks;

    /**
     * AppConfigListener per app id. prepareAppMetadata stores one when appMetadata.OOo is
     * non-empty, and applyFilters replaces an entry once it is older than the configured lifetime.
     */
    public final Map appConfigListeners;

    /**
     * Sink passed to reportError, logErrorEvent and sendErrorEvent, so that validation failures
     * and limit drops become error events for the app.
     */
    public final EventSink eventSink;

    /**
     * Host provider, set in the constructor. It supplies the context, clock, logger, executor,
     * settings and app config that nearly every method reaches through getters.
     */
    public final AppConfigProvider appContext;

    /**
     * Supplies the upload URL and parameters through getEventData in uploadEvents, and the app
     * whose config fetchRemoteConfig reads.
     */
    public final ServiceRuntime connectivityMonitor;

    /**
     * Same MeasurementPayloadHelper instance as payloadHelper. It provides gzip, checksums,
     * parameter lookup and proto helpers used while bundling and uploading.
     */
    public final MeasurementPayloadHelper dbHelper;

    /**
     * Same NetworkConnectivityChecker instance as connectivityChecker. It reports whether the
     * network is up and runs both upload and config requests.
     */
    public final NetworkConnectivityChecker eventLogger;

    /**
     * Created and initialized in the constructor, then registered with the app settings in
     * initializeComponents. Answers per-app questions about blocked, conversion and realtime
     * events, sample rates and bundle filters.
     */
    public final ConfigStore configStore;

    /**
     * Null until initializeComponents runs on the worker thread. Callers pass it through
     * requireInitialized, which throws until then.
     */
    public MeasurementDatabase database;

    /**
     * Created in initializeComponents and returned by getStorageHelper.
     */
    public StorageHelper conditionalPropertyManager;

    /**
     * Holds the persisted timestamps read by scheduleUpload and written by the upload and config
     * handlers. These are lastSuccessfulUpload, lastFailedUpload, lastBackoff,
     * lastServerErrorTime, lastConfigFailureTime, lastUploadAttemptTime, uploadTracker, startTime
     * and dayOffset. It also resolves device and advertising ids.
     */
    public ConsentSettingsHelper appsManager;

    /**
     * Computes the bundle extras in processBundle from the final items and time range.
     */
    public AuxiliaryStore eventSender;

    /**
     * Binds to the install referrer service during a first open; created in initializeComponents.
     */
    public ReferrerReporter referrerReporter;

    /**
     * scheduleUpload registers this receiver only when there is no network and unregisters it on
     * each of its other outcomes.
     */
    public NetworkReceiver inputUploader;

    /**
     * UploadScheduler that scheduleUpload either arms with a delay or cancels.
     */
    public UploadScheduler rawEventsProcessor;

    /**
     * Listener applied to event parameters in processEvent, only for the app id held in
     * currentAppId; set by setAppListener.
     */
    public ConditionalProperty appListener;

    /**
     * Incremented by incrementSuspendCount. initializeComponents logs an error when it differs
     * from activeCount.
     */
    public int backoffCount;

    /**
     * Incremented by incrementCounter and compared with backoffCount once the upload components
     * are created.
     */
    public int activeCount;

    /**
     * Read-write channel on the lock file, opened by acquireStorageLock. checkStorageVersion reads
     * and writes the stored version through it.
     */
    public FileChannel lockChannel;

    /**
     * False until initializeComponents finishes; checkInitialized throws while it is false.
     */
    public boolean componentsReady;

    /**
     * Result of tryLock on lockChannel. acquireStorageLock returns early while it is non-null and
     * valid.
     */
    public FileLock storageLock;

    /**
     * elapsedRealtime at which uploads were suspended, or 0 when they are not. scheduleUpload
     * keeps uploads off for an hour after it. Storing a raw event or completing a successful
     * upload resets it to 0.
     */
    public long lastDispatchTime;

    /**
     * App id whose listener processEvent applies to event parameters; see setAppListener.
     */
    public String currentAppId;

    /**
     * Copy of inFlightBundles made by resetAnalyticsData. handleUploadResponse ignores a failed
     * queue delete for row ids listed here, because the reset already removed those rows. Cleared
     * after a successful upload.
     */
    public List pendingEvents;

    /**
     * True from the moment uploadEvents hands a request to the network until handleUploadResponse
     * finishes with it. stopUploadServices will not run queued tasks while it is set.
     */
    public boolean initialized;

    /**
     * True only while uploadEvents runs; its finally block clears it.
     */
    public boolean dataReady;

    /**
     * Lets checkStorageVersion run its body at most once per instance, even when the file lock
     * cannot be taken.
     */
    public boolean initialized2;

    /**
     * Queue row ids of the upload in flight, or null. uploadEvents refuses to start while it is
     * non-null, and handleUploadResponse takes and clears it before deleting or retrying those
     * rows.
     */
    public List inFlightBundles;

    /**
     * True while a config request is outstanding. fetchRemoteConfig sets it and onConfigFetched
     * clears it.
     */
    public boolean configFetchInFlight;

    /**
     * ConsentSettings per app id. setConsent fills it, and so does loadConsent on a cache miss.
     */
    public final Map consentCache;

    /**
     * Newest raw_events rowid captured by uploadEvents, or -1 to have it read again. processBundle
     * passes it to fetchRawEvents.
     */
    public long lastCheckTime;


    /**
     * Builds the helpers that do not need storage: the payload helper, the connectivity checker
     * and the config store, each initialized before it is stored. It then posts InitTask to the
     * executor. Until the worker thread has built the rest, componentsReady stays false and any
     * method that calls checkInitialized throws IllegalStateException.
     */
    public AppMeasurementManager(ComponentContainer container, AppConfigProvider provider) {
        this.componentsReady = false;
        this.eventSink = new ErrorEventLogger(this);
        Preconditions.checkNotNull(container);

        AppConfigProvider created = AppConfigProvider.create(container.context, null, null);

        this.appContext = created;
        // -1 makes the next uploadEvents cycle look up the newest raw_events rowid before reading
        // queued bundles.
        this.lastCheckTime = -1L;
        this.connectivityMonitor = new ServiceRuntime(this);
        MeasurementPayloadHelper payloadHelper = new MeasurementPayloadHelper(this);
        // Each helper is initialized before it is published in a field, so requireInitialized on
        // these fields passes from the start.
        payloadHelper.onInitialize();
        this.dbHelper = payloadHelper;
        this.payloadHelper = payloadHelper;
        NetworkConnectivityChecker connectivityChecker = new NetworkConnectivityChecker(this);
        connectivityChecker.onInitialize();
        this.eventLogger = connectivityChecker;
        this.connectivityChecker = connectivityChecker;
        ConfigStore store = new ConfigStore(this);
        store.onInitialize();
        this.configStore = store;
        this.consentCache = new HashMap();
        this.appConfigListeners = new HashMap();

        // The remaining components are created on the worker thread.
        Executor2 executor = getExecutor();
        InitTask task = new InitTask(this, container);
        executor.execute(task);
    }

    /**
     * Static access to the host provider, returning the same value as getHost.
     */
    public static AppConfigProvider getServiceContainer(AppMeasurementManager manager) {
        return manager.appContext;
    }

    // Adds "_err" and "_ev" params to the event unless an "_err" param is already there.
    public static final void addErrorEventParams(EventRecordBuilder record, int errorCode, String eventName) {
        List list = record.getItemsList();
        for (int i = 0; i < list.size(); i++) {
            if ("_err".equals(((EventItem) list.get(i)).getName())) {
                return;
            }
        }
        EventItemBuilder errorBuilder = EventItem.newBuilder();
        errorBuilder.setName("_err");
        errorBuilder.setLongValue(Long.valueOf(errorCode));
        EventItem errorItem = (EventItem) errorBuilder.build();
        EventItemBuilder eventBuilder = EventItem.newBuilder();
        eventBuilder.setName("_ev");
        eventBuilder.setStringValue(eventName);
        EventItem eventItem = (EventItem) eventBuilder.build();
        record.addItem(errorItem);
        record.addItem(eventItem);
    }

    /**
     * Removes only the first item whose name equals name and leaves the record unchanged when none
     * matches. name must be non-null, because it is the receiver of equals.
     */
    public static final void removeEventByName(EventRecordBuilder record, String name) {
        List list = record.getItemsList();
        int i = 0;
        while (true) {
            if (i >= list.size()) {
                break;
            } else if (name.equals(((EventItem) list.get(i)).getName())) {
                record.removeItem(i);
                break;
            } else {
                ++i;
            }
        }
    }

    /**
     * Guards each use of a component built elsewhere. A null component was never created; for the
     * storage-backed ones that means initializeComponents has not run yet. One whose isInitialized
     * is false has not finished setup. The argument is returned so calls can be chained, though
     * callers here mostly ignore it.
     */
    public static final InitializableBase requireInitialized(InitializableBase component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }

        if (!component.isInitialized()) {
            Class c = component.getClass();
            throw new IllegalStateException("Component not initialized: " + c);
        }
        return component;
    }

    /**
     * True when appMetadata.o or appMetadata.oo holds a non-empty string. processAppInstall,
     * setUserProperty, setConditionalProperty, clearConditionalProperty and removeUserProperty
     * return without work when both are empty.
     */
    public static final boolean hasAppIdentifiers(zzq appMetadata) {
        return !TextUtils.isEmpty(appMetadata.o) || !TextUtils.isEmpty(appMetadata.oo);
    }

    /**
     * Lazily creates the single manager with double-checked locking; later calls return the same
     * instance whatever context they pass. Both the context and its application context must be
     * non-null, or the precondition checks throw.
     */
    public static AppMeasurementManager getInstance(Context context) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AppMeasurementManager.class) {
                if (instance == null) {
                    ComponentContainer container = Preconditions.checkNotNull(new ComponentContainer(context));
                    instance = new AppMeasurementManager(container, null);
                }
            }
        }
        return instance;
    }

    // Creates the upload components; runs on the worker thread.
    public static void initializeComponents(AppMeasurementManager manager, ComponentContainer container) {
        // Throws when called off the worker thread, so the component fields below are written only
        // there. The database is created and initialized before configStore is registered with the
        // settings and before the helpers that depend on it are built.
        manager.getExecutor().assertOnWorker();
        manager.referrerReporter = new ReferrerReporter(manager);
        MeasurementDatabase measurementDatabase = new MeasurementDatabase(manager);
        measurementDatabase.onInitialize();
        manager.database = measurementDatabase;
        // configStore is registered with the app settings only after the database exists.
        manager.getAppSettings().registerListener(Preconditions.checkNotNull(manager.configStore));
        ConsentSettingsHelper consentHelper = new ConsentSettingsHelper(manager);
        consentHelper.onInitialize();
        manager.appsManager = consentHelper;
        AuxiliaryStore auxiliaryStore = new AuxiliaryStore(manager);
        auxiliaryStore.onInitialize();
        manager.eventSender = auxiliaryStore;
        StorageHelper storageHelper = new StorageHelper(manager);
        storageHelper.onInitialize();
        manager.conditionalPropertyManager = storageHelper;
        UploadScheduler uploadScheduler = new UploadScheduler(manager);
        uploadScheduler.onInitialize();
        manager.rawEventsProcessor = uploadScheduler;
        // NetworkReceiver gets no onInitialize call; getNetworkReceiver only checks that it is
        // non-null.
        manager.inputUploader = new NetworkReceiver(manager);

        // A mismatch between the two counters is only logged; setup still completes and
        // componentsReady is still set.
        if (manager.activeCount != manager.backoffCount) {
            manager.getLogger().getErrorLogger().logArgs("Not all upload components initialized", manager.activeCount, manager.backoffCount);
        }

        // From here checkInitialized passes, and requireInitialized accepts the storage components
        // created above.
        manager.componentsReady = true;
    }

    @Override
    public final Clock getClock() {
        // Wall time is taken from currentTimeMillis on this clock, and upload suspension time from
        // elapsedRealtime.
        return Preconditions.checkNotNull(this.appContext).getClock();
    }

    // Compares the storage version kept in the lock file with the current one and upgrades it.
    public final void checkStorageVersion() {
        this.getExecutor().assertOnWorker();
        this.checkInitialized();
        // initialized2 is set before the lock attempt, so a failed lock is not retried by later
        // calls.
        if (this.initialized2) {
            return;
        }
        this.initialized2 = true;
        // Without the file lock the version is neither read nor written.
        if (!this.acquireStorageLock()) {
            return;
        }
        FileChannel fileChannel = this.lockChannel;
        this.getExecutor().assertOnWorker();
        int previousVersion = 0;
        if (fileChannel != null && fileChannel.isOpen()) {
            ByteBuffer buff = ByteBuffer.allocate(4);
            try {
                // Reads from position 0 whatever position an earlier use left the channel at.
                fileChannel.position(0L);
                int read = fileChannel.read(buff);
                if (read != 4) {
                    if (read != -1) {
                        this.getLogger().getWarnLogger().logArg("Unexpected data length. Bytes read", read);
                    }
                } else {
                    ((Buffer) buff).flip();
                    previousVersion = buff.getInt();
                }
            } catch (IOException e) {
                this.getLogger().getErrorLogger().logArg("Failed to read from channel", e);
            }
        } else {
            this.getLogger().getErrorLogger().log("Bad channel to read from");
        }

        int currentVersion = this.appContext.getSettings().getStorageVersion();
        this.getExecutor().assertOnWorker();
        if (previousVersion > currentVersion) {
            this.getLogger().getErrorLogger().logArgs("Panic: can't downgrade version. Previous, current version", previousVersion, currentVersion);
            return;
        }
        // Equal versions need no write.
        if (previousVersion >= currentVersion) {
            return;
        }
        FileChannel writeChannel = this.lockChannel;
        this.getExecutor().assertOnWorker();
        if (writeChannel != null && writeChannel.isOpen()) {
            ByteBuffer buff = ByteBuffer.allocate(4);
            buff.putInt(currentVersion);
            ((Buffer) buff).flip();
            try {
                // Truncating first makes the file hold exactly the 4 new bytes, which the size
                // check verifies. force(true) flushes both content and metadata to disk before
                // that check.
                writeChannel.truncate(0L);
                writeChannel.write(buff);
                writeChannel.force(true);
                if (writeChannel.size() != 4L) {
                    this.getLogger().getErrorLogger().logArg("Error writing to channel. Bytes written", writeChannel.size());
                }
            } catch (IOException e) {
                this.getLogger().getErrorLogger().logArg("Failed to write to channel", e);
                this.getLogger().getErrorLogger().logArgs("Storage version upgrade failed. Previous, current version", previousVersion, currentVersion);
                return;
            }
            this.getLogger().getVerboseLogger().logArgs("Storage version upgraded. Previous, current version", previousVersion, currentVersion);
            return;
        }
        this.getLogger().getErrorLogger().log("Bad channel to read from");
        this.getLogger().getErrorLogger().logArgs("Storage version upgrade failed. Previous, current version", previousVersion, currentVersion);
    }

    // Handles an app install or update: refreshes cached app data and logs the first open or first visit events.
    public final void processAppInstall(zzq appMetadata) {
        this.getExecutor().assertOnWorker();
        this.checkInitialized();

        Preconditions.checkNotNull(appMetadata);

        // appMetadata.O must be a non-empty string, because every lookup below is keyed by it.
        Preconditions.checkNotEmpty(appMetadata.O);
        boolean b = hasAppIdentifiers(appMetadata);

        if (!b) {
            return;
        }

        MeasurementDatabase db = this.database;
        requireInitialized(db);
        AppInfo appInfo = db.getAppRecord(appMetadata.O);

        // A stored app that has no gmp app id but now receives one has its install time reset to 0
        // and its cached config cleared before anything else runs.
        if (appInfo != null && TextUtils.isEmpty(appInfo.getGmpAppId()) && !TextUtils.isEmpty(appMetadata.o)) {
            appInfo.setInstallTime(0L);
            MeasurementDatabase db1 = this.database;
            requireInitialized(db1);
            db1.updateAppRecord(appInfo);
            ConfigStore store = this.configStore;
            requireInitialized(store);
            store.clearConfig(appMetadata.O);
        }

        // When appMetadata.O_8 is false, only the app record is refreshed and no events are
        // logged.
        if (!appMetadata.O_8) {
            this.prepareAppMetadata(appMetadata);
            return;
        }

        long l = appMetadata.O0_5;
        if (l == 0L) {
            Clock clock = this.getClock();
            l = clock.currentTimeMillis();
        }
        this.appContext.getDeviceInfo().resetCounter();
        int appType = appMetadata.O_9;
        // Only types 0 and 1 are known: 0 leads to the first-open path below and 1 to the
        // first-visit path. Any other value is logged and treated as 0.
        if (appType != 0 && appType != 1) {
            AppLogger logger = this.getLogger();
            logger.getWarnLogger().logArgs("Incorrect app type, assuming installed app. appId, appType", AppLogger.wrapSensitive(appMetadata.O), appType);
            appType = 0;
        }
        MeasurementDatabase db1 = this.database;
        requireInitialized(db1);
        // The matching endTransaction is in the finally block, so an exception anywhere below
        // rolls back every write of this pass.
        db1.beginTransaction();

        try {
            MeasurementDatabase db2 = this.database;
            requireInitialized(db2);
            UserProperty npaProperty = db2.getUserProperty(appMetadata.O, "_npa");
            // _npa is managed here only when it is absent or was set with origin "auto". A value
            // set with any other origin is left alone.
            if (npaProperty == null || "auto".equals(npaProperty.origin)) {
                // appMetadata.O_10 true maps to 1 and false to 0, and the property is written only
                // when it is missing or its value differs. A null O_10 removes an existing auto
                // value instead.
                if (appMetadata.O_10 != null) {
                    zzlk npa = new zzlk("_npa", l, Long.valueOf(appMetadata.O_10.booleanValue() ? 1L : 0L), "auto");
                    if (npaProperty == null || !npaProperty.value.equals(npa.O_9)) {
                        this.setUserProperty(npa, appMetadata);
                    }
                } else if (npaProperty != null) {
                    this.removeUserProperty("_npa", appMetadata);
                }
            }

            MeasurementDatabase db3 = this.database;
            requireInitialized(db3);
            AppInfo storedApp = db3.getAppRecord(Preconditions.checkNotNull(appMetadata.O));
            // hasAppIdChanged compares the incoming gmp and admob ids with the stored ones. A
            // change deletes every row for the app from the tables below, so data from the old id
            // is not carried over.
            if (storedApp != null && this.getRandomSource().hasAppIdChanged(appMetadata.o, storedApp.getGmpAppId(), appMetadata.oo, storedApp.getAppInstanceId())) {
                AppLogger logger = this.getLogger();
                logger.getWarnLogger().logArg("New GMP App Id passed in. Removing cached database data. appId", AppLogger.wrapSensitive(storedApp.getAppId()));
                MeasurementDatabase db4 = this.database;
                requireInitialized(db4);
                String appId = storedApp.getAppId();
                db4.beginTransactionOnly();
                db4.assertTransactionOpen();
                Preconditions.checkNotEmpty(appId);
                try {
                    SQLiteDatabase sqlDatabase = db4.getDatabase();
                    String[] args = {appId};
                    // Adds the rows deleted from each table into one count for the log line.
                    int deleted = sqlDatabase.delete("events", "app_id=?", args)
                            + sqlDatabase.delete("user_attributes", "app_id=?", args)
                            + sqlDatabase.delete("conditional_properties", "app_id=?", args)
                            + sqlDatabase.delete("apps", "app_id=?", args)
                            + sqlDatabase.delete("raw_events", "app_id=?", args)
                            + sqlDatabase.delete("raw_events_metadata", "app_id=?", args)
                            + sqlDatabase.delete("event_filters", "app_id=?", args)
                            + sqlDatabase.delete("property_filters", "app_id=?", args)
                            + sqlDatabase.delete("audience_filter_values", "app_id=?", args)
                            + sqlDatabase.delete("consent_settings", "app_id=?", args);
                    // default_event_params rows are deleted, and counted, only when the
                    // DEFAULT_EVENT_PARAMS_ENABLED flag is on; otherwise they are kept.
                    DefaultEventParamsFlags.ensureLoaded();
                    if (((ScionComponent) db4).runtime.getConfig().isFeatureEnabled(null, FeatureFlag.DEFAULT_EVENT_PARAMS_ENABLED)) {
                        deleted += sqlDatabase.delete("default_event_params", "app_id=?", args);
                    }
                    if (deleted > 0) {
                        ((ScionComponent) db4).runtime.getLogger().getVerboseLogger().logArgs("Deleted application data. app, records", appId, deleted);
                    }
                } catch (SQLiteException e) {
                    ((ScionComponent) db4).runtime.getLogger().getErrorLogger().logArgs("Error deleting application data. appId, error", AppLogger.wrapSensitive(appId), e);
                }
                // After the wipe the stored record is dropped, so no "_au" event fires. Because
                // the events table was cleared, the aggregate lookup below finds nothing and the
                // first-open or first-visit path runs again.
                storedApp = null;
            }

            if (storedApp != null) {
                // A stored version code of Integer.MIN_VALUE means no code was stored, and then
                // the version name is compared instead. Example: stored code 12 and incoming
                // appMetadata.OO_4 13 log one "_au" event with "_pv" set to the stored version
                // name.
                boolean versionChanged = storedApp.getAdIdFlag() != -2147483648L && storedApp.getAdIdFlag() != appMetadata.OO_4;
                String previousVersion = storedApp.getAppVersion();
                boolean versionNameChanged = storedApp.getAdIdFlag() == -2147483648L && previousVersion != null && !previousVersion.equals(appMetadata.OO);
                // Non-short-circuit OR of two flags that are already computed, so either change
                // triggers one "_au" event.
                if (versionNameChanged | versionChanged) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pv", previousVersion);

                    zzau updateEvent = new zzau("_au", new zzas(bundle), "auto", l);
                    this.processEvent(updateEvent, appMetadata);
                }
            }

            // The stored app record is refreshed before the first-open lookup, so the events
            // logged below use current metadata.
            this.prepareAppMetadata(appMetadata);
            MessageBuilder aggregate;
            // b is reused as a flag: true selects the first-open path and false the first-visit
            // path.
            if (appType == 0) {
                MeasurementDatabase db4 = this.database;
                requireInitialized(db4);
                aggregate = db4.getEventAggregate(appMetadata.O, "_f");
                b = true;
            } else {
                MeasurementDatabase db4 = this.database;
                requireInitialized(db4);
                aggregate = db4.getEventAggregate(appMetadata.O, "_v");
                b = false;
            }
            // No aggregate for "_f" or "_v" means the app has never stored that event, so this is
            // its first open or first visit.
            if (aggregate == null) {
                // start of the next full hour
                long l2 = (l / 3600000L + 1L);
                // Example: l = 5,400,000 (1.5 h) gives 1 + 1 = 2, so 7,200,000. A time exactly on
                // the hour, 3,600,000, also moves up to 7,200,000.
                l2 *= 3600000L;

                if (b) {
                    // _fot stores the rounded hour as its value while its set time stays l.
                    zzlk firstOpenTime = new zzlk("_fot", l, Long.valueOf(l2), "auto");
                    this.setUserProperty(firstOpenTime, appMetadata);

                    this.getExecutor().assertOnWorker();
                    // The referrer binding is attempted once per first open. Each failure below is
                    // only logged and never stops the first-open event.
                    ReferrerReporter reporter = Preconditions.checkNotNull(this.referrerReporter);
                    String packageName = appMetadata.O;
                    // Binds to the Play Store install referrer service.
                    if (packageName != null && !packageName.isEmpty()) {
                        reporter.appRuntime.getExecutor().assertOnWorker();
                        if (!reporter.isAvailable()) {
                            reporter.appRuntime.getLogger().getInfoLogger().log("Install Referrer Reporter is not available");
                        } else {
                            ReferrerServiceConnection connection = new ReferrerServiceConnection(reporter, packageName);
                            reporter.appRuntime.getExecutor().assertOnWorker();
                            // The intent names the referrer service explicitly. The package
                            // manager lookup below confirms the service resolves before any bind
                            // is attempted.
                            Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                            intent.setComponent(new ComponentName("com.android.vending",
                                    "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                            PackageManager packageManager = reporter.appRuntime.getContext().getPackageManager();
                            if (packageManager == null) {
                                reporter.appRuntime.getLogger().getSevereLogger().log("Failed to obtain Package Manager to verify binding conditions for Install Referrer");
                            } else {
                                List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
                                if (services != null && !services.isEmpty()) {
                                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                                    if (serviceInfo != null) {
                                        String servicePackage = serviceInfo.packageName;
                                        // Binds only when the resolved service has a name, comes
                                        // from the store package and the reporter is still
                                        // available; otherwise the store version warning is
                                        // logged.
                                        if (serviceInfo.name != null && "com.android.vending".equals(servicePackage)
                                                && reporter.isAvailable()) {
                                            Intent bindIntent = new Intent(intent);
                                            try {
                                                // The result of bind is only logged; the first-open
                                                // flow continues either way.
                                                boolean bound = ServiceConnections.getInstance().bind(reporter.appRuntime.getContext(), bindIntent, connection, 1);
                                                reporter.appRuntime.getLogger().getVerboseLogger()
                                                        .logArg("Install Referrer Service is", bound ? "available" : "not available");
                                            } catch (RuntimeException e) {
                                                reporter.appRuntime.getLogger().getErrorLogger()
                                                        .logArg("Exception occurred while binding to Install Referrer Service", e.getMessage());
                                            }
                                        } else {
                                            reporter.appRuntime.getLogger().getWarnLogger().log("Play Store version 8.3.73 or higher required for Install Referrer");
                                        }
                                    }
                                } else {
                                    reporter.appRuntime.getLogger().getInfoLogger().log("Play Service for fetching Install Referrer is unavailable on device");
                                }
                            }
                        }
                    } else {
                        reporter.appRuntime.getLogger().getSevereLogger().log("Install Referrer Reporter was called with invalid app package name");
                    }
                    this.getExecutor().assertOnWorker();
                    this.checkInitialized();
                    // Defaults for the first-open parameters. _uwa, _sys and _sysu switch to 1
                    // below when the package data says so, and _pfo takes the stored first open
                    // count when it is 0 or more.
                    Bundle bundle = new Bundle();
                    bundle.putLong("_c", 1L);
                    bundle.putLong("_r", 1L);
                    bundle.putLong("_uwa", 0L);
                    bundle.putLong("_pfo", 0L);
                    bundle.putLong("_sys", 0L);
                    bundle.putLong("_sysu", 0L);
                    bundle.putLong("_et", 1L);

                    if (appMetadata.Oo_4) {
                        bundle.putLong("_dac", 1L);
                    }

                    String appId = Preconditions.checkNotNull(appMetadata.O);
                    MeasurementDatabase db5 = this.database;
                    requireInitialized(db5);
                    Preconditions.checkNotEmpty(appId);

                    db5.assertTransactionOpen();
                    db5.beginTransactionOnly();
                    // Stored count of earlier first opens for this app; a negative value leaves
                    // _pfo at 0.
                    long l3 = db5.getFirstOpenCount(appId, "first_open_count");
                    if (this.appContext.getContext().getPackageManager() == null) {
                        AppLogger logger = this.getLogger();
                        logger.getErrorLogger().logArg("PackageManager is null, first open report might be inaccurate. appId", AppLogger.wrapSensitive(appId));
                    } else {
                        PackageInfo info;
                        try {
                            info = PackageHelperProvider.getPackageHelper(this.appContext.getContext()).getPackageInfo(appId, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            AppLogger logger = this.getLogger();
                            logger.getErrorLogger().logArgs("Package info is null, first open report might be inaccurate. appId", AppLogger.wrapSensitive(appId), e);
                            info = null;
                        }

                        // A first install time of 0 means it is unknown, and then neither _uwa nor
                        // _fi is set.
                        if (info != null) {
                            long firstInstallTime = info.firstInstallTime;
                            if (firstInstallTime != 0L) {
                                boolean firstInstall;
                                // Different install and update times mean the app was updated
                                // after it was installed. With FIRST_OPEN_COUNT_ENABLED, _uwa
                                // becomes 1 only when no earlier first open was counted (l3 == 0);
                                // without that flag any update sets it. Example: installed at 1000
                                // and updated at 5000 with l3 = 0 gives _uwa = 1 and _fi = 0.
                                if (firstInstallTime != info.lastUpdateTime) {
                                    if (this.getAppSettings().isFeatureEnabled(null, FeatureFlag.FIRST_OPEN_COUNT_ENABLED)) {
                                        if (l3 == 0L) {
                                            bundle.putLong("_uwa", 1L);
                                            l3 = 0L;
                                        }
                                    } else {
                                        bundle.putLong("_uwa", 1L);
                                    }
                                    firstInstall = false;
                                } else {
                                    firstInstall = true;
                                }
                                // _fi is 1 only when the install and last update times are equal.
                                zzlk firstInstallProperty = new zzlk("_fi", l, Long.valueOf(firstInstall ? 1L : 0L), "auto");
                                this.setUserProperty(firstInstallProperty, appMetadata);
                            }
                        }

                        ApplicationInfo info1;
                        try {
                            info1 = PackageHelperProvider.getPackageHelper(this.appContext.getContext()).getApplicationInfo(appId, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            AppLogger logger = this.getLogger();
                            logger.getErrorLogger().logArgs("Application info is null, first open report might be inaccurate. appId", AppLogger.wrapSensitive(appId), e);
                            info1 = null;
                        }
                        if (info1 != null) {
                            // system app
                            if ((info1.flags & 1) != 0) {
                                bundle.putLong("_sys", 1L);
                            }
                            // updated system app
                            if ((info1.flags & 0x80) != 0) {
                                bundle.putLong("_sysu", 1L);
                            }
                        }
                    }
                    if (l3 >= 0L) {
                        bundle.putLong("_pfo", l3);
                    }
                    zzau firstOpenEvent = new zzau("_f", new zzas(bundle), "auto", l);
                    // First-open goes through processEvent2, so default event params and the
                    // per-app parameter cap apply before processEvent.
                    this.processEvent2(firstOpenEvent, appMetadata);
                } else {
                    // _fvt holds the same rounded hour, as the first visit time.
                    zzlk firstVisitTime = new zzlk("_fvt", l, Long.valueOf(l2), "auto");
                    this.setUserProperty(firstVisitTime, appMetadata);
                    this.getExecutor().assertOnWorker();
                    this.checkInitialized();
                    Bundle bundle = new Bundle();
                    bundle.putLong("_c", 1L);
                    bundle.putLong("_r", 1L);
                    bundle.putLong("_et", 1L);

                    if (appMetadata.Oo_4) {
                        bundle.putLong("_dac", 1L);
                    }
                    zzau firstVisitEvent = new zzau("_v", new zzas(bundle), "auto", l);
                    this.processEvent2(firstVisitEvent, appMetadata);
                }
            } else if (appMetadata.o_4) {
                Bundle bundle = new Bundle();
                zzau event = new zzau("_cd", new zzas(bundle), "auto", l);
                this.processEvent2(event, appMetadata);
            }
            MeasurementDatabase db4 = this.database;
            requireInitialized(db4);
            // Marking success just before the finally block commits every write of this pass
            // together.
            db4.setTransactionSuccessful();
        } finally {
            MeasurementDatabase db2 = this.database;
            requireInitialized(db2);
            db2.endTransaction();
        }
    }
    public int counter;

    /**
     * Checks only that initializeComponents has created the receiver and throws if not.
     */
    public final NetworkReceiver getNetworkReceiver() {
        NetworkReceiver networkReceiver = this.inputUploader;
        if (networkReceiver != null) {
            return networkReceiver;
        }
        throw new IllegalStateException("Network broadcast receiver not created");
    }

    public final ConfigStore getConfigCache() {
        ConfigStore configStore = this.configStore;
        requireInitialized(configStore);
        return configStore;
    }

    /**
     * Any connectivity change, up or down, reruns scheduleUpload, which registers or unregisters
     * the receiver and arms or cancels the upload.
     */
    public final void onConnectivityChanged(boolean connected) {
        scheduleUpload();
    }

    public final AppConfig getAppSettings() {
        return Preconditions.checkNotNull(this.appContext).getConfig();
    }

    /**
     * Loads or creates the stored AppInfo for appMetadata.O, copies the incoming metadata onto it,
     * and saves it only when something changed. Ids depend on consent: the resettable device id is
     * used only with AD_STORAGE, and a new app instance id only with ANALYTICS_STORAGE. Returns
     * the record even when it was left unchanged and unsaved.
     */
    public final AppInfo prepareAppMetadata(zzq appMetadata) {
        getExecutor().assertOnWorkerThread();
        checkInitialized();
        Preconditions.checkNotNull(appMetadata);
        Preconditions.checkNotEmpty(appMetadata.O);
        // A non-empty appMetadata.OOo replaces any listener already stored for this app.
        if (!appMetadata.OOo.isEmpty()) {
            this.appConfigListeners.put(appMetadata.O,
                    new AppConfigListener(this, appMetadata.OOo, null));
        }
        MeasurementDatabase database = this.database;
        requireInitialized(database);
        AppInfo previous = database.getAppInfo(appMetadata.O);
        // Stored consent is merged with the consent string carried in the metadata. The merged
        // value only drives the id decisions here and is not written back.
        ConsentSettings consent = loadConsent(appMetadata.O).merge(ConsentSettings.fromString(appMetadata.OOO, 100));
        ConsentType adStorage = ConsentType.AD_STORAGE;
        String deviceId;
        // Without AD_STORAGE the device id is the empty string, and it is never stored on the
        // record.
        if (consent.isGranted(adStorage)) {
            deviceId = this.appsManager.getResettableDeviceId(appMetadata.O, appMetadata.OO_5);
        } else {
            deviceId = "";
        }
        // A new app gets an instance id only under ANALYTICS_STORAGE and a device id only under
        // AD_STORAGE.
        if (previous == null) {
            previous = new AppInfo(this.appContext, appMetadata.O);
            if (consent.isGranted(ConsentType.ANALYTICS_STORAGE)) {
                previous.setAppInstanceId(this.generateAppInstanceId(consent));
            }
            if (consent.isGranted(adStorage)) {
                previous.setResettableDeviceId(deviceId);
            }
        } else if (consent.isGranted(adStorage) && deviceId != null && !deviceId.equals(previous.getResettableDeviceId())) {
            previous.setResettableDeviceId(deviceId);
            if (appMetadata.OO_5 && !"00000000-0000-0000-0000-000000000000".equals(this.appsManager.getAdvertisingId(appMetadata.O, consent).first)) {
                previous.setAppInstanceId(this.generateAppInstanceId(consent));
                MeasurementDatabase measurementDatabase = this.database;
                requireInitialized(measurementDatabase);
                if (measurementDatabase.getUserProperty(appMetadata.O, "_id") != null) {
                    MeasurementDatabase measurementDatabase2 = this.database;
                    requireInitialized(measurementDatabase2);
                    if (measurementDatabase2.getUserProperty(appMetadata.O, "_lair") == null) {
                        long now = this.getClock().currentTimeMillis();
                        EventRecord2 userProperty = new EventRecord2(appMetadata.O, "auto", "_lair", now, 1L);
                        MeasurementDatabase measurementDatabase3 = this.database;
                        requireInitialized(measurementDatabase3);
                        measurementDatabase3.saveUserProperty(userProperty);
                    }
                }
            }
        } else if (TextUtils.isEmpty(previous.getAppInstanceId()) && consent.isGranted(ConsentType.ANALYTICS_STORAGE)) {
            previous.setAppInstanceId(this.generateAppInstanceId(consent));
        }
        previous.setGmpAppId(appMetadata.o);
        previous.setAdmobAppId(appMetadata.oo);
        if (!TextUtils.isEmpty(appMetadata.oO)) {
            previous.setFirebaseInstanceId(appMetadata.oO);
        }
        // 0 means no version code was supplied, so the stored code is kept. Empty strings likewise
        // keep the stored names.
        long j = appMetadata.O_7;
        if (j != 0) {
            previous.setAppVersionInt(j);
        }
        if (!TextUtils.isEmpty(appMetadata.OO)) {
            previous.setAppVersion(appMetadata.OO);
        }
        previous.setGmpVersion(appMetadata.OO_4);
        String str = appMetadata.Oo;
        if (str != null) {
            previous.setAppStore(str);
        }
        previous.setDevCertHash(appMetadata.o_3);
        previous.setDynamiteVersion(appMetadata.O_8);
        if (!TextUtils.isEmpty(appMetadata.O0)) {
            previous.setHealthMonitor(appMetadata.O0);
        }
        previous.setAdIdCollectionEnabled(appMetadata.OO_5);
        previous.setAllowAdPersonalization(appMetadata.O_10);
        previous.setTargetOsVersion(appMetadata.oO_2);
        ConfigFlags.resetFlag();
        // Safelisted events are copied when either the global flag or the per-app flag is on;
        // otherwise the stored list stays.
        if (getAppSettings().isEnabled(null, FeatureFlags.safelistedEvents)
                || getAppSettings().isEnabled(appMetadata.O, FeatureFlags.safelistedEventsForApp)) {
            previous.setSafelistedEvents(appMetadata.OO0);
        }
        SessionStitchingFlags.init();
        // With the token flag on, the token is copied. With it off and the clear flag on, the
        // stored token is removed. With both off it is left as stored.
        if (getAppSettings().isEnabled(null, FeatureFlags.sessionStitchingToken)) {
            previous.setSessionStitchingToken(appMetadata.O_11);
        } else {
            SessionStitchingFlags.init();
            if (getAppSettings().isEnabled(null, FeatureFlags.clearSessionStitchingToken)) {
                previous.setSessionStitchingToken(null);
            }
        }
        AdServicesFlags.init();
        if (getAppSettings().isEnabled(null, FeatureFlags.adServices)) {
            previous.setAdServicesEnabled(appMetadata.O0_6);
        }
        AdServicesTimestampFlags.init();
        if (getAppSettings().isEnabled(null, FeatureFlags.adServicesTimestamp)) {
            previous.setAdServicesTimestamp(appMetadata.oo_3);
        }
        // isDirty avoids a database write when the incoming metadata matched the stored record.
        if (previous.isDirty()) {
            MeasurementDatabase measurementDatabase4 = this.database;
            requireInitialized(measurementDatabase4);
            measurementDatabase4.saveAppInfo(previous);
        }
        return previous;
    }

    public final AuxiliaryStore getSecondaryStore() {
        AuxiliaryStore auxiliaryStore = this.eventSender;
        requireInitialized(auxiliaryStore);
        return auxiliaryStore;
    }

    /**
     * Completes an upload started by uploadEvents. On 200 or 204 without an error, it deletes the
     * uploaded queue rows in one transaction and then either uploads the next batch at once or
     * reschedules. On any other outcome it records the failure times, bumps the retry count of
     * those rows and reschedules. Its finally block clears the network-in-flight flag and lets
     * stopUploadServices run queued tasks.
     */
    public final void handleUploadResponse(int statusCode, Throwable error, byte[] body, String unused) {
        getExecutor().assertOnWorkerThread();
        checkInitialized();
        try {
            // A null body is treated as empty, so its length can be logged.
            if (body == null) {
                body = new byte[0];
            }
            // inFlightBundles is cleared at once, so a new upload may start after this response is
            // processed.
            List<Long> list = Preconditions.checkNotNull(this.inFlightBundles);
            this.inFlightBundles = null;
            // 200 and 204 without an error count as a successful upload
            if ((statusCode == 200 || statusCode == 204) && error == null) {
                try {
                    // Success sets lastSuccessfulUpload, clears lastFailedUpload and reschedules
                    // before the rows are deleted.
                    this.appsManager.lastSuccessfulUpload.set(this.getClock().currentTimeMillis());
                    this.appsManager.lastFailedUpload.set(0L);
                    scheduleUpload();
                    this.getLogger().getVerboseLogger().log("Successful upload. Got network response. code, size", statusCode, body.length);
                    MeasurementDatabase measurementDatabase = this.database;
                    requireInitialized(measurementDatabase);
                    measurementDatabase.beginTransaction();
                    try {
                        for (Long l : list) {
                            try {
                                MeasurementDatabase measurementDatabase2 = this.database;
                                requireInitialized(measurementDatabase2);
                                long j = l;
                                measurementDatabase2.checkOnWorkerThread();
                                measurementDatabase2.checkInitialized();
                                SQLiteDatabase sqliteDatabase = measurementDatabase2.getWritableDatabase();
                                String[] whereArgs = new String[1];
                                whereArgs[0] = String.valueOf(j);
                                try {
                                    // Each row id must delete exactly one queue row; any other
                                    // count is turned into an SQLiteException.
                                    if (sqliteDatabase.delete("queue", "rowid=?", whereArgs) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException e) {
                                    ((AppComponent) measurementDatabase2).app.getLogger().getErrorLogger().log("Failed to delete a bundle in a queue table", e);
                                    throw e;
                                }
                            } catch (SQLiteException deleteError) {
                                // The delete error is swallowed only for row ids listed in
                                // pendingEvents, which resetAnalyticsData fills after deleting the
                                // queue. For any other id the exception leaves the loop,
                                // endTransaction rolls back the deletes, and the outer handler
                                // suspends uploads.
                                List<Long> list2 = this.pendingEvents;
                                if (list2 == null || !list2.contains(l)) {
                                    throw deleteError;
                                }
                            }
                        }
                        MeasurementDatabase measurementDatabase3 = this.database;
                        requireInitialized(measurementDatabase3);
                        measurementDatabase3.setTransactionSuccessful();
                    } finally {
                        MeasurementDatabase measurementDatabase4 = this.database;
                        requireInitialized(measurementDatabase4);
                        measurementDatabase4.endTransaction();
                    }
                    this.pendingEvents = null;
                    NetworkConnectivityChecker networkConnectivityChecker = this.eventLogger;
                    requireInitialized(networkConnectivityChecker);
                    // With the network up and more queued data, the next batch is uploaded right
                    // away. Otherwise lastCheckTime is reset, so the next uploadEvents cycle reads
                    // the newest raw rowid again.
                    if (networkConnectivityChecker.isNetworkConnected() && isUploadReady()) {
                        uploadEvents();
                    } else {
                        lastCheckTime = -1;
                        scheduleUpload();
                    }
                    // Clears any earlier upload suspension.
                    lastDispatchTime = 0;
                    return;
                } catch (SQLiteException dbError) {
                    this.getLogger().getErrorLogger().log("Database error while trying to delete uploaded bundles", dbError);
                    // Recording elapsedRealtime here makes scheduleUpload keep uploads suspended
                    // for the following hour.
                    lastDispatchTime = this.getClock().elapsedRealtime();
                    this.getLogger().getVerboseLogger().log("Disable upload, time", lastDispatchTime);
                    return;
                }
            }
            this.getLogger().getVerboseLogger().log("Network upload failed. Will retry later. code, error", statusCode, error);
            // Every failure records both timestamps, including a success code that came with an
            // error. scheduleUpload reads lastConfigFailureTime to back off.
            this.appsManager.lastFailedUpload.set(this.getClock().currentTimeMillis());
            this.appsManager.lastConfigFailureTime.set(this.getClock().currentTimeMillis());
            // Only 503 and 429 record a backoff timestamp. Every other failure updates only
            // the failure timestamps.
            if (statusCode == 503 || statusCode == 429) {
                this.appsManager.lastBackoff.set(this.getClock().currentTimeMillis());
                this.appsManager.lastServerErrorTime.set(this.getClock().currentTimeMillis());
            }
            MeasurementDatabase measurementDatabase = this.database;
            requireInitialized(measurementDatabase);
            // The rows stay in the queue; only their retry counts change.
            measurementDatabase.incrementRetryCount(list);
            scheduleUpload();
        } finally {
            // initialized is the network-in-flight flag that uploadEvents sets just before
            // sending.
            initialized = false;
            stopUploadServices();
        }
    }

    public final NetworkConnectivityChecker getUploader() {
        NetworkConnectivityChecker networkConnectivityChecker = this.eventLogger;
        requireInitialized(networkConnectivityChecker);
        return networkConnectivityChecker;
    }

    public final MeasurementDatabase getDatabase() {
        MeasurementDatabase measurementDatabase = this.database;
        requireInitialized(measurementDatabase);
        return measurementDatabase;
    }

    public final AppInfoProvider getAppInfoProvider() {
        return this.appContext.getAppInfoProvider();
    }

    @Override
    public final AppLogger getLogger() {
        return Preconditions.checkNotNull(this.appContext).getLogger();
    }

    /**
     * Rebuilds a zzq from the stored AppInfo and consent for appId and passes the event to
     * processEvent2. The event is dropped when no app record or version name is stored, or when
     * the installed package version differs from the stored one. A package that cannot be found is
     * only warned about (not for "_ui"), and the event still goes through.
     */
    public final void dispatchEventForApp(zzau zzauVar, String str) {
        LogWriter logWriter;
        Object wrapSensitive;
        String str2;
        MeasurementDatabase measurementDatabase = this.database;
        requireInitialized(measurementDatabase);
        AppInfo appInfo = measurementDatabase.getAppInfo(str);
        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppVersion())) {
            this.getLogger().getDebugLogger().log("No app data available; dropping event", str);
            return;
        }
        Boolean versionMatches = this.isAppVersionMatch(appInfo);
        if (versionMatches == null) {
            if (!"_ui".equals(zzauVar.O)) {
                logWriter = this.getLogger().getWarnLogger();
                str2 = "Could not find package. appId";
                wrapSensitive = AppLogger.wrapSensitive(str);
                logWriter.log(str2, wrapSensitive);
            }
        } else if (!versionMatches.booleanValue()) {
            logWriter = this.getLogger().getErrorLogger();
            str2 = "App version does not match; dropping event. appId";
            wrapSensitive = AppLogger.wrapSensitive(str);
            logWriter.log(str2, wrapSensitive);
            return;
        }
        String gmpAppId = appInfo.getGmpAppId();
        String appVersion = appInfo.getAppVersion();
        long appVersionInt = appInfo.getAppVersionInt();
        String appStore = appInfo.getAppStore();
        long gmpVersion = appInfo.getGmpVersion();
        long devCertHash = appInfo.getDevCertHash();
        boolean measurementEnabled = appInfo.isMeasurementEnabled();
        String firebaseInstanceId = appInfo.getFirebaseInstanceId();
        appInfo.getDynamiteVersion();
        boolean adIdCollectionEnabled = appInfo.isAdIdCollectionEnabled();
        String admobAppId = appInfo.getAdmobAppId();
        Boolean allowAdPersonalization = appInfo.getAllowAdPersonalization();
        long targetOsVersion = appInfo.getTargetOsVersion();
        List<String> safelistedEvents = appInfo.getSafelistedEvents();
        // Consent comes from loadConsent, so a cache miss also reads and caches the stored row.
        String consentSettings = loadConsent(str).toSerializedString();
        boolean adServicesEnabled = appInfo.isAdServicesEnabled();
        long adServicesTimestamp = appInfo.getAdServicesTimestamp();
        // Arguments that AppInfo does not store are passed as fixed false, 0, null or empty
        // values.
        processEvent2(zzauVar, new zzq(str, gmpAppId, appVersion, appVersionInt, appStore, gmpVersion, devCertHash, null, measurementEnabled, false, firebaseInstanceId, 0L, 0L, 0, adIdCollectionEnabled, false, admobAppId, allowAdPersonalization, targetOsVersion, safelistedEvents, null, consentSettings, "", null, adServicesEnabled, adServicesTimestamp));
    }

    /**
     * Does the same lookup and version check as dispatchEventForApp but returns the rebuilt
     * metadata instead of logging an event. Null means no app record, no version name or a version
     * mismatch; a package that cannot be found does not count as a mismatch.
     */
    public final zzq buildEventDataForApp(String str) {
        MeasurementDatabase measurementDatabase = this.database;
        requireInitialized(measurementDatabase);
        AppInfo appInfo = measurementDatabase.getAppInfo(str);
        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppVersion())) {
            this.getLogger().getDebugLogger().log("No app data available; dropping", str);
            return null;
        }
        Boolean versionMatches = this.isAppVersionMatch(appInfo);
        if (versionMatches == null || versionMatches.booleanValue()) {
            String gmpAppId = appInfo.getGmpAppId();
            String appVersion = appInfo.getAppVersion();
            long appVersionInt = appInfo.getAppVersionInt();
            String appStore = appInfo.getAppStore();
            long gmpVersion = appInfo.getGmpVersion();
            long devCertHash = appInfo.getDevCertHash();
            boolean measurementEnabled = appInfo.isMeasurementEnabled();
            String firebaseInstanceId = appInfo.getFirebaseInstanceId();
            appInfo.getDynamiteVersion();
            boolean adIdCollectionEnabled = appInfo.isAdIdCollectionEnabled();
            String admobAppId = appInfo.getAdmobAppId();
            Boolean allowAdPersonalization = appInfo.getAllowAdPersonalization();
            long targetOsVersion = appInfo.getTargetOsVersion();
            List<String> safelistedEvents = appInfo.getSafelistedEvents();
            String consentSettings = loadConsent(str).toSerializedString();
            boolean adServicesEnabled = appInfo.isAdServicesEnabled();
            long adServicesTimestamp = appInfo.getAdServicesTimestamp();
            return new zzq(str, gmpAppId, appVersion, appVersionInt, appStore, gmpVersion, devCertHash, null, measurementEnabled, false, firebaseInstanceId, 0L, 0L, 0, adIdCollectionEnabled, false, admobAppId, allowAdPersonalization, targetOsVersion, safelistedEvents, null, consentSettings, "", null, adServicesEnabled, adServicesTimestamp);
        }
        this.getLogger().getErrorLogger().log("App version does not match; dropping. appId", AppLogger.wrapSensitive(str));
        return null;
    }

    /**
     * Starts a remote config request for the app and returns without waiting; the result goes to
     * the LogCallbackForwarder built for this manager. An app with neither a gmp nor an admob app
     * id is answered locally with code 204, which onConfigFetched stores as an empty config
     * without any network request.
     */
    public final void fetchRemoteConfig(AppInfo appInfo) {
        getExecutor().assertOnWorkerThread();
        if (TextUtils.isEmpty(appInfo.getGmpAppId()) && TextUtils.isEmpty(appInfo.getAdmobAppId())) {
            onConfigFetched(Preconditions.checkNotNull(appInfo.getAppId()), 204, null, null, null);
            return;
        }

        AppComponent app = this.connectivityMonitor;
        Uri.Builder builder = new Uri.Builder();
        // The gmp app id is preferred in the path and the admob app id is the fallback. Example:
        // the path config/app/<id> with platform=android, gmp_version and runtime_version=0 as
        // query parameters.
        String configAppId = appInfo.getGmpAppId();
        if (TextUtils.isEmpty(configAppId)) {
            configAppId = appInfo.getAdmobAppId();
        }
        // Scheme and authority are read from flags each time a URL is built.
        Uri.Builder appendQueryParameter = builder.scheme((String) FeatureFlags.configUrlScheme.get(null)).encodedAuthority((String) FeatureFlags.configUrlAuthority.get(null)).path("config/app/" + String.valueOf(configAppId)).appendQueryParameter("platform", "android");
        app.app.getConfig().getGmpVersion();
        appendQueryParameter.appendQueryParameter("gmp_version", String.valueOf(79000L)).appendQueryParameter("runtime_version", "0");
        String configUrl = builder.build().toString();

        try {
            String appId = Preconditions.checkNotNull(appInfo.getAppId());
            URL url = new URL(configUrl);
            getLogger().getVerboseLogger().log("Fetching remote configuration", appId);
            ConfigStore store = configStore;
            requireInitialized(store);
            RemoteConfig cachedConfig = store.getRemoteConfig(appId);
            ConfigStore store2 = configStore;
            requireInitialized(store2);
            String lastModified = store2.getLastModified(appId);
            CompactMap<String, String> headers = null;
            // Conditional request headers are only sent when a config is already cached
            if (cachedConfig != null) {
                // If-Modified-Since carries the stored Last-Modified value and If-None-Match the
                // stored ETag. Each is added only when non-empty, and headers stays null when
                // neither is.
                if (!TextUtils.isEmpty(lastModified)) {
                    headers = new CompactMap<>();
                    headers.put("If-Modified-Since", lastModified);
                }
                ConfigStore store3 = configStore;
                requireInitialized(store3);
                String eTag = store3.getETag(appId);
                if (!TextUtils.isEmpty(eTag)) {
                    if (headers == null) {
                        headers = new CompactMap<>();
                    }
                    headers.put("If-None-Match", eTag);
                }
            }
            // Set just before the request is queued. onConfigFetched clears it in its finally
            // block, and stopUploadServices holds off while it is true.
            configFetchInFlight = true;
            NetworkConnectivityChecker uploader = eventLogger;
            requireInitialized(uploader);
            LogCallbackForwarder callback = new LogCallbackForwarder(this);
            uploader.checkOnWorkerThread();
            uploader.checkInitialized();
            Preconditions.checkNotNull(url);
            Preconditions.checkNotNull(callback);
            ((AppComponent) uploader).app.getScheduler().executeNetworkTask(new ConfigFetchTask(uploader, appId, url, null, headers, callback));
        } catch (MalformedURLException e) {
            // The URL is parsed before configFetchInFlight is set, so a bad URL only logs and
            // leaves the flag unchanged.
            getLogger().getErrorLogger().log("Failed to parse config URL. Not fetching. appId", AppLogger.wrapSensitive(appInfo.getAppId()), configUrl);
        }
    }
  /**
   * uploadEvents only reschedules while this is above 0.
   */
  public long lastFireTime;
  public List deferredItems;

  /**
   * Runs one upload cycle. It first folds raw events into queued bundles through processBundle,
   * then sends up to the configured number of queued bundles for the first app that has any. With
   * nothing queued, it starts a config fetch for one app whose config is stale and that has raw
   * events. The request finishes later in handleUploadResponse, and the finally block resets
   * dataReady and calls stopUploadServices.
   */
  public final void uploadEvents() {
    this.getExecutor().assertOnThread();
    this.checkInitialized();
    this.dataReady = true;

    try {
      this.appContext.ensureFetched();
      // A null setting means the host has not decided yet. True means uploads are meant to go
      // through the service, so nothing is sent from here.
      Boolean wifiSetting = this.appContext.getSettings().isServiceEnabled();
      if (wifiSetting == null) {
        this.getLogger().getWarnLogger()
           .log("Upload data called on the client side before use of service was decided");
        return;
      }

      if (wifiSetting.booleanValue()) {
        this.getLogger().getErrorLogger()
           .log("Upload called in the client side when service should be used");
        return;
      }

      if (this.lastFireTime > 0L) {
        this.scheduleUpload();
        return;
      }

      this.getExecutor().assertOnThread();
      // Non-null inFlightBundles means an earlier upload is still in flight; its row ids are held
      // until the result arrives.
      if (this.inFlightBundles != null) {
        this.getLogger().getVerboseLogger().log("Uploading requested multiple times");
        return;
      }

      NetworkConnectivityChecker connectivityChecker = this.eventLogger;
      requireInitialized(connectivityChecker);
      if (!connectivityChecker.isNetworkConnected()) {
        this.getLogger().getVerboseLogger()
           .log("Network not connected, ignoring upload request");
        this.scheduleUpload();
        return;
      }

      long currentTimeMillis = this.getClock().millis();
      AppConfig appConfig = this.getAppSettings();
      ConfigKey batchLimitKey = MeasurementConstants.MAX_BATCH_PASSES;
      String packageName = null;
      // packageName is null, so the batch pass limit is read from the global config rather than
      // per app.
      int maxBatchCount = appConfig.getIntConfig(packageName, batchLimitKey);
      this.getAppSettings();
      // processBundle receives currentTime minus the recent window as the boundary for the raw
      // events it reads.
      long recentWindow = AppConfig.getRecentWindow();
      long recentWindowStartTime = currentTimeMillis - recentWindow;

      // processBundle returns false once no raw events are left, so this loop makes at most
      // maxBatchCount passes with one bundle per pass.
      for (int batchCounter = 0; batchCounter < maxBatchCount; ++batchCounter) {
         boolean isBatchSuccess = this.processBundle(packageName, recentWindowStartTime);
         if (!isBatchSuccess) {
            break;
         }
      }

      // Only logs how long it has been since the last upload attempt; the value does not change
      // what is sent.
      long lastUploadAttempt = this.appsManager.uploadTracker.millis();
      if (lastUploadAttempt != 0L) {
         this.getLogger().getDebugLogger().logValue(
            "Uploading events. Elapsed time since last upload attempt (ms)",
            Math.abs(currentTimeMillis - lastUploadAttempt));
      }

      MeasurementDatabase db = this.database;
      requireInitialized(db);
      // The first app id that has queued bundles decides which app this cycle uploads for.
      String appId = db.getFirstPendingAppId();
      boolean appIdEmpty = TextUtils.isEmpty(appId);
      if (appIdEmpty) {
         // Nothing queued for upload: refresh an expired config of an app with pending events instead.
         this.lastCheckTime = -1L;
         MeasurementDatabase database2 = this.database;
         requireInitialized(database2);
         this.getAppSettings();
         long recentWindow1 = AppConfig.getRecentWindow();
         long window = currentTimeMillis - recentWindow1;
         database2.verifyReady();
         database2.verifyStarted();
         String expiredAppId = null;
         Cursor expiredCursor = null;

         try {
            SQLiteDatabase sqliteDatabase1 = database2.getWritableDatabase();
            // Among apps with raw events whose config was fetched before the window start, picks
            // the one whose failed fetch time is oldest. At most one app is refreshed per cycle.
            String sql = "select app_id from apps where app_id in (select distinct app_id from raw_events) and config_fetched_time < ? order by failed_config_fetch_time limit 1;";
            String[] selectionArgs = new String[]{String.valueOf(window)};
            expiredCursor = sqliteDatabase1.rawQuery(sql, selectionArgs);
            if (expiredCursor.moveToFirst()) {
               expiredAppId = expiredCursor.getString(0);
            } else {
               database2.app.getLogger().getVerboseLogger()
                  .log("No expired configs for apps with pending events");
            }
         } catch (SQLiteException sqlQuery) {
            database2.app.getLogger().getErrorLogger().logValue("Error selecting expired configs", sqlQuery);
         } finally {
            if (expiredCursor != null) {
               expiredCursor.close();
            }
         }

         if (!TextUtils.isEmpty(expiredAppId)) {
            MeasurementDatabase database3 = this.database;
            requireInitialized(database3);
            AppInfo appInfo = database3.getAppInfo(expiredAppId);
            if (appInfo != null) {
               this.fetchConfig(appInfo);
            }
         }
      } else {
         // lastCheckTime is captured only while it is -1, so later cycles keep the same boundary
         // until a success path or an empty queue resets it.
         if (this.lastCheckTime == -1L) {
            MeasurementDatabase rawEventsDb = this.database;
            requireInitialized(rawEventsDb);
            long newestRowId = -1L;
            Cursor rowCursor = null;

            try {
               rowCursor = rawEventsDb.getWritableDatabase()
                  .rawQuery("select rowid from raw_events order by rowid desc limit 1;", null);
               if (rowCursor.moveToFirst()) {
                  newestRowId = rowCursor.getLong(0);
               }
            } catch (SQLiteException e) {
               rawEventsDb.app.getLogger().getErrorLogger().logValue("Error querying raw events", e);
            } finally {
               if (rowCursor != null) {
                  rowCursor.close();
               }
            }

            this.lastCheckTime = newestRowId;
         }

         // Both limits are per app. A bundle count or size limit of 0 or below makes the
         // checkArgument calls below throw.
         int bundleLimit = this.getAppSettings().getIntConfig(appId, MeasurementConstants.MAX_BUNDLES_PER_UPLOAD);
         int maxBundleSize = this.getAppSettings().getIntConfig(appId, MeasurementConstants.MAX_BATCH_SIZE);
         int maxApiBatchSize = Math.max(0, maxBundleSize);
         MeasurementDatabase storage = this.database;
         requireInitialized(storage);
         storage.verifyReady();
         storage.verifyStarted();
         Preconditions.checkArgument(bundleLimit > 0);
         Preconditions.checkArgument(maxApiBatchSize > 0);
         Preconditions.checkNotEmpty(appId);
         List apiBatch;
         Cursor cursorDb = null;

         try {
            SQLiteDatabase sqliteDatabase7 = storage.getWritableDatabase();
            String[] columns = new String[]{"rowid", "data", "retry_count"};
            String selection = "app_id=?";
            String[] selectionArgs = new String[]{appId};
            // Reads the oldest bundles first, ordered by rowid, and at most bundleLimit rows.
            cursorDb = sqliteDatabase7.query("queue", columns, selection, selectionArgs, null, null, "rowid", String.valueOf(bundleLimit));
            if (cursorDb.moveToFirst()) {
               apiBatch = new ArrayList();
               int sizeLimit = 0;

               do {
                  long rowId = cursorDb.getLong(0);

                  try {
                     // Each queue row holds a gzip-compressed bundle, which is inflated in
                     // 1024-byte chunks before its size is counted.
                     byte[] data = cursorDb.getBlob(1);
                     MeasurementPayloadHelper payloadHelper = storage.manager.dbHelper;
                     requireInitialized(payloadHelper);

                     byte[] unzipped;
                     try {
                        ByteArrayInputStream in = new ByteArrayInputStream(data);
                        GZIPInputStream gzinputstream = new GZIPInputStream(in);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];

                        while (true) {
                           int read = gzinputstream.read(buffer);
                           // read returns -1 at the end of the stream; 0 is treated as the end
                           // too.
                           if (read <= 0) {
                              gzinputstream.close();
                              in.close();
                              unzipped = out.toByteArray();
                              break;
                           }

                           out.write(buffer, 0, read);
                        }
                     } catch (IOException e) {
                        payloadHelper.app.getLogger().getErrorLogger().logValue("Failed to ungzip content", e);
                        // Rethrown to the per-row handler below, which logs the failure and moves
                        // on to the next row.
                        throw e;
                     }

                     // Stop once the next bundle would push a non-empty batch over the size limit.
                     if (!apiBatch.isEmpty() && unzipped.length + sizeLimit > maxApiBatchSize) {
                        break;
                     }

                     MessageBuilder reader;
                     try {
                        reader = (MessageBuilder) MeasurementPayloadHelper.mergeFrom(EventBundle.newBuilder(), unzipped);
                     } catch (IOException e) {
                        storage.app.getLogger().getErrorLogger()
                           .logWithCause("Failed to merge queued bundle. appId",
                              MeasurementLogger.wrapSensitive(appId), e);
                        // In a do-while, continue jumps to the loop condition. An unreadable
                        // bundle is skipped, its bytes are not counted, and its row id is not
                        // added to the batch.
                        continue;
                     }

                     // A non-null retry_count column is copied onto the bundle builder through
                     // setVersion.
                     if (!cursorDb.isNull(2)) {
                        reader.setVersion(cursorDb.getInt(2));
                     }

                     // Example with a 1000-byte limit and bundles of 600, 300 and 200 bytes: 600
                     // goes into the empty batch, 300 brings the total to 900, and 200 would make
                     // 1100, so the loop stops with two bundles. A first bundle larger than the
                     // limit is still taken, alone.
                     sizeLimit += unzipped.length;
                     apiBatch.add(Pair.create((EventBundle) reader.build(), Long.valueOf(rowId)));
                  } catch (IOException e) {
                     storage.app.getLogger().getErrorLogger()
                        .logWithCause("Failed to unzip queued bundle. appId",
                           MeasurementLogger.wrapSensitive(appId), e);
                  }
               } while (cursorDb.moveToNext() && sizeLimit <= maxApiBatchSize);
            } else {
               apiBatch = Collections.emptyList();
            }
         } catch (SQLiteException error) {
            storage.app.getLogger().getErrorLogger()
               .logWithCause("Error querying bundles. appId", MeasurementLogger.wrapSensitive(appId), error);
            // A query error leaves nothing to send, so this cycle ends without an upload.
            apiBatch = Collections.emptyList();
         } finally {
            if (cursorDb != null) {
               cursorDb.close();
            }
         }

         if (!apiBatch.isEmpty()) {
            // With ad storage granted, only bundles sharing the first non-empty origin go into one upload.
            if (this.loadConsent(appId).isGranted(ConsentType.AD_STORAGE)) {
               String origin = null;
               Iterator bundleIterator = apiBatch.iterator();

               while (bundleIterator.hasNext()) {
                  EventBundle eventBundle = (EventBundle) ((Pair) bundleIterator.next()).first;
                  if (!eventBundle.getOrigin().isEmpty()) {
                     origin = eventBundle.getOrigin();
                     break;
                  }
               }

               if (origin != null) {
                  for (int bundleIndex = 0; bundleIndex < apiBatch.size(); ++bundleIndex) {
                     EventBundle eventBundle = (EventBundle) ((Pair) apiBatch.get(bundleIndex)).first;
                     if (!eventBundle.getOrigin().isEmpty() && !eventBundle.getOrigin().equals(origin)) {
                        // Example: origins "", "a", "", "b", "a" pick "a" and cut the batch before
                        // index 3, keeping the first three. Rows after the cut stay queued for a
                        // later cycle.
                        apiBatch = apiBatch.subList(0, bundleIndex);
                        break;
                     }
                  }
               }
            }

            EventBatchBuilder batchBuilder = EventBatch.newBuilder();
            int bundleCount = apiBatch.size();
            // Row ids are collected in batch order and become inFlightBundles, which
            // handleUploadResponse deletes on success or retries on failure.
            List rowIds = new ArrayList(apiBatch.size());
            // The first loadConsent call fills consentCache if needed, so the repeated calls here
            // are served from the cache.
            boolean delegateAllowed = this.getAppSettings().isDelegateEnabled(appId) && this.loadConsent(appId).isGranted(ConsentType.AD_STORAGE);
            boolean adStorageGranted = this.loadConsent(appId).isGranted(ConsentType.AD_STORAGE);
            boolean analyticsGranted = this.loadConsent(appId).isGranted(ConsentType.ANALYTICS_STORAGE);
            ConfigFlags.resetFlag();
            boolean keepSummaries = this.getAppSettings().getBooleanConfig(appId, MeasurementConstants.ENABLE_SUMMARIES);

            for (int bundleIndex = 0; bundleIndex < bundleCount; ++bundleIndex) {
               MessageBuilder bundleBuilder = (MessageBuilder) ((EventBundle) ((Pair) apiBatch.get(bundleIndex)).first).toBuilder();
               rowIds.add((Long) ((Pair) apiBatch.get(bundleIndex)).second);
               this.getAppSettings().refreshConfig();
               // Every bundle in the batch is stamped with the same currentTimeMillis taken at the
               // start of this cycle.
               bundleBuilder.setCapacity(79000L);
               bundleBuilder.setBudget(currentTimeMillis);
               this.appContext.ensureFetched();
               bundleBuilder.setEnabled(false);
               // Without delegation or ad storage the extras are removed. Without ad storage the
               // entries and tags are removed, and without analytics storage the targets are
               // removed. All of this happens before the per-app filters run.
               if (!delegateAllowed) {
                  bundleBuilder.clearExtras();
               }

               if (!adStorageGranted) {
                  bundleBuilder.clearEntries();
                  bundleBuilder.clearTags();
               }

               if (!analyticsGranted) {
                  bundleBuilder.clearTargets();
               }

               // Per-app filters run after the consent-based clearing and before summaries are
               // dropped and the checksum is taken, so the checksum covers the final content.
               this.applyFilters(appId, bundleBuilder);
               if (!keepSummaries) {
                  bundleBuilder.clearSummaries();
               }

               // When enabled, the checksum is computed over the bundle serialized as it stands at
               // this point.
               if (this.getAppSettings().getBooleanConfig(appId, MeasurementConstants.ENABLE_BUNDLE_HASH)) {
                  byte[] bundleBytes = ((EventBundle) bundleBuilder.build()).toByteArray();
                  MeasurementPayloadHelper msgHelper = this.dbHelper;
                  requireInitialized(msgHelper);
                  bundleBuilder.setStartTime(msgHelper.computeChecksum(bundleBytes));
               }

               batchBuilder.addEvent(bundleBuilder);
            }

            String batchDump;
            // Level 2 is Log.VERBOSE. The text dump of the batch is built only when verbose
            // logging is on.
            if (Log.isLoggable(this.getLogger().getTag(), 2)) {
               MeasurementPayloadHelper dumpHelper = this.dbHelper;
               requireInitialized(dumpHelper);
               batchDump = dumpHelper.batchToString((EventBatch) batchBuilder.build());
            } else {
               batchDump = null;
            }

            requireInitialized(this.dbHelper);
            // The batch is serialized once here; its length is what the log line reports as the
            // uncompressed size.
            byte[] payload = ((EventBatch) batchBuilder.build()).toByteArray();
            EventData uploadTarget = this.connectivityMonitor.getEventData(appId);

            try {
               // The origin cut always keeps the first bundle and each bundle adds one row id, so
               // rowIds is not empty here.
               Preconditions.checkArgument(!rowIds.isEmpty());
               // inFlightBundles also serves as the in-flight marker checked near the start of
               // uploadEvents; a second upload keeps the first row id list.
               if (this.inFlightBundles != null) {
                  this.getLogger().getErrorLogger().log("Set uploading progress before finishing the previous upload");
               } else {
                  this.inFlightBundles = new ArrayList(rowIds);
               }

               this.appsManager.uploadAttemptTracker.set(currentTimeMillis);
               String uploadAppId = bundleCount > 0 ? batchBuilder.getEvent(0).getAppId() : "?";
               this.getLogger().getVerboseLogger().logFormatted("Uploading data. app, uncompressed size, data", uploadAppId, payload.length, batchDump);
               // Marks the network request as in flight; handleUploadResponse clears the flag in
               // its finally block.
               this.initialized = true;
               NetworkConnectivityChecker uploader = this.eventLogger;
               requireInitialized(uploader);
               URL uploadUrl = new URL(uploadTarget.getName());
               Map params = uploadTarget.getParams();
               // ResultForwarder is built for this manager and appId and receives the request's
               // outcome.
               ResultForwarder resultForwarder = new ResultForwarder(this, appId);
               uploader.verifyReady();
               uploader.verifyStarted();
               Preconditions.checkNotNull(uploadUrl);
               Preconditions.checkNotNull(payload);
               Preconditions.checkNotNull(resultForwarder);
               // The same ConfigFetchTask type used for config requests carries the payload and
               // parameter map here, and runs on the host executor.
               uploader.app.getExecutor().execute(new ConfigFetchTask(uploader, appId, uploadUrl, payload, params, resultForwarder));
            } catch (MalformedURLException e) {
               this.getLogger().getErrorLogger().logWithCause("Failed to parse upload URL. Not uploading. appId", MeasurementLogger.wrapSensitive(appId), uploadTarget.getName());
            }
         }
      }

    } finally {
      // dataReady is cleared whether the cycle uploaded, returned early or threw.
      this.dataReady = false;
      this.stopUploadServices();
    }
  }

  /**
   * Puts the consent in consentCache first, then writes it with conflict mode 5
   * (CONFLICT_REPLACE), so a conflicting row is replaced instead of failing the insert. A failed
   * write is only logged, and the cache keeps the new value either way.
   */
  public final void setConsent(String appId, ConsentSettings consent) {
    this.getExecutor().assertOnThread();
    this.checkInitialized();
    this.consentCache.put(appId, consent);
    MeasurementDatabase database = this.database;
    requireInitialized(database);
    Preconditions.checkNotNull(appId);
    Preconditions.checkNotNull(consent);
    database.verifyReady();
    database.verifyStarted();
    ContentValues values = new ContentValues();
    values.put("app_id", appId);
    // Stored in its toConsentString form, which loadConsent reads back through
    // ConsentSettings.parse.
    values.put("consent_state", consent.toConsentString());

    try {
      SQLiteDatabase writableDatabase = database.getWritableDatabase();
      long insertWithOnConflict = writableDatabase
              .insertWithOnConflict("consent_settings", null, values, 5);
      if (insertWithOnConflict == -1L) {
        database.app.getLogger().getErrorLogger()
                .logValue("Failed to insert/update consent setting (got -1). appId", MeasurementLogger.wrapSensitive(appId));
      }
    } catch (SQLiteException e) {
      database.app.getLogger().getErrorLogger()
              .logWithCause("Error storing consent setting. appId, error", MeasurementLogger.wrapSensitive(appId), e);
    }
  }

    /**
     * Checks a user property, stores it for request.O and, for "_sid", also advances the "_sno"
     * session number. A failed name or value check reports an error event and returns without
     * storing. The store runs in a transaction that also refreshes app metadata. When the insert
     * is refused for reaching the count limit, error code 9 is reported after the transaction is
     * marked successful.
     */
    public final void setUserProperty(zzlk property, zzq request) {
        getExecutor().checkOnWorkerThread();
        checkInitialized();

        if (!hasAppIdentifiers(request)) {
            return;
        }

        // When request.O_8 is false, only the app record is refreshed and the property is not
        // stored.
        if (!request.O_8) {
            prepareAppMetadata(request);
            return;
        }

        int limitError = getRandomSource().validateUserPropertyName(property.O_7);
        String propertyName;
        EventUtils utils;

        if (limitError != 0) {
            utils = getRandomSource();
            propertyName = property.O_7;
            getAppSettings();
            // The error event carries the name cut to 24 characters plus the original length; a
            // null name reports length 0.
            String truncatedName = utils.truncate(propertyName, 24, true);
            String rawName = property.O_7;
            int length = rawName != null ? rawName.length() : 0;
            getRandomSource().reportError(eventSink, request.O, limitError, "_ev", truncatedName, length);
            return;
        }

        limitError = getRandomSource().validateUserPropertyValue(property.O_7, property.i());
        if (limitError != 0) {
            utils = getRandomSource();
            propertyName = property.O_7;
            getAppSettings();
            String truncatedName = utils.truncate(propertyName, 24, true);
            Object rawValue = property.i();
            // Only string values report their length; other value types report 0.
            int length = rawValue != null && (rawValue instanceof String || rawValue instanceof CharSequence) ? rawValue.toString().length() : 0;
            getRandomSource().reportError(eventSink, request.O, limitError, "_ev", truncatedName, length);
            return;
        }

        // A null result rejects the value silently: nothing is stored and no error is reported.
        Object value = getRandomSource().normalizeUserPropertyValue(property.O_7, property.i());
        if (value == null) {
            return;
        }

        // Each new "_sid" also writes "_sno" = last session number + 1 through a recursive call.
        // Example: a stored "_sno" of 4 gives 5. With no usable "_sno" but a "_s" aggregate count
        // of 7, it gives 8; with neither, it gives 1.
        if ("_sid".equals(property.O_7)) {
            long currentSessionId = property.O_8;
            String gmpAppId = property.OO;
            String packageName = Preconditions.checkNotNull(request.O);
            requireInitialized(database);
            EventRecord2 previousSession = database.getUserProperty(packageName, "_sno");

            long lastSequentialSessionId;
            // A stored value that is not a Long is logged and treated as missing.
            if (previousSession != null && previousSession.value instanceof Long) {
                lastSequentialSessionId = ((Long) previousSession.value).longValue();
            } else {
                if (previousSession != null) {
                    getLogger().getWarnLogger().logOneArg("Retrieved last session number from database does not contain a valid (long) value", previousSession.value);
                }
                lastSequentialSessionId = 0L;
                requireInitialized(database);

                EventAggregate legacySession = database.getEventAggregate(packageName, "_s");

                if (legacySession != null) {
                    lastSequentialSessionId = legacySession.count;
                    getLogger().getVerboseLogger().logOneArg("Backfill the session number. Last used session number", lastSequentialSessionId);
                }
            }

            zzlk sequentialIdProp = new zzlk("_sno", currentSessionId, Long.valueOf(lastSequentialSessionId + 1L), gmpAppId);
            setUserProperty(sequentialIdProp, request);
        }

        EventRecord2 propertyRecord = new EventRecord2(Preconditions.checkNotNull(request.O), Preconditions.checkNotNull(property.OO), property.O_7, property.O_8, value);

        getLogger().getVerboseLogger().logTwoArgs("Setting user property", appContext.getNameFormatter().formatUserPropertyName(propertyRecord.name), value);

        requireInitialized(database);
        database.beginTransaction();
        try {
            // A changed "_id" value deletes the stored "_lair" property; a first or unchanged
            // "_id" keeps it.
            if ("_id".equals(propertyRecord.name)) {
                requireInitialized(database);
                EventRecord2 firebaseIdProperty = database.getUserProperty(request.O, "_id");

                if (firebaseIdProperty != null && !propertyRecord.value.equals(firebaseIdProperty.value)) {
                    requireInitialized(database);
                    database.deleteUserProperty(request.O, "_lair");
                }
            }

            // App metadata is refreshed inside the same transaction, before the property is
            // inserted.
            prepareAppMetadata(request);

            requireInitialized(database);
            // false leads to the "Too many unique user properties" error below; the property was
            // not stored.
            boolean stored = database.insertUserProperty(propertyRecord);
            // With STORE_SESSION_HASH on, a "_sid" update also stores a hash of request.OO0 on the
            // app record, which is written only when that changed it.
            if (getAppSettings().isFeatureEnabled(null, MeasurementConstants.STORE_SESSION_HASH) && "_sid".equals(property.O_7)) {
                requireInitialized(dbHelper);
                long sessionIdHash = dbHelper.stringHash(request.OO0);
                requireInitialized(database);
                AppInfo appInfo = database.getAppInfo(request.O);
                if (appInfo != null) {
                    appInfo.setSessionHash(sessionIdHash);
                    if (appInfo.hasChanges()) {
                        requireInitialized(database);
                        database.updateAppInfo(appInfo);
                    }
                }
            }
            requireInitialized(database);
            // Marked successful even when the insert was refused, so the metadata refresh and the
            // "_lair" cleanup still commit.
            database.setTransactionSuccessful();

            if (!stored) {
                getLogger().getErrorLogger().logTwoArgs("Too many unique user properties are set. Ignoring user property", appContext.getNameFormatter().formatUserPropertyName(propertyRecord.name), propertyRecord.value);
                getRandomSource().reportError(eventSink, request.O, 9, null, null, 0);
            }
        } finally {
            requireInitialized(database);
            database.endTransaction();
        }
    }

    /**
     * Runs the conditional user property lifecycle for an incoming event, then logs the event, all
     * in one transaction. Timed-out pending rows log their timeout events and are deleted, and
     * expired active rows are removed and their expiry events logged. Pending rows triggered by
     * this event's name are activated before the event itself is logged, and their triggered
     * events follow it. logEvent reads the stored user properties, so the logged event already
     * carries properties activated here and no longer carries expired ones.
     */
    public final void processEvent(zzau event, zzq request) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.O);

        getExecutor().checkOnWorkerThread();
        checkInitialized();

        String packageName = request.O;
        long eventTimestamp = event.O_8;
        EventParcel eventParcel = EventParcel.fromEvent(event);

        getExecutor().checkOnWorkerThread();
        ConditionalProperty listener = null;

        // The listener edits parameters only when it was registered for this same app id; for any
        // other app, null is passed to applyToParams.
        if (appListener != null && currentAppId != null && currentAppId.equals(packageName)) {
            listener = appListener;
        }

        EventUtils.applyToParams(listener, eventParcel.params, false);
        zzau processedEvent = eventParcel.toEvent();

        requireInitialized(dbHelper);

        // canProcessEvent can veto the event before any storage work.
        if (!MeasurementPayloadHelper.canProcessEvent(processedEvent, request)) {
            return;
        }

        if (!request.O_8) {
            prepareAppMetadata(request);
            return;
        }

        // A non-null safelist drops every event whose name is not on it. Listed events are rebuilt
        // with "ga_safelisted" = 1.
        List<String> safelistedEvents = request.O_11;
        if (safelistedEvents != null) {
            if (!safelistedEvents.contains(processedEvent.O)) {
                getLogger().getDebugLogger().logThreeArgs("Dropping non-safelisted event. appId, event name, origin", packageName, processedEvent.O, processedEvent.o);
                return;
            }

            Bundle eventParams = processedEvent.O_7.k();
            eventParams.putLong("ga_safelisted", 1L);

            processedEvent = new zzau(processedEvent.O, new zzas(eventParams), processedEvent.o, processedEvent.O_8);
        }

        requireInitialized(database);
        database.beginTransaction();
        try {
            List timedOutConditionalProps;
            List expiredConditionalProps;
            String eventName;
            List triggeredConditionalProps;

            // Timeout conditional user properties
            requireInitialized(database);
            Preconditions.checkNotEmpty(packageName);
            database.checkOnWorkerThread();
            database.ensureInitialized();
            // A negative event time skips each of the three lookups, so no property changes and
            // only the event itself is logged.
            if (eventTimestamp < 0L) {
                ((AppComponent) database).app.getLogger().getWarnLogger().logTwoArgs("Invalid time querying timed out conditional properties", AppLogger.wrapSensitive(packageName), eventTimestamp);
                timedOutConditionalProps = Collections.emptyList();
            } else {
                // Pending rows (active=0) whose creation time is more than trigger_timeout from
                // the event time. Example: created at 1000 with timeout 500, an event at 1600
                // gives 600 > 500, so the row times out.
                timedOutConditionalProps = database.queryConditionalProperties("active=0 and app_id=? and abs(? - creation_timestamp) > trigger_timeout", new String[]{packageName, String.valueOf(eventTimestamp)});
            }

            Iterator timeoutIterator = timedOutConditionalProps.iterator();
            while (timeoutIterator.hasNext()) {
                zzac timedOutConditionalProp = (zzac) timeoutIterator.next();
                if (timedOutConditionalProp != null) {
                    getLogger().getVerboseLogger().logThreeArgs("User property timed out", timedOutConditionalProp.O, appContext.getNameFormatter().formatUserPropertyName(timedOutConditionalProp.O_7.O_7), timedOutConditionalProp.O_7.i());
                    // The timeout event is logged at the incoming event's time before the row is
                    // deleted.
                    if (timedOutConditionalProp.O_10 != null) {
                        logEvent(new zzau(timedOutConditionalProp.O_10, eventTimestamp), request);
                    }

                    requireInitialized(database);
                    database.deleteConditionalProperty(packageName, timedOutConditionalProp.O_7.O_7);
                }
            }

            // Expire conditional user properties
            requireInitialized(database);
            Preconditions.checkNotEmpty(packageName);
            database.checkOnWorkerThread();
            database.ensureInitialized();
            if (eventTimestamp < 0L) {
                ((AppComponent) database).app.getLogger().getWarnLogger().logTwoArgs("Invalid time querying expired conditional properties", AppLogger.wrapSensitive(packageName), eventTimestamp);
                expiredConditionalProps = Collections.emptyList();
            } else {
                // Active rows whose triggered time is more than time_to_live from the event time.
                // abs also catches rows triggered after the event time.
                expiredConditionalProps = database.queryConditionalProperties("active<>0 and app_id=? and abs(? - triggered_timestamp) > time_to_live", new String[]{packageName, String.valueOf(eventTimestamp)});
            }

            List<zzau> expiredEvents = new ArrayList(expiredConditionalProps.size());

            Iterator expirationIterator = expiredConditionalProps.iterator();
            while (expirationIterator.hasNext()) {
                zzac expiredConditionalProp = (zzac) expirationIterator.next();
                if (expiredConditionalProp != null) {
                    getLogger().getVerboseLogger().logThreeArgs("User property expired", expiredConditionalProp.O, appContext.getNameFormatter().formatUserPropertyName(expiredConditionalProp.O_7.O_7), expiredConditionalProp.O_7.i());
                    requireInitialized(database);
                    // Expiry removes both the user property and the conditional row. Expiry events
                    // are collected and logged only after this loop.
                    database.deleteUserProperty(packageName, expiredConditionalProp.O_7.O_7);
                    if (expiredConditionalProp.OO_5 != null) {
                        expiredEvents.add(expiredConditionalProp.OO_5);
                    }
                    requireInitialized(database);
                    database.deleteConditionalProperty(packageName, expiredConditionalProp.O_7.O_7);
                }
            }

            Iterator<zzau> expiredEventIterator = expiredEvents.iterator();
            while (expiredEventIterator.hasNext()) {
                zzau expiredEvent = expiredEventIterator.next();
                logEvent(new zzau(expiredEvent, eventTimestamp), request);
            }

            // Fire active triggered conditional user properties
            requireInitialized(database);
            eventName = processedEvent.O;
            Preconditions.checkNotEmpty(packageName);
            Preconditions.checkNotEmpty(eventName);
            database.checkOnWorkerThread();
            database.ensureInitialized();
            if (eventTimestamp < 0L) {
                ((AppComponent) database).app.getLogger().getWarnLogger().logThreeArgs("Invalid time querying triggered conditional properties", AppLogger.wrapSensitive(packageName), ((AppComponent) database).app.getNameFormatter().formatEventName(eventName), eventTimestamp);
                triggeredConditionalProps = Collections.emptyList();
            } else {
                // Pending rows waiting for this event name whose creation lies within
                // trigger_timeout of the event time: the complement of the timeout query for this
                // name.
                triggeredConditionalProps = database.queryConditionalProperties("active=0 and app_id=? and trigger_event_name=? and abs(? - creation_timestamp) <= trigger_timeout", new String[]{packageName, eventName, String.valueOf(eventTimestamp)});
            }

            List<zzau> triggeredEvents = new ArrayList(triggeredConditionalProps.size());

            Iterator triggerIterator = triggeredConditionalProps.iterator();
            while (triggerIterator.hasNext()) {
                zzac triggeredConditionalProp = (zzac) triggerIterator.next();
                if (triggeredConditionalProp != null) {
                    zzlk triggeredUserProp = triggeredConditionalProp.O_7;
                    // The property takes the event time as its set time and the conditional row's
                    // origin.
                    EventRecord2 updatedProperty = new EventRecord2(
                            Preconditions.checkNotNull(triggeredConditionalProp.O), triggeredConditionalProp.o, triggeredUserProp.O_7,
                            eventTimestamp, Preconditions.checkNotNull(triggeredUserProp.i())
                    );

                    requireInitialized(database);
                    // A refused insert is logged, but the conditional row is still saved below
                    // with O_9 = true.
                    boolean propertyStored = database.insertUserProperty(updatedProperty);
                    if (propertyStored) {
                        getLogger().getVerboseLogger().logThreeArgs("User property triggered", triggeredConditionalProp.O, appContext.getNameFormatter().formatUserPropertyName(updatedProperty.name), updatedProperty.value);
                    } else {
                        getLogger().getErrorLogger().logThreeArgs("Too many active user properties, ignoring", AppLogger.wrapSensitive(triggeredConditionalProp.O), appContext.getNameFormatter().formatUserPropertyName(updatedProperty.name), updatedProperty.value);
                    }

                    if (triggeredConditionalProp.o_4 != null) {
                        triggeredEvents.add(triggeredConditionalProp.o_4);
                    }
                    triggeredConditionalProp.O_7 = new zzlk(updatedProperty);
                    triggeredConditionalProp.O_9 = true;
                    requireInitialized(database);
                    database.saveConditionalProperty(triggeredConditionalProp);
                }
            }

            // The incoming event is stored after all property changes above and before the
            // triggered events.
            logEvent(processedEvent, request);

            Iterator<zzau> triggeredEventIterator = triggeredEvents.iterator();
            while (triggeredEventIterator.hasNext()) {
                zzau triggeredEvent = triggeredEventIterator.next();
                logEvent(new zzau(triggeredEvent, eventTimestamp), request);
            }

            requireInitialized(database);
            database.setTransactionSuccessful();
        } finally {
            requireInitialized(database);
            database.endTransaction();
        }
    }

    // Day number since the epoch, shifted by a random offset that is stored on first use.
    public final long getRandomizedDayIndex() {
        long currentTimeMs = getClock().currentTimeMillis();
        ConsentSettingsHelper preference = appsManager;
        preference.ensureInitialized();
        preference.checkOnWorkerThread();
        long cachedTime = preference.dayOffset.get();
        // 0 means no offset has been stored yet; the +1 keeps a generated offset from ever being
        // 0, so it is not generated again.
        if (cachedTime == 0L) {
            cachedTime = ((AppComponent) preference).app.getUtils().getRandom().nextInt(86400000) + 1L;
            preference.dayOffset.set(cachedTime);
        }
        return (currentTimeMs + cachedTime) / 1000L / 60L / 60L / 24L;
    }
    public AdIdStore adIdStore;
    public final MeasurementRuntime runtime;
    /**
     * Same object as dbHelper; logEvent reaches it under this name.
     */
    public final MeasurementPayloadHelper payloadHelper;

    /**
     * Checks, limits and stores one event for appInfo.O. Blocked events, daily limits and
     * out-of-range purchase amounts end it early, and purchase-type events update per-currency
     * lifetime value properties. The event is written as a raw_events row tied by fingerprint to a
     * metadata row. Everything from the purchase handling on runs in one transaction; after it,
     * scheduleUpload plans the next upload and the processing time is logged.
     */
    public final void logEvent(zzau event, zzq appInfo) {
        try {
            Preconditions.checkNotNull(appInfo);
            Preconditions.checkNotEmpty(appInfo.O);
            long startNanos = System.nanoTime();
            getScheduler().checkOnWorkerThread();
            checkInitialized();
            String appId = appInfo.O;
            requireInitialized(payloadHelper);
            if (!MeasurementPayloadHelper.hasAppIdentifiers(event, appInfo)) {
                return;
            }
            // When appInfo.O_8 is false, only the app record is refreshed and the event is
            // dropped.
            if (!appInfo.O_8) {
                refreshAppInfo(appInfo);
                return;
            }
            requireInitialized(configStore);
            // Blocked events are never stored. For apps that are neither preview nor
            // debug-override, error code 11 is reported (except for "_err" itself). For the
            // others, fetchConfig runs when the later of the last fetch and last failed fetch is
            // further away than the flag's interval. Example: last fetch at 1000 and now 5000 give
            // 4000, which must exceed that interval.
            if (configStore.isEventBlocked(appId, event.O)) {
                getLogger().warning().log("Dropping blocked event. appId", MeasurementLogger.safeAppId(appId),
                        runtime.getNameFormatter().formatEventName(event.O));
                requireInitialized(configStore);
                if (!configStore.isPreviewApp(appId)) {
                    requireInitialized(configStore);
                    if (!configStore.hasDebugOverride(appId)) {
                        if (!"_err".equals(event.O)) {
                            getUtils().logErrorEvent(eventSink, appId, 11, "_ev", event.O, 0);
                        }
                        return;
                    }
                }
                requireInitialized(database);
                AppMetadata blockedApp = database.getAppMetadata(appId);
                if (blockedApp != null) {
                    long lastFetch = Math.max(blockedApp.getLastConfigFetchTime(), blockedApp.getLastFailedConfigFetchTime());
                    long elapsed = Math.abs(getClock().currentTimeMillis() - lastFetch);
                    getConfig();
                    if (elapsed > (Long) MeasurementFlags.blockedAppConfigFetchInterval.get(null)) {
                        getLogger().debug().log("Fetching config for blocked app");
                        fetchConfig(blockedApp);
                    }
                }
                return;
            }

            EventParams params = EventParams.fromEvent(event);
            // The parameter count is capped at the per-app maximum before any items are trimmed.
            getUtils().applyParamLimits(params, getConfig().getMaxEventParams(appId));
            ItemFlags.load();
            int maxItems = getConfig().getBoolean(null, MeasurementFlags.itemLimitEnabled)
                    ? getConfig().getClampedInt(appId, MeasurementFlags.maxItemsPerEvent, 10, 35) : 0;
            for (String key : new TreeSet<>(params.params.keySet())) {
                if ("items".equals(key)) {
                    MeasurementUtils utils = getUtils();
                    Parcelable[] items = params.params.getParcelableArray(key);
                    ItemFlags.load();
                    utils.trimItems(items, maxItems, getConfig().getBoolean(null, MeasurementFlags.itemLimitEnabled));
                }
            }
            zzau limitedEvent = params.toEvent();
            // 2 is the verbose log level
            if (Log.isLoggable(getLogger().getTag(), 2)) {
                getLogger().verbose().log("Logging event", runtime.getNameFormatter().formatEvent(limitedEvent));
            }
            EventFlags.load();
            getConfig().getBoolean(null, MeasurementFlags.eventCheckFlag);
            requireInitialized(database);
            database.beginTransaction();
            try {
                refreshAppInfo(appInfo);
                // purchase, ecommerce_purchase and refund read their value as a double and convert
                // it to micros; "_iap" uses its long value as it is.
                boolean isPurchase = "ecommerce_purchase".equals(limitedEvent.O) || "purchase".equals(limitedEvent.O)
                        || "refund".equals(limitedEvent.O);
                if ("_iap".equals(limitedEvent.O) || isPurchase) {
                    String currency = limitedEvent.O_7.p("currency");
                    long value;
                    if (!isPurchase) {
                        value = limitedEvent.O_7.m("value");
                    } else {
                        // Purchase amounts are stored in micros
                        double amount = limitedEvent.O_7.l("value") * 1E06;
                        // A zero double is read again as a long, so an integer value still counts.
                        // Example: a "value" of 12.5 gives 12,500,000, a long 3 gives 3,000,000,
                        // and a refund of 12.5 is stored as -12,500,000.
                        if (amount == 0.0) {
                            long longAmount = limitedEvent.O_7.m("value");
                            amount = longAmount * 1E06;
                        }
                        // Amounts outside the long range are dropped. The transaction is still
                        // marked successful, so earlier writes commit.
                        if (amount <= 9.223372036854776E18 && amount >= -9.223372036854776E18) {
                            value = Math.round(amount);
                            if ("refund".equals(limitedEvent.O)) {
                                value = -value;
                            }
                        } else {
                            getLogger().warning().log("Data lost. Currency value is too big. appId",
                                    MeasurementLogger.safeAppId(appId), amount);
                            requireInitialized(database);
                            database.setTransactionSuccessful();
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(currency)) {
                        // The currency is upper-cased with Locale.US and must then be exactly
                        // three letters A to Z. Otherwise no lifetime value changes, but the event
                        // is still logged. Example: "usd" becomes "USD" and the property
                        // "_ltv_USD".
                        String upperCurrency = currency.toUpperCase(Locale.US);
                        if (upperCurrency.matches("[A-Z]{3}")) {
                            String ltvName = "_ltv_".concat(upperCurrency);
                            requireInitialized(database);
                            UserProperty existing = database.getUserProperty(appId, ltvName);
                            Object existingValue;
                            UserProperty ltvProperty;
                            // An existing Long total is increased by this value, so refunds lower
                            // it.
                            if (existing != null && (existingValue = existing.value) instanceof Long) {
                                long previous = (Long) existingValue;
                                ltvProperty = new UserProperty(appId, limitedEvent.o, ltvName,
                                        getClock().currentTimeMillis(), previous + value);
                            } else {
                                requireInitialized(database);
                                // Before a new currency is added, older "_ltv_" properties past
                                // the newest keepCount are deleted, at most 10 per call ("limit
                                // keepCount,10"). Example: a maximum of 3 keeps the two most
                                // recent currencies, and the new one makes three.
                                int keepCount = getConfig().getInt(appId, MeasurementFlags.maxCurrencyTracked) - 1;
                                Preconditions.checkNotEmpty(appId);
                                database.checkOnWorkerThread();
                                database.checkInitialized();
                                try {
                                    SQLiteDatabase db = database.getWritableDatabase();
                                    String[] args = new String[3];
                                    args[0] = appId;
                                    args[1] = appId;
                                    args[2] = String.valueOf(keepCount);
                                    db.execSQL("delete from user_attributes where app_id=? and name in (select name from user_attributes where app_id=? and name like '_ltv_%' order by set_timestamp desc limit ?,10);",
                                            args);
                                } catch (SQLiteException e) {
                                    ((RuntimeComponent) database).runtime.getLogger().error()
                                            .log("Error pruning currencies. appId", MeasurementLogger.safeAppId(appId), e);
                                }
                                ltvProperty = new UserProperty(appId, limitedEvent.o, ltvName,
                                        getClock().currentTimeMillis(), value);
                            }
                            requireInitialized(database);
                            // A refused upsert reports error code 9, but the event continues.
                            if (!database.upsertUserProperty(ltvProperty)) {
                                getLogger().error()
                                        .log("Too many unique user properties are set. Ignoring user property. appId",
                                        MeasurementLogger.safeAppId(appId),
                                        runtime.getNameFormatter().formatUserPropertyName(ltvProperty.name),
                                        ltvProperty.value);
                                getUtils().logErrorEvent(eventSink, appId, 9, null, null, 0);
                            }
                        }
                    }
                }

                // isPublic decides whether the public daily limit and the event-name limit apply.
                boolean isPublic = MeasurementUtils.isPublicEvent(limitedEvent.O);
                boolean isError = "_err".equals(limitedEvent.O);
                getUtils();
                zzas eventParams = limitedEvent.O_7;
                long itemCount;
                // The daily count grows by 1 plus the length of each Parcelable[] parameter.
                // Example: an event with one 3-item array adds 4.
                if (eventParams == null) {
                    itemCount = 0L;
                } else {
                    ParamKeyIterator paramKeys = new ParamKeyIterator(eventParams);
                    itemCount = 0L;
                    while (paramKeys.hasNext()) {
                        Object paramValue = eventParams.n(paramKeys.next());
                        if (paramValue instanceof Parcelable[]) {
                            itemCount += (long) ((Parcelable[]) paramValue).length;
                        }
                    }
                }
                requireInitialized(database);
                // Counts are incremented before the limits are checked, so dropped events still
                // count toward today's totals.
                DailyCounts counts = database.incrementDailyCounts(dailyCountTimestamp(), appId, itemCount + 1L, true,
                        isPublic, false, isError, false);
                long eventCount = counts.events;
                getConfig();
                // Example: with a limit of 100,000, count 100,001 gives excess 1, which logs.
                // 100,002 through 101,000 drop silently, and 101,001 (excess 1001) logs again.
                long excessEvents = eventCount - ((Integer) MeasurementFlags.maxEventsPerDay.get(null)).intValue();
                if (excessEvents > 0L) {
                    if (excessEvents % 1000L == 1L) {
                        getLogger().error()
                                .log("Data loss. Too many events logged. appId, count",
                                MeasurementLogger.safeAppId(appId), counts.events);
                    }
                    requireInitialized(database);
                    database.setTransactionSuccessful();
                    return;
                }
                if (isPublic) {
                    long publicCount = counts.publicEvents;
                    getConfig();
                    long excessPublic = publicCount - ((Integer) MeasurementFlags.maxPublicEventsPerDay.get(null)).intValue();
                    if (excessPublic > 0L) {
                        if (excessPublic % 1000L == 1L) {
                            getLogger().error()
                                    .log("Data loss. Too many public events logged. appId, count",
                                    MeasurementLogger.safeAppId(appId), counts.publicEvents);
                        }
                        // Drops for the public limit also report error code 16, naming the event.
                        getUtils().logErrorEvent(eventSink, appId, 16, "_ev", limitedEvent.O, 0);
                        requireInitialized(database);
                        database.setTransactionSuccessful();
                        return;
                    }
                }
                if (isError) {
                    // The error-event limit is the per-app value clamped to 0..1,000,000, and only
                    // the first excess error event is logged.
                    long excessErrors = counts.errorEvents
                            - Math.max(0, Math.min(1000000, getConfig().getInt(appInfo.O, MeasurementFlags.maxErrorEventsPerDay)));
                    if (excessErrors > 0L) {
                        if (excessErrors == 1L) {
                            getLogger().error()
                                    .log("Too many error events logged. appId, count",
                                    MeasurementLogger.safeAppId(appId), counts.errorEvents);
                        }
                        requireInitialized(database);
                        database.setTransactionSuccessful();
                        return;
                    }
                }
                Bundle bundle = limitedEvent.O_7.k();
                // Each stored event carries its origin as "_o".
                getUtils().putParam(bundle, "_o", limitedEvent.o);
                // Debug apps get "_dbg" = 1 and "_r" = 1; the "_r" key later makes the row
                // realtime.
                if (getUtils().isDebugApp(appId)) {
                    MeasurementUtils utils = getUtils();
                    Long one = 1L;
                    utils.putParam(bundle, "_dbg", one);
                    getUtils().putParam(bundle, "_r", one);
                }
                // Session start events carry the current "_sno" when it is a Long.
                if ("_s".equals(limitedEvent.O)) {
                    requireInitialized(database);
                    UserProperty sessionNumber = database.getUserProperty(appInfo.O, "_sno");
                    if (sessionNumber != null && sessionNumber.value instanceof Long) {
                        getUtils().putParam(bundle, "_sno", sessionNumber.value);
                    }
                }
                requireInitialized(database);
                Preconditions.checkNotEmpty(appId);
                database.checkOnWorkerThread();
                database.checkInitialized();
                long deleted;
                try {
                    // Keeps the newest N raw events of the app by rowid, where N is the per-app
                    // maximum clamped to 0..1,000,000; "limit -1" removes the limit so the offset
                    // alone selects rows. Example: N = 1000 with 1005 rows deletes the 5 oldest.
                    deleted = database.getWritableDatabase()
                            .delete("raw_events",
                            "rowid in (select rowid from raw_events where app_id=? order by rowid desc limit -1 offset ?)",
                            new String[]{appId,
                            String.valueOf(Math.max(0,
                            Math.min(1000000, ((RuntimeComponent) database).runtime.getConfig().getInt(appId, MeasurementFlags.maxStoredEventsPerApp))))});
                } catch (SQLiteException e) {
                    ((RuntimeComponent) database).runtime.getLogger().error()
                            .log("Error deleting over the limit events. appId", MeasurementLogger.safeAppId(appId), e);
                    deleted = 0L;
                }
                if (deleted > 0L) {
                    getLogger().warning()
                            .log("Data lost. Too many events stored on disk, deleted. appId",
                            MeasurementLogger.safeAppId(appId), deleted);
                }
                int realtime = 0;
                EventRecord record = new EventRecord(runtime, limitedEvent.o, appId, limitedEvent.O, limitedEvent.O_8, 0L, bundle);
                requireInitialized(database);
                EventAggregates aggregates = database.getEventAggregates(appId, record.name);
                EventAggregates updatedAggregates;
                // A new event name is refused when the app already uses the maximum number of
                // names and the event is public. This return does not call
                // setTransactionSuccessful, so endTransaction discards this call's writes.
                if (aggregates == null) {
                    requireInitialized(database);
                    if (database.countEventNames(appId) >= getConfig().getMaxEventNames(appId) && isPublic) {
                        getLogger().error()
                                .log("Too many event names used, ignoring event. appId, name, supported count",
                                MeasurementLogger.safeAppId(appId), runtime.getNameFormatter().formatEventName(record.name),
                                getConfig().getMaxEventNames(appId));
                        getUtils().logErrorEvent(eventSink, appId, 8, null, null, 0);
                        return;
                    }
                    // The first aggregate for a name starts with zero counts and the event time.
                    updatedAggregates = new EventAggregates(appId, record.name, 0L, 0L, 0L, record.timestamp, 0L, null, null, null, null);
                } else {
                    // For a known name, the previous event time goes into the record and the
                    // aggregate's last timestamp moves forward.
                    record = record.withPreviousTimestamp(runtime, aggregates.lastTimestamp);
                    updatedAggregates = aggregates.withLastTimestamp(record.timestamp);
                }
                requireInitialized(database);
                database.saveEventAggregates(updatedAggregates);
                getScheduler().checkOnWorkerThread();
                checkInitialized();
                Preconditions.checkNotNull(record);
                Preconditions.checkNotNull(appInfo);
                Preconditions.checkNotEmpty(record.appId);
                // The record and the metadata must belong to the same app.
                Preconditions.checkArgument(record.appId.equals(appInfo.O));
                EventMetadataBuilder builder = EventMetadata.newBuilder();
                builder.setProtocolVersion(1);
                builder.setPlatform("android");
                if (!TextUtils.isEmpty(appInfo.O)) {
                    builder.setAppId(appInfo.O);
                }
                if (!TextUtils.isEmpty(appInfo.Oo)) {
                    builder.setAppStore(appInfo.Oo);
                }
                if (!TextUtils.isEmpty(appInfo.OO)) {
                    builder.setAppVersion(appInfo.OO);
                }
                SessionTokenFlags.load();
                // The session token is set only when present and one of the two flags allows it;
                // it can be cleared again below when its hash disagrees with the stored one.
                if (!TextUtils.isEmpty(appInfo.OO0)
                        && (getConfig().getBoolean(null, MeasurementFlags.sessionTokenEnabled)
                        || getConfig().getBoolean(appInfo.O, MeasurementFlags.sessionTokenAppEnabled))) {
                    builder.setSessionToken(appInfo.OO0);
                }
                long appVersionCode = appInfo.OO_4;
                // Integer.MIN_VALUE means no version code, so the field stays unset.
                if (appVersionCode != -2147483648L) {
                    builder.setAppVersionMajor((int) appVersionCode);
                }
                builder.setGmpVersion(appInfo.O_7);
                if (!TextUtils.isEmpty(appInfo.o)) {
                    builder.setGmpAppId(appInfo.o);
                }
                // Stored consent merged with the consent string in appInfo; the same merge is
                // computed again below for the id decisions.
                builder.setConsentString(getConsentSettings(Preconditions.checkNotNull(appInfo.O))
                        .merge(ConsentSettings.parse(appInfo.OOO, 100)).toConsentString());
                // The admob app id is sent only when no gmp app id was set.
                if (builder.getGmpAppId().isEmpty() && !TextUtils.isEmpty(appInfo.oo)) {
                    builder.setAdmobAppId(appInfo.oo);
                }
                long devCertHash = appInfo.o_3;
                if (devCertHash != 0L) {
                    builder.setDevCertHash(devCertHash);
                }
                builder.setSsaidReportingEnabled(appInfo.oO_2);
                requireInitialized(payloadHelper);
                // Experiment ids come from the phenotype snapshot of the measurement package; a
                // missing snapshot means no ids.
                PhenotypeSnapshot snapshot = PhenotypeSnapshot.get(
                        ((ManagerComponent) payloadHelper).manager.runtime.getContext().getContentResolver(),
                        PhenotypeUris.forPackage("com.google.android.gms.measurement"), PhenotypeFlag::invalidateAll);
                Map flags;
                if (snapshot == null) {
                    flags = Collections.emptyMap();
                } else {
                    flags = snapshot.getFlags();
                }
                List experimentIds;
                if (flags != null && !flags.isEmpty()) {
                    experimentIds = new ArrayList<>();
                    int maxIds = (Integer) MeasurementFlags.maxExperimentIds.get(null);
                    for (Map.Entry entry : (Set<Map.Entry>) flags.entrySet()) {
                        // Only flags whose key starts with "measurement.id." count, and values of
                        // 0 or that fail to parse are skipped. Adding stops once the list reaches
                        // the maximum. Example: a maximum of 2 with three valid ids keeps the
                        // first two and logs the warning.
                        if (!((String) entry.getKey()).startsWith("measurement.id.")) {
                            continue;
                        }
                        try {
                            int experimentId = Integer.parseInt((String) entry.getValue());
                            if (experimentId == 0) {
                                continue;
                            }
                            experimentIds.add(Integer.valueOf(experimentId));
                            if (experimentIds.size() < maxIds) {
                                continue;
                            }
                            ((RuntimeComponent) payloadHelper).runtime.getLogger().warning()
                                    .log("Too many experiment IDs. Number of IDs", experimentIds.size());
                            break;
                        } catch (NumberFormatException e) {
                            ((RuntimeComponent) payloadHelper).runtime.getLogger().warning()
                                    .log("Experiment ID NumberFormatException", e);
                        }
                    }
                    // An empty list becomes null, so nothing is added to the builder.
                    if (experimentIds.isEmpty()) {
                        experimentIds = null;
                    }
                } else {
                    experimentIds = null;
                }
                if (experimentIds != null) {
                    builder.addAllExperimentIds(experimentIds);
                }
                ConsentSettings consent = getConsentSettings(Preconditions.checkNotNull(appInfo.O))
                        .merge(ConsentSettings.parse(appInfo.OOO, 100));
                ConsentType adStorage = ConsentType.AD_STORAGE;
                // The advertising id and its limit-ad-tracking flag are sent only with AD_STORAGE
                // granted and appInfo.OO_5 set, and only when the id is non-empty.
                if (consent.isGranted(adStorage) && appInfo.OO_5) {
                    Pair adIdInfo = adIdStore.getAdIdInfo(appInfo.O, consent);
                    if (!TextUtils.isEmpty((CharSequence) adIdInfo.first) && appInfo.OO_5) {
                        builder.setAdvertisingId((String) adIdInfo.first);
                        Object limitAdTracking = adIdInfo.second;
                        if (limitAdTracking != null) {
                            builder.setLimitAdTracking((Boolean) limitAdTracking);
                        }
                    }
                }
                runtime.getDeviceInfo().checkInitialized();
                builder.setDeviceModel(Build.MODEL);
                runtime.getDeviceInfo().checkInitialized();
                builder.setOsVersion(Build.VERSION.RELEASE);
                builder.setTimezoneOffsetMinutes((int) runtime.getDeviceInfo().getTimezoneOffsetMinutes());
                builder.setUserLanguage(runtime.getDeviceInfo().getLanguage());
                TargetSdkFlags.load();
                if (getConfig().getBoolean(null, MeasurementFlags.targetSdkEnabled)) {
                    builder.setTargetSdkVersion(appInfo.oo_3);
                }
                if (runtime.isTestEnvironment()) {
                    builder.getAppId();
                    if (!TextUtils.isEmpty(null)) {
                        builder.setTestDeviceId(null);
                    }
                }
                requireInitialized(database);
                AppMetadata metadata = database.getAppMetadata(appInfo.O);
                // A missing AppMetadata row is created with zeroed bundle counters and a fresh
                // instance id (null without analytics consent), and is saved before it is read
                // below.
                if (metadata == null) {
                    metadata = new AppMetadata(runtime, appInfo.O);
                    metadata.setAppInstanceId(generateAppInstanceId(consent));
                    metadata.setFirebaseInstanceId(appInfo.oO);
                    metadata.setGmpAppId(appInfo.o);
                    if (consent.isGranted(adStorage)) {
                        metadata.setResettableDeviceId(adIdStore.getResettableDeviceId(appInfo.O, appInfo.OO_5));
                    }
                    metadata.setLastBundleIndex(0L);
                    metadata.setLastBundleStartTime(0L);
                    metadata.setLastBundleEndTime(0L);
                    metadata.setAppVersion(appInfo.OO);
                    metadata.setAppVersionCode(appInfo.OO_4);
                    metadata.setAppStore(appInfo.Oo);
                    metadata.setGmpVersion(appInfo.O_7);
                    metadata.setDevCertHash(appInfo.o_3);
                    metadata.setMeasurementEnabled(appInfo.O_8);
                    metadata.setSsaidReportingEnabled(appInfo.oO_2);
                    requireInitialized(database);
                    database.saveAppMetadata(metadata);
                }
                // The instance id is sent only with ANALYTICS_STORAGE granted, even when one is
                // stored.
                if (consent.isGranted(ConsentType.ANALYTICS_STORAGE) && !TextUtils.isEmpty(metadata.getAppInstanceId())) {
                    builder.setAppInstanceId(Preconditions.checkNotNull(metadata.getAppInstanceId()));
                }
                if (!TextUtils.isEmpty(metadata.getFirebaseInstanceId())) {
                    builder.setFirebaseInstanceId(Preconditions.checkNotNull(metadata.getFirebaseInstanceId()));
                }
                requireInitialized(database);
                // Every stored user property of the app is copied into the metadata, including
                // ones set or triggered earlier in this transaction.
                List userProperties = database.getUserProperties(appInfo.O);
                for (int i = 0; i < userProperties.size(); i++) {
                    UserPropertyBuilder propertyBuilder = UserPropertyProto.newBuilder();
                    propertyBuilder.setName(((UserProperty) userProperties.get(i)).name);
                    propertyBuilder.setSetTimestamp(((UserProperty) userProperties.get(i)).timestamp);
                    requireInitialized(payloadHelper);
                    payloadHelper.setUserPropertyValue(propertyBuilder, ((UserProperty) userProperties.get(i)).value);
                    builder.addUserProperty(propertyBuilder);
                    // When the session id check is on and a token hash is stored, a "_sid"
                    // property whose token hash differs removes the session token from the
                    // metadata.
                    if (getConfig().getBoolean(null, MeasurementFlags.sessionIdCheckEnabled)
                            && "_sid".equals(((UserProperty) userProperties.get(i)).name)
                            && metadata.getSessionTokenHash() != 0L) {
                        requireInitialized(payloadHelper);
                        if (payloadHelper.hashToken(appInfo.OO0) != metadata.getSessionTokenHash()) {
                            builder.clearSessionToken();
                        }
                    }
                }
                try {
                    // Keeps the IOException handler below legal for the compiler
                    if (false) {
                        throw (IOException) null;
                    }
                    requireInitialized(database);
                    EventMetadata metadataProto = (EventMetadata) builder.build();
                    database.checkOnWorkerThread();
                    database.checkInitialized();
                    Preconditions.checkNotNull(metadataProto);
                    Preconditions.checkNotEmpty(metadataProto.getAppId());
                    byte[] metadataBytes = metadataProto.toByteArray();
                    MeasurementPayloadHelper metadataHelper = ((ManagerComponent) database).manager.payloadHelper;
                    requireInitialized(metadataHelper);
                    // The fingerprint links raw event rows to their metadata row. processBundle
                    // later deletes metadata rows whose fingerprint no raw event uses.
                    long fingerprint = metadataHelper.computeFingerprint(metadataBytes);
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("app_id", metadataProto.getAppId());
                    metadataValues.put("metadata_fingerprint", Long.valueOf(fingerprint));
                    metadataValues.put("metadata", metadataBytes);
                    try {
                        // Conflict mode 4 is CONFLICT_IGNORE: an insert that conflicts keeps the
                        // existing row and raises no error. A thrown SQLiteException is rethrown
                        // past the IOException handler, so the transaction ends unmarked and the
                        // event is not stored.
                        database.getWritableDatabase()
                                .insertWithOnConflict("raw_events_metadata", null, metadataValues,
                                4);
                    } catch (SQLiteException e) {
                        ((RuntimeComponent) database).runtime.getLogger().error()
                                .log("Error storing raw event metadata. appId",
                                MeasurementLogger.safeAppId(metadataProto.getAppId()), e);
                        throw e;
                    }

                    requireInitialized(database);
                    zzas recordParams = record.params;
                    ParamKeyIterator recordKeys = new ParamKeyIterator(recordParams);
                    // Realtime if the event carries "_r", or if it is configured realtime and under the daily limit
                    while (true) {
                        if (!recordKeys.hasNext()) {
                            requireInitialized(configStore);
                            boolean configuredRealtime = configStore.isRealtimeEvent(record.appId, record.name);
                            requireInitialized(database);
                            // Example: with a limit of 10 and 9 realtime events today, a
                            // configured realtime event is stored with realtime = 1; at 10 it is
                            // stored with 0.
                            DailyCounts realtimeCounts = database.getDailyCounts(dailyCountTimestamp(), record.appId, false, false, false,
                                    false, false);
                            if (configuredRealtime && realtimeCounts.realtimeEvents < getConfig().getInt(record.appId, MeasurementFlags.maxRealtimeEventsPerDay)) {
                                realtime = 1;
                            }
                            break;
                        }
                        if ("_r".equals(recordKeys.next())) {
                            realtime = 1;
                            break;
                        }
                    }
                    database.checkOnWorkerThread();
                    database.checkInitialized();
                    Preconditions.checkNotNull(record);
                    Preconditions.checkNotEmpty(record.appId);
                    MeasurementPayloadHelper eventHelper = ((ManagerComponent) database).manager.payloadHelper;
                    requireInitialized(eventHelper);
                    byte[] eventBytes = eventHelper.toEventProto(record).toByteArray();
                    ContentValues eventValues = new ContentValues();
                    eventValues.put("app_id", record.appId);
                    eventValues.put("name", record.name);
                    eventValues.put("timestamp", Long.valueOf(record.timestamp));
                    eventValues.put("metadata_fingerprint", Long.valueOf(fingerprint));
                    eventValues.put("data", eventBytes);
                    eventValues.put("realtime", Integer.valueOf(realtime));
                    try {
                        if (database.getWritableDatabase().insert("raw_events", null, eventValues) == -1L) {
                            ((RuntimeComponent) database).runtime.getLogger().error()
                                    .log("Failed to insert raw event (got -1). appId",
                                    MeasurementLogger.safeAppId(record.appId));
                        } else {
                            // A stored event lifts any upload suspension, so scheduleUpload below
                            // can plan an upload.
                            lastDispatchTime = 0L;
                        }
                    } catch (SQLiteException e) {
                        ((RuntimeComponent) database).runtime.getLogger().error()
                                .log("Error storing raw event. appId", MeasurementLogger.safeAppId(record.appId), e);
                    }
                } catch (IOException e) {
                    getLogger().error()
                            .log("Data loss. Failed to insert raw event metadata. appId",
                            MeasurementLogger.safeAppId(builder.getAppId()), e);
                }
                requireInitialized(database);
                database.setTransactionSuccessful();
            } finally {
                requireInitialized(database);
                database.endTransaction();
            }
            // Runs after the transaction has ended, so the scheduler sees the new raw row.
            scheduleUpload();
            // Nanoseconds are rounded to the nearest millisecond: 1,600,000 ns plus 500,000 gives
            // 2 ms, while 1,400,000 ns gives 1 ms.
            getLogger().verbose()
                    .log("Background event processing time, ms",
                    (System.nanoTime() - startNanos + 500000L) / 1000000L);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }
    /**
     * Same object as eventLogger; onConfigFetched and scheduleUpload reach it under this name.
     */
    public final NetworkConnectivityChecker connectivityChecker;
    /**
     * Checked by stopUploadServices along with configFetchInFlight and initialized.
     */
    public boolean uploadInFlight;

    public final void incrementSuspendCount() {
        this.backoffCount++;
    }

    @Override
    public final ComponentMonitor getMonitor() {
        throw null;
    }

    /**
     * Folds the engagement time of an "_e" event into the screen view passed as previous when both
     * name the same screen, that is when the current "_sc" equals the previous "_pc". With a
     * positive long "_et" on the current event, the previous one gets the sum of both "_et" values
     * and the current one gets "_fr" = 1, which makes processBundle remove it. Returns false when
     * the screens differ or "_pc" is missing, and true otherwise.
     */
    public final boolean mergeEngagementTime(EventRecordBuilder current, EventRecordBuilder previous) {
        Preconditions.checkArgument("_e".equals(current.getName()));
        requireInitialized(this.dbHelper);
        EventParam sc = MeasurementPayloadHelper.findParamByName((MeasurementEvent) current.build(), "_sc");
        String currentScreen = sc == null ? null : sc.getStringValue();
        requireInitialized(this.dbHelper);
        EventParam pc = MeasurementPayloadHelper.findParamByName((MeasurementEvent) previous.build(), "_pc");
        String prevScreen = pc == null ? null : pc.getStringValue();
        // A null "_pc" never matches, even when "_sc" is null too.
        if (prevScreen == null || !prevScreen.equals(currentScreen)) {
            return false;
        }
        Preconditions.checkArgument("_e".equals(current.getName()));
        requireInitialized(this.dbHelper);
        EventParam et = MeasurementPayloadHelper.findParamByName((MeasurementEvent) current.build(), "_et");
        // Returns true with nothing changed. The caller still clears its pending pair, and the
        // "_e" event is kept because it gets no "_fr".
        if (et == null || !et.hasLongValue() || et.getLongValue() <= 0L) {
            return true;
        }
        long engagementMs = et.getLongValue();
        requireInitialized(this.dbHelper);
        EventParam prevEt = MeasurementPayloadHelper.findParamByName((MeasurementEvent) previous.build(), "_et");
        // Example: a current "_et" of 1200 and a previous "_et" of 500 set the previous one to
        // 1700. A missing or non-positive previous value leaves 1200.
        if (prevEt != null && prevEt.getLongValue() > 0L) {
            engagementMs += prevEt.getLongValue();
        }
        requireInitialized(this.dbHelper);
        MeasurementPayloadHelper.setParamValue(previous, "_et", engagementMs);
        requireInitialized(this.dbHelper);
        MeasurementPayloadHelper.setParamValue(current, "_fr", 1L);
        return true;
    }

    /**
     * Prepares an event before processEvent. Stored default event params for the app are added,
     * and the parameter count is capped per app. A "_cmp" event from "referrer API v2" with a
     * non-empty "gclid" also stores that value as the "_lgclid" user property, at the event's
     * time.
     */
    public final void processEvent2(zzau zzau, zzq zzq) {
        Preconditions.checkNotEmpty(zzq.O);
        EventParcel parcel = EventParcel.fromEvent(zzau);
        EventUtils util = this.getRandomSource();
        Bundle bundle = parcel.params;
        MeasurementDatabase cfg = this.database;
        this.requireInitialized(cfg);
        util.addDefaultParams(bundle, cfg.getDefaultEventParams(zzq.O));
        this.getRandomSource().limitEventParams(parcel, this.getAppSettings().getMaxEventParams(zzq.O));
        zzau modded = parcel.toEvent();

        // Campaign events from the install referrer API carry the click id as a user property.
        if ("_cmp".equals(modded.O) && "referrer API v2".equals(modded.O_7.p("_cis"))) {
            String gclid = modded.O_7.p("gclid");

            if (!TextUtils.isEmpty(gclid)) {
                zzlk logUserProperty = new zzlk(
                        "_lgclid",
                        modded.O_8,
                        gclid,
                        "auto"
                );
                this.setUserProperty(logUserProperty, zzq);
            }
        }
        // The "_lgclid" property is stored before the campaign event is processed, so the logged
        // event already carries it.
        this.processEvent(modded, zzq);
    }

    /**
     * Adds engagementDuration to a stored engagement total: "_lte" when isNewSession is false and
     * "_se" when true. The new total is written into the bundle's user properties, replacing an
     * entry with the same name. The database is updated only when the duration is above 0, but the
     * bundle always gets the entry. Example: a stored "_lte" of 5000 and a duration of 1700 give
     * 6700 in both places.
     */
    public final void updateEngagementProperty(
            MessageBuilder builder,
            long engagementDuration,
            boolean isNewSession
    ) {
        MeasurementDatabase cfg = this.database;
        this.requireInitialized(cfg);
        String eventName = (true != isNewSession) ? "_lte" : "_se";
        UserPropertyRecord propertyEntry = cfg.getUserProperty(
                builder.getAppId(),
                eventName
        );

        UserPropertyRecord engEntry;
        if (propertyEntry != null && propertyEntry.value != null) {
            engEntry = new UserPropertyRecord(
                    builder.getAppId(),
                    "auto",
                    eventName,
                    this.getClock().currentTimeMillis(),
                    (Long) propertyEntry.value + engagementDuration
            );
        } else {
            engEntry = new UserPropertyRecord(
                    builder.getAppId(),
                    "auto",
                    eventName,
                    this.getClock().currentTimeMillis(),
                    engagementDuration
            );
        }

        UserPropertyBuilder b = UserProperty.newBuilder();
        b.setName(eventName);
        b.setTimestamp(this.getClock().currentTimeMillis());
        b.setLongValue((Long) engEntry.value);
        UserProperty userProp = (UserProperty) b.build();
        // A negative index means no entry with that name exists, so a new one is appended.
        int idx = MeasurementPayloadHelper.indexOfNamedItem(builder, eventName);
        if (idx >= 0) {
            builder.setUserProperty(idx, userProp);
        } else {
            builder.addUserProperty(userProp);
        }

        if (engagementDuration > 0L) {
            MeasurementDatabase cfg2 = this.database;
            this.requireInitialized(cfg2);
            cfg2.saveUserProperty(engEntry);
            Logger2 lg = this.getLogger().getVerboseLogger();
            String scope = (true != isNewSession) ? "lifetime" : "session-scoped";
            lg.log("Updated engagement user property. scope, value", scope, engEntry.value);
        }
    }

    /**
     * Takes an exclusive, non-blocking lock on google_app_measurement.db in the app's files
     * directory through a read-write channel; a lock still valid from an earlier call is reused.
     * tryLock returning null means another process holds the lock, and
     * OverlappingFileLockException means this JVM already holds an overlapping one. Both cases
     * return false.
     */
    public final boolean acquireStorageLock() {
        this.getExecutor().checkOnWorkerThread();
        if (this.storageLock != null && this.storageLock.isValid()) {
            this.getLogger().getVerboseLogger().log("Storage concurrent access okay");
            return true;
        }

        ((StorageComponent) this.database).owner.ensureStorageReady();

        File filesDir = this.appContext.getContext().getFilesDir();
        File file = new File(filesDir, "google_app_measurement.db");

        Exception exception;
        try {
            // lockChannel is what checkStorageVersion later reads the version bytes through.
            this.lockChannel = new RandomAccessFile(file, "rw").getChannel();
            this.storageLock = this.lockChannel.tryLock();
            if (this.storageLock != null) {
                this.getLogger().getVerboseLogger().log("Storage concurrent access okay");
                return true;
            }
            this.getLogger().getErrorLogger().log("Storage concurrent data access panic");
            return false;
        } catch (FileNotFoundException e) {
            exception = e;
            this.getLogger().getErrorLogger().log("Failed to acquire storage lock", exception);
        } catch (IOException e) {
            exception = e;
            this.getLogger().getErrorLogger().log("Failed to access storage lock file", exception);
        } catch (OverlappingFileLockException e) {
            exception = e;
            this.getLogger().getWarnLogger().log("Storage lock already acquired", exception);
        }
        return false;
    }

    /**
     * Compares the stored version with the installed package: by version code when one is stored,
     * by version name otherwise. Returns TRUE on a match, FALSE on a mismatch, and null when the
     * package is not installed; both callers treat null as not a mismatch. Example: stored code 12
     * against an installed 13 gives FALSE.
     */
    public final Boolean isAppVersionMatch(AppInfo appInfo) {
        try {
            // Integer.MIN_VALUE marks an unknown version code; the version name is compared instead.
            if (appInfo.getAppVersionCode() != -2147483648L) {
                int versionCode = PackageHelperProvider.getPackageHelper(this.appContext.getContext())
                        .getPackageInfo(appInfo.getAppId(), 0).versionCode;
                if (appInfo.getAppVersionCode() == versionCode) {
                    return Boolean.TRUE;
                }
            } else {
                String verName = PackageHelperProvider.getPackageHelper(this.appContext.getContext())
                        .getPackageInfo(appInfo.getAppId(), 0).versionName;
                String appVersion = appInfo.getAppVersion();
                // A null stored name never matches.
                if (appVersion != null && appVersion.equals(verName)) {
                    return Boolean.TRUE;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return Boolean.FALSE;
    }

    /**
     * Runs and clears the tasks queued by queueTask, but only when no config fetch, network
     * request or upload is in flight; otherwise it just logs the three flags. uploadEvents,
     * handleUploadResponse and onConfigFetched call it from their finally blocks, so the tasks run
     * once the last of these finishes.
     */
    public final void stopUploadServices() {
        this.getExecutor().checkOnWorkerThread();
        if (this.configFetchInFlight || this.initialized || this.uploadInFlight) {
            this.getLogger().getVerboseLogger().log(
                    "Not stopping services. fetch, network, upload",
                    this.configFetchInFlight,
                    this.initialized,
                    this.uploadInFlight
            );
            return;
        }

        this.getLogger().getVerboseLogger().log("Stopping uploading service(s)");
        if (this.pendingTasks == null) {
            return;
        }
        for (Runnable r : this.pendingTasks) r.run();
        Preconditions.checkNotNull(this.pendingTasks).clear();
    }

    /**
     * True when the database reports queued data or an app id waiting to upload. Callers use it to
     * choose between uploading now and rescheduling.
     */
    public final boolean isUploadReady() {
        this.getExecutor().checkOnWorkerThread();
        this.checkInitialized();
        MeasurementDatabase cfg = this.database;
        this.requireInitialized(cfg);
        return cfg.hasQueuedData() || !TextUtils.isEmpty(cfg.getPendingUploadAppId());
    }

    /**
     * Handles a config response for the app id given as gmpAppId, inside one transaction. 200, 204
     * and 304 without an error, and 404 in any case, count as a result: the config and its
     * Last-Modified and ETag headers are stored, the fetch time is updated, and an upload runs at
     * once or is rescheduled. Any other outcome records the failure on the app and in the shared
     * timestamps and reschedules. The outer finally clears configFetchInFlight.
     */
    public final void onConfigFetched(
            String gmpAppId,
            int code,
            Throwable error,
            byte[] response,
            Map responseHeaders
    ) {
        this.getExecutor().checkOnWorkerThread();
        this.checkInitialized();
        Preconditions.checkNotEmpty(gmpAppId);
        try {
            byte[] responseBody;
            if (response == null) {
                responseBody = new byte[0];
            } else {
                responseBody = response;
            }
            this.getLogger().getVerboseLogger().log("onConfigFetched. Response size", responseBody.length);

            MeasurementDatabase txDb = this.database;
            this.requireInitialized(txDb);
            txDb.beginTransaction();
            try {
                MeasurementDatabase cfg = this.database;
                this.requireInitialized(cfg);
                AppInfo appInfo = cfg.getAppInfo(gmpAppId);

                boolean responseSucceeded = (code == 200 || code == 204 || code == 304) && error == null;
                boolean shouldClearConfig = code == 404;

                // A missing app only logs; the transaction still commits with no changes.
                if (null == appInfo) {
                    Logger2 lg = this.getLogger().getWarnLogger();
                    lg.log("App does not exist in onConfigFetched. appId", AppLogger.wrapSensitive(gmpAppId));
                } else if (!responseSucceeded && !shouldClearConfig) {
                    // On failure, the app record, the config store and lastConfigFailureTime all
                    // record it. 503 and 429 also set lastServerErrorTime, which scheduleUpload
                    // uses to hold uploads back.
                    appInfo.setConfigLastFailedTime(this.getClock().currentTimeMillis());
                    cfg = this.database;
                    this.requireInitialized(cfg);
                    cfg.updateAppInfo(appInfo);
                    Logger2 lg = this.getLogger().getVerboseLogger();
                    Integer statusCode = code;
                    lg.log("Fetching config failed. code, error", statusCode, error);

                    ConfigStore fetcher = this.configStore;
                    this.requireInitialized(fetcher);
                    fetcher.markConfigFetchFailed(gmpAppId);
                    this.appsManager.lastConfigFailureTime.set(this.getClock().currentTimeMillis());

                    if (code == 503 || code == 429) {
                        this.appsManager.lastServerErrorTime.set(this.getClock().currentTimeMillis());
                    }

                    this.scheduleUpload();
                } else {
                    // Header lists are looked up by exact key, and only the first value of each is
                    // kept.
                    List<String> value = responseHeaders != null ? (List) responseHeaders.get("Last-Modified") : null;
                    String lastModified = value != null && !value.isEmpty() ? (String) value.get(0) : null;

                    List<String> eTag = responseHeaders != null ? (List) responseHeaders.get("ETag") : null;
                    String eTagResponseHeader = eTag != null && !eTag.isEmpty() ? (String) eTag.get(0) : null;

                    // 404 and 304 keep an existing stored config and save an empty one (all null)
                    // only when none is stored. Other success codes replace it with the body and
                    // headers.
                    if (code == 404 || code == 304) {
                        ConfigStore fetcher = this.configStore;
                        this.requireInitialized(fetcher);
                        if (fetcher.getStoredConfig(gmpAppId) == null) {
                            fetcher = this.configStore;
                            this.requireInitialized(fetcher);
                            fetcher.storeConfig(gmpAppId, null, null, null);
                        }
                    } else {
                        ConfigStore fetcher = this.configStore;
                        this.requireInitialized(fetcher);
                        fetcher.storeConfig(gmpAppId, responseBody, lastModified, eTagResponseHeader);
                    }

                    // The fetch time is updated for each non-failure outcome, 404 included.
                    appInfo.setConfigLastFetchedTime(this.getClock().currentTimeMillis());
                    cfg = this.database;
                    this.requireInitialized(cfg);
                    cfg.updateAppInfo(appInfo);

                    if (404 == code) {
                        this.getLogger().getExceptionWarnLogger().log(
                                "Config not found. Using empty config. appId",
                                gmpAppId
                        );
                    } else {
                        this.getLogger().getVerboseLogger().log(
                                "Successfully fetched config. Got network response. code, size",
                                code,
                                responseBody.length
                        );
                    }

                    NetworkConnectivityChecker connectivity = this.connectivityChecker;
                    this.requireInitialized(connectivity);
                    if (connectivity.isNetworkConnected() && this.isUploadReady()) {
                        this.uploadEvents();
                    } else {
                        this.scheduleUpload();
                    }
                }
                cfg = this.database;
                this.requireInitialized(cfg);
                cfg.setTransactionSuccessful();
            } finally {
                MeasurementDatabase endDb = this.database;
                this.requireInitialized(endDb);
                endDb.endTransaction();
            }
        } finally {
            // Cleared whatever the outcome, so stopUploadServices can run queued tasks once
            // nothing else is in flight.
            this.configFetchInFlight = false;
            this.stopUploadServices();
        }
    }

    /**
     * Decides when the next upload should run and arms or cancels the UploadScheduler. It first
     * waits out a suspension. Then, when measurement is enabled and something is queued, it takes
     * the newest event or queued bundle time plus an interval, pushed back by recent attempts,
     * config failures and server errors. Without a network it registers the receiver instead; with
     * nothing to upload it cancels.
     */
    public final void scheduleUpload() {
        this.getExecutor().checkOnWorkerThread();
        this.checkInitialized();
        // Uploads stay suspended for an hour after the suspension time.
        if (this.lastDispatchTime > 0L) {
            long uploadWindowEnd = 3600000L;
            // Example: a suspension that began 600,000 ms ago leaves 3,000,000 ms, so the
            // scheduler is cancelled and this returns. Once an hour has passed the suspension is
            // cleared and scheduling goes on.
            long dt = Math.abs(this.getClock().elapsedRealtime() - this.lastDispatchTime);
            long startTime = uploadWindowEnd - dt;

            if (startTime > 0L) {
                this.getLogger().getVerboseLogger().log("Upload has been suspended. Will update scheduling later in approximately ms", startTime);
                this.getNetworkReceiver().unregister();
                this.requireInitialized(this.rawEventsProcessor);
                this.rawEventsProcessor.cancel();
                return;
            }
            this.lastDispatchTime = 0L;
        }

        if (this.appContext.isEnabled() && this.isUploadReady()) {
            long now = this.getClock().currentTimeMillis();
            this.getAppSettings();
            // Flag values below 0 are clamped to 0 here and in the reads below.
            long dispatchInterval = Math.max(0L, ((Long) Constants.UPLOAD_INTERVAL.get(null)).longValue());
            MeasurementDatabase cfg = this.database;
            this.requireInitialized(cfg);
            boolean hasRealtimeData = cfg.hasRealtimeEvents();
            if (!hasRealtimeData) {
                cfg = this.database;
                this.requireInitialized(cfg);
                hasRealtimeData = cfg.hasRealtimeRecords();
            }

            ConfigFlag windowParam;
            // Realtime data uses the debug interval when a debug app id other than ".none." is
            // set, and the realtime interval otherwise; other data uses the regular window
            // interval.
            if (hasRealtimeData) {
                String debugAppId = this.getAppSettings().getDebugAppId();
                if (!TextUtils.isEmpty(debugAppId) && !".none.".equals(debugAppId)) {
                    this.getAppSettings();
                    windowParam = Constants.DEBUG_UPLOAD_INTERVAL;
                } else {
                    this.getAppSettings();
                    windowParam = Constants.REALTIME_UPLOAD_INTERVAL;
                }
            } else {
                this.getAppSettings();
                windowParam = Constants.UPLOAD_WINDOW_INTERVAL;
            }

            long retryInterval = Math.max(0L, ((Long) windowParam.get(null)).longValue());
            long lastUploadAttempt = this.appsManager.lastUploadAttemptTime.get();
            long lastConfigFailure = this.appsManager.lastConfigFailureTime.get();
            cfg = this.database;
            this.requireInitialized(cfg);
            long lastEventTime = cfg.getLastEventTimestamp();
            cfg = this.database;
            this.requireInitialized(cfg);
            long maxTimestamp = Math.max(lastEventTime, cfg.getLastQueuedTimestamp());

            long nextUploadTime = 0L;
            if (maxTimestamp != 0L) {
                // now - |t - now| folds a timestamp in the future back to the same distance in the
                // past. Example: now 1000 and t 1200 give 800.
                long uploadAfter = now - Math.abs(maxTimestamp - now);
                long uploadAfter2 = now - Math.abs(lastUploadAttempt - now);
                long uploadAfter3 = now - Math.abs(lastConfigFailure - now);
                nextUploadTime = uploadAfter + dispatchInterval;
                long backoffTime = Math.max(uploadAfter2, uploadAfter3);
                // With realtime data and a recent attempt or config failure, the earlier of the
                // event time and that backoff time, plus the retry interval, is used.
                if (hasRealtimeData && backoffTime > 0L) {
                    nextUploadTime = Math.min(uploadAfter, backoffTime) + retryInterval;
                }

                MeasurementPayloadHelper helper = this.dbHelper;
                this.requireInitialized(helper);
                // If the retry interval has not passed since the later of the last attempt and the
                // last config failure, the upload waits until it has.
                if (!helper.hasIntervalElapsed(backoffTime, retryInterval)) {
                    nextUploadTime = backoffTime + retryInterval;
                }

                // Exponential backoff after a failed config fetch; gives up once the retry limit is reached.
                if (uploadAfter3 != 0L && uploadAfter3 >= uploadAfter) {
                    int count = 0;
                    while (true) {
                        this.getAppSettings();
                        // Each round adds retryTime × 2^count and stops as soon as the time passes
                        // uploadAfter3. Reaching the retry cap (clamped to 0..20) sets the time to
                        // 0, so nothing is scheduled. Example: a start of 100,000, uploadAfter3 of
                        // 104,000 and retryTime of 1000 add 1000 (101,000), 2000 (103,000) and
                        // 4000 (107,000), then stop, provided the cap is 3 or more.
                        if (count >= Math.min(20, Math.max(0, ((Integer) Constants.MAX_UPLOAD_RETRIES.get(null)).intValue()))) {
                            nextUploadTime = 0L;
                            break;
                        }
                        this.getAppSettings();
                        nextUploadTime += Math.max(0L, ((Long) Constants.UPLOAD_RETRY_TIME.get(null)).longValue()) * (1L << count);
                        if (nextUploadTime > uploadAfter3) {
                            break;
                        }
                        count++;
                    }
                }
            }

            if (nextUploadTime != 0L) {
                NetworkConnectivityChecker connectivity = this.connectivityChecker;
                this.requireInitialized(connectivity);
                if (connectivity.isNetworkConnected()) {
                    long lastFailTime = this.appsManager.lastServerErrorTime.get();
                    this.getAppSettings();
                    long serverBackoff = Math.max(0L, ((Long) Constants.SERVER_ERROR_BACKOFF.get(null)).longValue());
                    MeasurementPayloadHelper helper = this.dbHelper;
                    this.requireInitialized(helper);
                    // While the server-error backoff since lastServerErrorTime is running, the
                    // upload moves to at least the end of that backoff.
                    long uploadTime = !helper.hasIntervalElapsed(lastFailTime, serverBackoff)
                            ? Math.max(nextUploadTime, lastFailTime + serverBackoff)
                            : nextUploadTime;

                    this.getNetworkReceiver().unregister();
                    long delay = uploadTime - this.getClock().currentTimeMillis();
                    // A time already past uses the minimum delay and records this moment as the
                    // last upload attempt.
                    if (delay <= 0L) {
                        this.getAppSettings();
                        delay = Math.max(0L, ((Long) Constants.MINIMUM_UPLOAD_DELAY.get(null)).longValue());
                        this.appsManager.lastUploadAttemptTime.set(this.getClock().currentTimeMillis());
                    }
                    this.getLogger().getVerboseLogger().log("Upload scheduled in approximately ms", delay);

                    UploadScheduler schedule = this.rawEventsProcessor;
                    this.requireInitialized(schedule);
                    schedule.schedule(delay);
                    return;
                } else {
                    this.getLogger().getVerboseLogger().log("No network");
                    // No network: the receiver is registered and the scheduled upload cancelled;
                    // onConnectivityChanged reruns this method.
                    this.getNetworkReceiver().register();
                    this.requireInitialized(this.rawEventsProcessor);
                    this.rawEventsProcessor.cancel();
                    return;
                }
            } else {
                this.getLogger().getVerboseLogger().log("Next upload time is 0");
                this.getNetworkReceiver().unregister();
                this.requireInitialized(this.rawEventsProcessor);
                this.rawEventsProcessor.cancel();
                return;
            }

        }
        this.getLogger().getVerboseLogger().log(
                "Nothing to upload or uploading impossible"
        );
        this.getNetworkReceiver().unregister();
        this.requireInitialized(this.rawEventsProcessor);
        this.rawEventsProcessor.cancel();
    }

    /**
     * Turns one batch of raw events into a queued bundle inside a transaction and deletes those
     * raw rows; returns false when no raw events were left. Along the way it drops blocked events,
     * marks conversions and realtime events, checks conversion value and currency, merges
     * engagement time into screen views, updates engagement totals, applies sampling, fills app
     * and config fields, and stores the bundle gzipped in the queue table.
     */
    public final boolean processBundle(String appId, long maxRowId) {
        try {
            requireInitialized(database);
            database.beginTransaction();
            try {
                EventBatch eventBatch = new EventBatch(this, null);
                requireInitialized(database);
                // The window boundary from uploadEvents and lastCheckTime bound the read, with
                // null as the first argument. eventBatch is filled with the events, their row ids
                // and a bundle template.
                database.fetchRawEvents(null, maxRowId, lastCheckTime, eventBatch);
                List events = eventBatch.events;

                if (events == null || events.isEmpty()) {
                    requireInitialized(database);
                    database.setTransactionSuccessful();
                    // Nothing to bundle: the empty transaction is marked successful and
                    // uploadEvents stops its loop.
                    return false;
                }

                EventBundleBuilder bundleBuilder = (EventBundleBuilder) eventBatch.bundle.toBuilder();
                // Items are rebuilt from the processed events below. eventCount is the index of
                // the next item in this builder, not in eventBatch.events.
                bundleBuilder.clearItems();
                EventRecordBuilder pendingSessionRecord = null;
                int pendingSessionCount = -1;
                EventRecordBuilder pendingEngagementRecord = null;
                int pendingEngagementCount = -1;
                int eventCount = 0;
                int hasRealtime = 0;

                for (int eventIndex = 0; eventIndex < eventBatch.events.size(); eventIndex++) {
                    EventRecordBuilder eventBuilder = (EventRecordBuilder) ((MeasurementEvent) eventBatch
                            .events.get(eventIndex)).toBuilder();
                    requireInitialized(configStore);
                    // Blocked events are left out of the bundle, but their raw rows are still
                    // deleted at the end, since eventBatch.rowIds is unchanged. Error code 11 is
                    // sent only when the app is neither whitelisted nor blacklisted, and never for
                    // "_err".
                    if (configStore.isEventBlocked(eventBatch.bundle.getAppId(), eventBuilder.getName())) {
                        getLogger()
                                .getWarnLogger()
                                .log("Dropping blocked raw event. appId",
                                        AppLogger.wrapSensitive(eventBatch.bundle.getAppId()),
                                        appContext.getNameResolver()
                                                .resolveName(eventBuilder.getName()));
                        requireInitialized(configStore);
                        if (!configStore.isWhitelisted(eventBatch.bundle.getAppId())) {
                            requireInitialized(configStore);
                            if (!configStore.isBlacklisted(eventBatch.bundle.getAppId())
                                    && !"_err".equals(eventBuilder.getName())) {
                                getEventUtils().sendErrorEvent(eventSink,
                                        eventBatch.bundle.getAppId(), 11, "_ev", eventBuilder.getName(), 0);
                            }
                        }
                        continue;
                    }

                    // The full name of "_ai" is renamed to the short form. At warn level (5), an
                    // "admob" ad_platform also logs a warning that the impression may be
                    // duplicated.
                    if (eventBuilder.getName().equals(EventNameConstants.getFullName("_ai"))) {
                        eventBuilder.setName("_ai");
                        getLogger().getVerboseLogger()
                                .log("Renaming ad_impression to _ai");
                        if (Log.isLoggable(getLogger().getTag(), 5)) {
                            for (int paramIndex = 0; paramIndex < eventBuilder.getParamCount(); paramIndex++) {
                                if ("ad_platform".equals(eventBuilder.getParam(paramIndex).getName())
                                        && !eventBuilder.getParam(paramIndex).getStringValue().isEmpty()
                                        && "admob".equalsIgnoreCase(eventBuilder
                                                .getParam(paramIndex).getStringValue())) {
                                    getLogger()
                                            .getExceptionWarnLogger()
                                            .log("AdMob ad impression logged from app. Potentially duplicative.");
                                }
                            }
                        }
                    }

                    requireInitialized(configStore);
                    boolean isConversionFlag = configStore.isConversionEvent(
                            eventBatch.bundle.getAppId(), eventBuilder.getName());
                    // Conversions and "_ui" events get the "_c" / "_r" marker parameters.
                    boolean markEvent = isConversionFlag;
                    if (!markEvent) {
                        requireInitialized(dbHelper);
                        String eventName = eventBuilder.getName();
                        Preconditions2.checkNotEmpty(eventName);
                        markEvent = "_ui".equals(eventName);
                    }

                    if (markEvent) {
                        int hasConversionParam = 0;
                        int hasRealtimeParam = 0;
                        // Existing "_c" and "_r" params are forced to 1. Missing ones are added
                        // after the loop, "_c" only for real conversions.
                        for (int paramIndex = 0; paramIndex < eventBuilder.getParamCount(); paramIndex++) {
                            if ("_c".equals(eventBuilder.getParam(paramIndex).getName())) {
                                EventParamBuilder paramBuilder = (EventParamBuilder) eventBuilder
                                        .getParam(paramIndex).toBuilder();
                                paramBuilder.setLongValue(1L);
                                eventBuilder.setParam(paramIndex, (EventParam) paramBuilder.buildPartial());
                                hasConversionParam = 1;
                            } else if ("_r".equals(eventBuilder.getParam(paramIndex).getName())) {
                                EventParamBuilder paramBuilder = (EventParamBuilder) eventBuilder
                                        .getParam(paramIndex).toBuilder();
                                paramBuilder.setLongValue(1L);
                                eventBuilder.setParam(paramIndex, (EventParam) paramBuilder.buildPartial());
                                hasRealtimeParam = 1;
                            }
                        }

                        if (hasConversionParam == 0 && isConversionFlag) {
                            getLogger().getVerboseLogger()
                                    .log("Marking event as conversion",
                                            appContext.getNameResolver().resolveName(
                                                    eventBuilder.getName()));
                            EventParamBuilder paramBuilder = EventParam.newBuilder();
                            paramBuilder.setName("_c");
                            paramBuilder.setLongValue(1L);
                            eventBuilder.addParam(paramBuilder);
                        }

                        if (hasRealtimeParam == 0) {
                            getLogger().getVerboseLogger()
                                    .log("Marking event as real-time",
                                            appContext.getNameResolver().resolveName(
                                                    eventBuilder.getName()));
                            EventParamBuilder paramBuilder = EventParam.newBuilder();
                            paramBuilder.setName("_r");
                            paramBuilder.setLongValue(1L);
                            eventBuilder.addParam(paramBuilder);
                        }

                        requireInitialized(database);
                        // When the count returned is above MAX_EVENT_COUNT_KEY, "_r" is removed
                        // again; otherwise the bundle will be stored with has_realtime = 1.
                        if (database.queryEventCounts(getCurrentDay(), eventBatch.bundle.getAppId(),
                                false, false, false, false, true).eventCount
                                > getAppSettings().getIntValue(eventBatch.bundle.getAppId(),
                                        MeasurementConstants.MAX_EVENT_COUNT_KEY)) {
                            removeParamByName(eventBuilder, "_r");
                        } else {
                            hasRealtime = 1;
                        }

                        // Over the conversion limit, "_c" is replaced in place by "_err" = 10, or
                        // simply removed when the event already has "_err"; a missing "_c" only
                        // logs.
                        if (EventUtils.isConversionName(eventBuilder.getName()) && isConversionFlag) {
                            requireInitialized(database);
                            if (database.queryEventCounts(getCurrentDay(), eventBatch.bundle.getAppId(),
                                    false, false, true, false, false).conversionCount
                                    > getAppSettings().getIntValue(eventBatch.bundle.getAppId(),
                                            MeasurementConstants.MAX_CONVERSION_COUNT_KEY)) {
                                getLogger()
                                        .getWarnLogger()
                                        .log("Too many conversions. Not logging as conversion. appId",
                                                AppLogger.wrapSensitive(eventBatch.bundle.getAppId()));
                                BaseMessageBuilder conversionParamBuilder = null;
                                int hasErrorParam = 0;
                                int cParamIndex = -1;
                                for (int paramIndex = 0; paramIndex < eventBuilder.getParamCount(); paramIndex++) {
                                    EventParam param = eventBuilder.getParam(paramIndex);
                                    if ("_c".equals(param.getName())) {
                                        conversionParamBuilder = (EventParamBuilder) param.toBuilder();
                                        cParamIndex = paramIndex;
                                    } else if ("_err".equals(param.getName())) {
                                        hasErrorParam = 1;
                                    }
                                }

                                if (hasErrorParam != 0 && conversionParamBuilder != null) {
                                    eventBuilder.removeParam(cParamIndex);
                                } else if (conversionParamBuilder != null) {
                                    EventParamBuilder errorParamBuilder = (EventParamBuilder) conversionParamBuilder
                                            .clone();
                                    errorParamBuilder.setName("_err");
                                    errorParamBuilder.setLongValue(10L);
                                    eventBuilder.setParam(cParamIndex,
                                            (EventParam) errorParamBuilder.buildPartial());
                                } else {
                                    getLogger()
                                            .getErrorLogger()
                                            .log("Did not find conversion parameter. appId",
                                                    AppLogger.wrapSensitive(eventBatch.bundle.getAppId()));
                                }
                            }
                        }
                    }

                    // A conversion with a "value" param must carry it as a long or double and must
                    // have a "currency" of exactly three letters. Otherwise "value" and "_c" are
                    // removed and "_err" 18 (bad type) or 19 (bad currency) is added, naming the
                    // param at fault.
                    if (isConversionFlag) {
                        List params = new ArrayList<>(eventBuilder.getParamsList());
                        int valueIndex = -1;
                        int currencyIndex = -1;
                        for (int paramIndex = 0; paramIndex < params.size(); paramIndex++) {
                            if ("value".equals(((EventParam) params.get(paramIndex)).getName())) {
                                valueIndex = paramIndex;
                            } else if ("currency".equals(((EventParam) params.get(paramIndex)).getName())) {
                                currencyIndex = paramIndex;
                            }
                        }

                        if (valueIndex != -1) {
                            if (!((EventParam) params.get(valueIndex)).hasLongValue()
                                    && !((EventParam) params.get(valueIndex)).hasDoubleValue()) {
                                getLogger()
                                        .getExceptionWarnLogger()
                                        .log("Value must be specified with a numeric type.");
                                eventBuilder.removeParam(valueIndex);
                                removeParamByName(eventBuilder, "_c");
                                addErrorEvents(eventBuilder, 18, "value");
                            } else {
                                // A value needs a three-letter currency code beside it.
                                boolean validCurrency = false;
                                if (currencyIndex != -1) {
                                    String currency = ((EventParam) params.get(currencyIndex)).getStringValue();
                                    // Length is counted in UTF-16 units, and then each code point
                                    // must be a letter. Example: "USD" passes, while "US1" and
                                    // "EURO" fail.
                                    if (currency.length() == 3) {
                                        validCurrency = true;
                                        int codePoint;
                                        for (int charIndex = 0; charIndex < currency.length();
                                                charIndex += Character.charCount(codePoint)) {
                                            codePoint = currency.codePointAt(charIndex);
                                            if (!Character.isLetter(codePoint)) {
                                                validCurrency = false;
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (!validCurrency) {
                                    getLogger()
                                            .getExceptionWarnLogger()
                                            .log("Value parameter discarded. You must also supply a 3-letter ISO_4217 currency code in the currency parameter.");
                                    eventBuilder.removeParam(valueIndex);
                                    removeParamByName(eventBuilder, "_c");
                                    addErrorEvents(eventBuilder, 19, "currency");
                                }
                            }
                        }
                    }

                    // Pair up engagement ("_e") and screen view ("_vs") events logged close together.
                    if ("_e".equals(eventBuilder.getName())) {
                        requireInitialized(dbHelper);
                        // An "_e" that already carries "_fr" was merged earlier and is skipped.
                        // Otherwise it pairs with a pending "_vs" no more than 1000 ms away. On
                        // success, the screen view's slot in the bundle gets the merged copy and
                        // both pending slots clear; on failure this "_e" becomes the pending one.
                        if (MeasurementPayloadHelper.findParamByName(
                                (MeasurementEvent) eventBuilder.buildPartial(), "_fr") == null) {
                            if (pendingEngagementRecord != null
                                    && Math.abs(pendingEngagementRecord.getTimestamp()
                                            - eventBuilder.getTimestamp()) <= 1000L) {
                                EventRecordBuilder mergedRecord = (EventRecordBuilder) pendingEngagementRecord
                                        .clone();
                                if (mergeEngagementTime(eventBuilder, mergedRecord)) {
                                    bundleBuilder.putItem(pendingEngagementCount, mergedRecord);
                                    pendingEngagementRecord = null;
                                    pendingSessionRecord = null;
                                } else {
                                    pendingSessionRecord = eventBuilder;
                                    pendingSessionCount = eventCount;
                                }
                            } else {
                                pendingSessionRecord = eventBuilder;
                                pendingSessionCount = eventCount;
                            }
                        }
                    } else if ("_vs".equals(eventBuilder.getName())) {
                        requireInitialized(dbHelper);
                        if (MeasurementPayloadHelper.findParamByName(
                                (MeasurementEvent) eventBuilder.buildPartial(), "_et") == null) {
                            // A "_vs" without "_et" pairs with a pending "_e" in the same way. The
                            // merge adds time to this "_vs" and marks a copy of the "_e" with
                            // "_fr", which replaces the "_e" in the bundle and is removed below.
                            // Example: "_e" at 10,000 and "_vs" at 10,800 are 800 ms apart and
                            // pair; "_vs" at 11,200 would not.
                            if (pendingSessionRecord != null
                                    && Math.abs(pendingSessionRecord.getTimestamp()
                                            - eventBuilder.getTimestamp()) <= 1000L) {
                                EventRecordBuilder mergedRecord = (EventRecordBuilder) pendingSessionRecord
                                        .clone();
                                if (mergeEngagementTime(mergedRecord, eventBuilder)) {
                                    bundleBuilder.putItem(pendingSessionCount, mergedRecord);
                                    pendingEngagementRecord = null;
                                    pendingSessionRecord = null;
                                } else {
                                    pendingEngagementRecord = eventBuilder;
                                    pendingEngagementCount = eventCount;
                                }
                            } else {
                                pendingEngagementRecord = eventBuilder;
                                pendingEngagementCount = eventCount;
                            }
                        }
                    }

                    // The edited event is written back into the batch list as well as appended to
                    // the bundle.
                    eventBatch.events.set(eventIndex, (MeasurementEvent) eventBuilder.buildPartial());
                    eventCount++;
                    bundleBuilder.addItem(eventBuilder);
                }

                long engagementTimeTotal = 0L;
                // Second pass: removes "_e" items marked "_fr", stepping the index back after each
                // removal, and sums the positive long "_et" values of the rest. Example: a "_vs"
                // holding 1700 after a merge, plus the removed "_e", contributes 1700 in total.
                for (int itemIndex = 0; itemIndex < eventCount; itemIndex++) {
                    MeasurementEvent event = bundleBuilder.getItem(itemIndex);
                    if ("_e".equals(event.getName())) {
                        requireInitialized(dbHelper);
                        if (MeasurementPayloadHelper.findParamByName(event, "_fr") != null) {
                            bundleBuilder.removeItem(itemIndex);
                            eventCount--;
                            itemIndex--;
                            continue;
                        }
                    }

                    requireInitialized(dbHelper);
                    EventParam engagementParam = MeasurementPayloadHelper.findParamByName(event, "_et");
                    if (engagementParam != null) {
                        Long engagementTime;
                        if (engagementParam.hasLongValue()) {
                            engagementTime = engagementParam.getLongValue();
                        } else {
                            engagementTime = null;
                        }

                        if (engagementTime != null && engagementTime > 0L) {
                            engagementTimeTotal += engagementTime;
                        }
                    }
                }

                // The lifetime total always receives this bundle's engagement.
                updateEngagementProperty(bundleBuilder, engagementTimeTotal, false);
                Iterator itemIterator = bundleBuilder.getItemsList().iterator();
                while (itemIterator.hasNext()) {
                    // A session start in the bundle first deletes the stored session engagement,
                    // so the session total below starts from this bundle's engagement alone.
                    if ("_s".equals(((MeasurementEvent) itemIterator.next()).getName())) {
                        requireInitialized(database);
                        database.removeEventsByName(bundleBuilder.getAppId(), "_se");
                        break;
                    }
                }

                // Session engagement is updated only when the bundle carries "_sid"; a stray "_se"
                // entry without it is removed and logged.
                if (MeasurementPayloadHelper.indexOfNamedItem(bundleBuilder, "_sid") >= 0) {
                    updateEngagementProperty(bundleBuilder, engagementTimeTotal, true);
                } else {
                    int engagementIndex = MeasurementPayloadHelper.indexOfNamedItem(bundleBuilder, "_se");
                    if (engagementIndex >= 0) {
                        bundleBuilder.removeEntry(engagementIndex);
                        getLogger().getErrorLogger()
                                .log("Session engagement user property is in the bundle without session ID. appId",
                                        AppLogger.wrapSensitive(eventBatch.bundle.getAppId()));
                    }
                }

                MeasurementPayloadHelper helper = dbHelper;
                requireInitialized(helper);
                ((AppComponent) helper).app.getLogger().getVerboseLogger()
                        .log("Checking account type status for ad personalization signals");
                ConfigStore helperConfigStore = ((ManagerComponent) helper).context.configStore;
                requireInitialized(helperConfigStore);
                // When the account type check is on and the stored app info is active with the
                // host enabled, the bundle gets "_npa" = 1, replacing any "_npa" entry already
                // there.
                if (helperConfigStore.isAccountTypeCheckEnabled(bundleBuilder.getAppId())) {
                    MeasurementDatabase helperDatabase = ((ManagerComponent) helper).context.database;
                    requireInitialized(helperDatabase);
                    AppInfo accountInfo = helperDatabase.getAppInfo(bundleBuilder.getAppId());
                    if (accountInfo != null && accountInfo.isActive()
                            && ((AppComponent) helper).app.getHost().isEnabled()) {
                        ((AppComponent) helper).app.getLogger().getDebugLogger()
                                .log("Turning off ad personalization due to account type");
                        BatchEntryBuilder npaBuilder = BatchEntry.newBuilder();
                        npaBuilder.setKey("_npa");
                        npaBuilder.setIdentifier(((AppComponent) helper).app.getHost().getDeviceIdentifier());
                        npaBuilder.setValue(1L);
                        BatchEntry npaEntry = (BatchEntry) npaBuilder.buildPartial();
                        int entryIndex = 0;
                        while (true) {
                            if (entryIndex >= bundleBuilder.getEntryCount()) {
                                bundleBuilder.addEntry(npaEntry);
                                break;
                            }
                            if ("_npa".equals(bundleBuilder.getEntry(entryIndex).getKey())) {
                                bundleBuilder.setEntryAt(entryIndex, npaEntry);
                                break;
                            }
                            entryIndex++;
                        }
                    }
                }

                // Start and end are seeded with the extremes so the loop finds the earliest and
                // latest event times; an empty bundle keeps Long.MAX_VALUE and Long.MIN_VALUE.
                bundleBuilder.setStartTime(Long.MAX_VALUE);
                bundleBuilder.setEndTime(Long.MIN_VALUE);
                for (int itemIndex = 0; itemIndex < bundleBuilder.getItemCount(); itemIndex++) {
                    MeasurementEvent event = bundleBuilder.getItem(itemIndex);
                    if (event.getTimestamp() < bundleBuilder.getStartTime()) {
                        bundleBuilder.setStartTime(event.getTimestamp());
                    }

                    if (event.getTimestamp() > bundleBuilder.getEndTime()) {
                        bundleBuilder.setEndTime(event.getTimestamp());
                    }
                }

                bundleBuilder.clearStatus();
                bundleBuilder.clearRecords();
                requireInitialized(eventSender);
                // Extras are computed from the final items and time range, so they come after the
                // timestamps above.
                bundleBuilder.addAllExtras(eventSender.computeExtras(
                        bundleBuilder.getAppId(), bundleBuilder.getItemsList(),
                        bundleBuilder.getExtrasList(), bundleBuilder.getStartTime(),
                        bundleBuilder.getEndTime()));

                // Sampling applies only when enabled for the app. aggregates caches one
                // EventAggregate per name, so later events in the bundle see updates made for
                // earlier ones, and each cached aggregate is written back after the loop.
                if (getAppSettings().isEnabled(eventBatch.bundle.getAppId())) {
                    Map<String, EventAggregate> aggregates = new HashMap<>();
                    List keptEvents = new ArrayList<>();
                    Random random = getEventUtils().getRandom();
                    for (int itemIndex = 0; itemIndex < bundleBuilder.getItemCount(); itemIndex++) {
                        EventRecordBuilder eventBuilder = (EventRecordBuilder) bundleBuilder
                                .getItem(itemIndex).toBuilder();
                        // An "_ep" event is kept only when the aggregate for its "_en" name exists
                        // and has no lastEventId. It then gets that aggregate's samplingRate as
                        // "_sr" when above 1, and "_efs" when exemptFromSampling is true.
                        if (eventBuilder.getName().equals("_ep")) {
                            requireInitialized(dbHelper);
                            String eventName = (String) MeasurementPayloadHelper.getParamValue(
                                    (MeasurementEvent) eventBuilder.buildPartial(), "_en");
                            EventAggregate aggregate = aggregates.get(eventName);
                            if (aggregate == null) {
                                requireInitialized(database);
                                aggregate = database.getEventAggregate(eventBatch.bundle.getAppId(),
                                        Preconditions2.checkNotNull(eventName));
                                if (aggregate != null) {
                                    aggregates.put(eventName, aggregate);
                                }
                            }

                            if (aggregate != null && aggregate.lastEventId == null) {
                                Long samplingRate = aggregate.samplingRate;
                                if (samplingRate != null && samplingRate > 1L) {
                                    requireInitialized(dbHelper);
                                    MeasurementPayloadHelper.setParamValue(eventBuilder, "_sr",
                                            aggregate.samplingRate);
                                }

                                Boolean exemptFromSampling = aggregate.exemptFromSampling;
                                if (exemptFromSampling != null && exemptFromSampling) {
                                    requireInitialized(dbHelper);
                                    MeasurementPayloadHelper.setParamValue(eventBuilder, "_efs", 1L);
                                }

                                keptEvents.add((MeasurementEvent) eventBuilder.buildPartial());
                            }
                        } else {
                            requireInitialized(configStore);
                            String bundleAppId = eventBatch.bundle.getAppId();
                            String offsetValue = configStore.getStringValue(bundleAppId,
                                    "measurement.account.time_zone_offset_minutes");
                            // The account time zone offset, in minutes, comes from config; an
                            // unparsable value is logged and 0 is used.
                            long timeZoneOffset = 0L;
                            if (!TextUtils.isEmpty(offsetValue)) {
                                try {
                                    timeZoneOffset = Long.parseLong(offsetValue);
                                } catch (NumberFormatException e) {
                                    ((AppComponent) configStore).app.getLogger()
                                            .getWarnLogger()
                                            .log("Unable to parse timezone offset. appId",
                                                    AppLogger.wrapSensitive(bundleAppId), e);
                                }
                            }

                            long currentDay = getEventUtils().adjustTime(eventBuilder.getTimestamp(),
                                    timeZoneOffset);
                            MeasurementEvent event = (MeasurementEvent) eventBuilder.buildPartial();
                            Long one = 1L;
                            // Debug events ("_dbg" = 1) are never sampled.
                            boolean isDebugEvent = false;
                            // Only a "_dbg" of exactly 1 makes this a debug event, and the first
                            // "_dbg" param decides.
                            if (!TextUtils.isEmpty("_dbg")) {
                                Iterator paramIterator = event.getParamsList().iterator();
                                while (paramIterator.hasNext()) {
                                    EventParam param = (EventParam) paramIterator.next();
                                    if ("_dbg".equals(param.getName())) {
                                        isDebugEvent = one.equals(param.getLongValue());
                                        break;
                                    }
                                }
                            }

                            int sampleRate;
                            if (isDebugEvent) {
                                sampleRate = 1;
                            } else {
                                requireInitialized(configStore);
                                sampleRate = configStore.getSampleRate(eventBatch.bundle.getAppId(),
                                        eventBuilder.getName());
                            }

                            // A rate of 0 or below is logged and the event is kept without
                            // sampling.
                            if (sampleRate <= 0) {
                                getLogger()
                                        .getWarnLogger()
                                        .log("Sample rate must be positive. event, rate",
                                                eventBuilder.getName(), sampleRate);
                                keptEvents.add((MeasurementEvent) eventBuilder.buildPartial());
                            } else {
                                EventAggregate aggregate = aggregates.get(eventBuilder.getName());
                                if (aggregate == null) {
                                    requireInitialized(database);
                                    aggregate = database.getEventAggregate(eventBatch.bundle.getAppId(),
                                            eventBuilder.getName());
                                    // A missing aggregate is replaced with a fresh one for this
                                    // event, so sampling can go on.
                                    if (aggregate == null) {
                                        getLogger()
                                                .getWarnLogger()
                                                .log("Event being bundled has no eventAggregate. appId, eventName",
                                                        eventBatch.bundle.getAppId(), eventBuilder.getName());
                                        aggregate = new EventAggregate(eventBatch.bundle.getAppId(),
                                                eventBuilder.getName(), 1L, 1L, 1L,
                                                eventBuilder.getTimestamp(), 0L, null, null, null, null);
                                    }
                                }

                                requireInitialized(dbHelper);
                                Long eventId = (Long) MeasurementPayloadHelper.getParamValue(
                                        (MeasurementEvent) eventBuilder.buildPartial(), "_eid");
                                boolean hasEventId = eventId != null;
                                // A rate N above 1 keeps an event when nextInt(N) == 0, that is
                                // with probability 1/N, and stamps "_sr" = N. Example: N = 10
                                // keeps about one event in ten.
                                if (sampleRate != 1) {
                                    if (random.nextInt(sampleRate) == 0) {
                                        requireInitialized(dbHelper);
                                        Long rate = (long) sampleRate;
                                        MeasurementPayloadHelper.setParamValue(eventBuilder, "_sr", rate);
                                        keptEvents.add((MeasurementEvent) eventBuilder.buildPartial());
                                        if (hasEventId) {
                                            aggregate = aggregate.withUpdates(null, rate, null);
                                        }

                                        aggregates.put(eventBuilder.getName(),
                                                aggregate.withTimestamp(eventBuilder.getTimestamp(), currentDay));
                                    } else {
                                        // A failed draw still keeps the first event of a new day.
                                        // When the aggregate's last day, or without one the day of
                                        // the previous timestamp, differs from this event's day,
                                        // the event is kept with "_efs" = 1 and "_sr" = N.
                                        // Otherwise it is dropped, and its "_eid", if any, is
                                        // recorded in the aggregate.
                                        Long lastDay = aggregate.lastDay;
                                        long lastSampledDay;
                                        if (lastDay != null) {
                                            lastSampledDay = lastDay;
                                        } else {
                                            lastSampledDay = getEventUtils().adjustTime(
                                                    eventBuilder.getPreviousTimestamp(), timeZoneOffset);
                                        }

                                        if (lastSampledDay != currentDay) {
                                            requireInitialized(dbHelper);
                                            MeasurementPayloadHelper.setParamValue(eventBuilder, "_efs", 1L);
                                            requireInitialized(dbHelper);
                                            Long rate = (long) sampleRate;
                                            MeasurementPayloadHelper.setParamValue(eventBuilder, "_sr", rate);
                                            keptEvents.add((MeasurementEvent) eventBuilder.buildPartial());
                                            if (hasEventId) {
                                                aggregate = aggregate.withUpdates(null, rate, Boolean.TRUE);
                                            }

                                            aggregates.put(eventBuilder.getName(),
                                                    aggregate.withTimestamp(eventBuilder.getTimestamp(), currentDay));
                                        } else if (hasEventId) {
                                            aggregates.put(eventBuilder.getName(),
                                                    aggregate.withUpdates(eventId, null, null));
                                        }
                                    }
                                } else {
                                    // Rate 1 keeps the event. When the event has an "_eid", any
                                    // sampling state left in the aggregate is cleared.
                                    keptEvents.add((MeasurementEvent) eventBuilder.buildPartial());
                                    if (hasEventId && (aggregate.lastEventId != null
                                            || aggregate.samplingRate != null
                                            || aggregate.exemptFromSampling != null)) {
                                        aggregates.put(eventBuilder.getName(),
                                                aggregate.withUpdates(null, null, null));
                                    }
                                }
                            }
                        }

                        // The edited builder, with any added "_sr" or "_efs", is written back
                        // before the list may be swapped.
                        bundleBuilder.putItem(itemIndex, eventBuilder);
                    }

                    // The item list is replaced only when some event was dropped.
                    if (keptEvents.size() < bundleBuilder.getItemCount()) {
                        bundleBuilder.clearItems();
                        bundleBuilder.addAllItems(keptEvents);
                    }

                    for (Map.Entry<String, EventAggregate> entry : aggregates.entrySet()) {
                        requireInitialized(database);
                        database.updateEventAggregate(entry.getValue());
                    }
                }

                String bundleAppId = eventBatch.bundle.getAppId();
                requireInitialized(database);
                AppInfo appInfo = database.getAppInfo(bundleAppId);
                // Without stored app info, the bundle keeps its template fields and only a log
                // line is written.
                if (appInfo == null) {
                    getLogger()
                            .getErrorLogger()
                            .log("Bundling raw events w/o app info. appId",
                                    AppLogger.wrapSensitive(eventBatch.bundle.getAppId()));
                } else if (bundleBuilder.getItemCount() > 0) {
                    long firstOpenTime = appInfo.getFirstOpenTime();
                    if (firstOpenTime != 0L) {
                        bundleBuilder.setFirstOpenTime(firstOpenTime);
                    } else {
                        bundleBuilder.clearFirstOpenTime();
                    }

                    // The install time falls back to the first open time, and with both unset the
                    // field is cleared.
                    long installTime = appInfo.getInstallTime();
                    if (installTime == 0L) {
                        installTime = firstOpenTime;
                    }

                    if (installTime != 0L) {
                        bundleBuilder.setInstallTime(installTime);
                    } else {
                        bundleBuilder.clearInstallTime();
                    }

                    // The app record's failure state and bundle range are updated and saved in the
                    // same transaction.
                    appInfo.resetFailures();
                    bundleBuilder.setBatchSize((int) appInfo.getBatchSize());
                    appInfo.setStartTime(bundleBuilder.getStartTime());
                    appInfo.setEndTime(bundleBuilder.getEndTime());
                    String hostOverride = appInfo.getHostOverride();
                    if (hostOverride != null) {
                        bundleBuilder.setHost(hostOverride);
                    } else {
                        bundleBuilder.clearHost();
                    }

                    requireInitialized(database);
                    database.updateAppInfo(appInfo);
                }

                // Empty bundles are not queued, though their raw rows are still deleted below.
                if (bundleBuilder.getItemCount() > 0) {
                    appContext.ensureLoaded();
                    requireInitialized(configStore);
                    MeasurementConfig measurementConfig = configStore.getMeasurementConfig(
                            eventBatch.bundle.getAppId());
                    // A valid config version is stamped. With no config and no warnings in the
                    // template, -1 is stamped; otherwise a warning is logged and the version left
                    // unset.
                    if (measurementConfig != null && measurementConfig.isValid()) {
                        bundleBuilder.setConfigVersion(measurementConfig.getVersion());
                    } else if (eventBatch.bundle.getWarnings().isEmpty()) {
                        bundleBuilder.setConfigVersion(-1L);
                    } else {
                        getLogger()
                                .getWarnLogger()
                                .log("Did not find measurement config or missing version info. appId",
                                        AppLogger.wrapSensitive(eventBatch.bundle.getAppId()));
                    }

                    MeasurementDatabase store = database;
                    requireInitialized(store);
                    EventBundle bundle = (EventBundle) bundleBuilder.buildPartial();
                    store.ensureThread();
                    store.checkOpen();
                    Preconditions2.checkNotNull(bundle);
                    Preconditions2.checkNotEmpty(bundle.getAppId());
                    Preconditions2.checkHasText(bundle.getGmpAppId());
                    store.prepareWrite();
                    long now = ((AppComponent) store).app.getClock().currentTimeMillis();
                    long endTimestamp = bundle.getEndTimestamp();
                    ((AppComponent) store).app.refreshClock();
                    // Only warns when the bundle ends before now minus the maximum upload span or
                    // after now plus it; the bundle is stored either way.
                    if (endTimestamp >= now - AppConfig.getMaxUploadTime()) {
                        long laterEndTimestamp = bundle.getEndTimestamp();
                        ((AppComponent) store).app.refreshClock();
                        if (laterEndTimestamp > AppConfig.getMaxUploadTime() + now) {
                            ((AppComponent) store).app.getLogger().getWarnLogger()
                                    .log("Storing bundle outside of the max uploading time span. appId, now, timestamp",
                                            AppLogger.wrapSensitive(bundle.getAppId()),
                                            now, bundle.getEndTimestamp());
                        }
                    } else {
                        ((AppComponent) store).app.getLogger().getWarnLogger()
                                .log("Storing bundle outside of the max uploading time span. appId, now, timestamp",
                                        AppLogger.wrapSensitive(bundle.getAppId()),
                                        now, bundle.getEndTimestamp());
                    }

                    byte[] bundleBytes = bundle.toByteArray();
                    try {
                        MeasurementPayloadHelper storeHelper = ((ManagerComponent) store).context.dbHelper;
                        requireInitialized(storeHelper);
                        // The bundle is stored gzipped, and uploadEvents inflates it again.
                        byte[] compressed = storeHelper.gzip(bundleBytes);
                        ((AppComponent) store).app.getLogger().getVerboseLogger()
                                .log("Saving bundle, size", compressed.length);
                        ContentValues values = new ContentValues();
                        values.put("app_id", bundle.getAppId());
                        values.put("bundle_end_timestamp", Long.valueOf(bundle.getEndTimestamp()));
                        values.put("data", compressed);
                        // has_realtime is 1 when any event in the bundle kept its "_r" marker.
                        values.put("has_realtime", Integer.valueOf(hasRealtime));
                        if (bundle.hasRetryCount()) {
                            values.put("retry_count", Integer.valueOf(bundle.getRetryCount()));
                        }

                        try {
                            if (store.getWritableDatabase().insert("queue", null, values) == -1L) {
                                ((AppComponent) store).app.getLogger().getErrorLogger()
                                        .log("Failed to insert bundle (got -1). appId",
                                                AppLogger.wrapSensitive(bundle.getAppId()));
                            }
                        } catch (SQLiteException e) {
                            ((AppComponent) store).app.getLogger().getErrorLogger()
                                    .log("Error storing bundle. appId",
                                            AppLogger.wrapSensitive(bundle.getAppId()), e);
                        }
                    } catch (IOException e) {
                        ((AppComponent) store).app.getLogger().getErrorLogger()
                                .log("Data loss. Failed to serialize bundle. appId",
                                        AppLogger.wrapSensitive(bundle.getAppId()), e);
                    }
                }

                requireInitialized(database);
                List rowIds = eventBatch.rowIds;
                Preconditions2.checkNotNull(rowIds);
                database.ensureThread();
                database.checkOpen();
                // Builds "rowid in (a,b,c)" from numeric row ids, so no values are bound as
                // arguments. Example: ids 4, 7 and 9 give "rowid in (4,7,9)".
                StringBuilder whereClause = new StringBuilder("rowid in (");
                for (int rowIndex = 0; rowIndex < rowIds.size(); rowIndex++) {
                    if (rowIndex != 0) {
                        whereClause.append(",");
                    }

                    whereClause.append(((Long) rowIds.get(rowIndex)).longValue());
                }

                whereClause.append(")");
                int deleted = database.getWritableDatabase().delete("raw_events", whereClause.toString(), null);
                // A count mismatch is only logged; the transaction still commits.
                if (deleted != rowIds.size()) {
                    ((AppComponent) database).app.getLogger().getErrorLogger()
                            .log("Deleted fewer rows from raw events table than expected",
                                    deleted, rowIds.size());
                }

                requireInitialized(database);
                SQLiteDatabase sqliteDatabase = database.getWritableDatabase();
                try {
                    // Removes metadata rows whose fingerprint no remaining raw event of the app
                    // uses.
                    sqliteDatabase.execSQL(
                            "delete from raw_events_metadata where app_id=? and metadata_fingerprint not in (select distinct metadata_fingerprint from raw_events where app_id=?)",
                            new String[] { bundleAppId, bundleAppId });
                } catch (SQLiteException e) {
                    ((AppComponent) database).app.getLogger().getErrorLogger()
                            .log("Failed to remove unused event metadata. appId",
                                    AppLogger.wrapSensitive(bundleAppId), e);
                }

                requireInitialized(database);
                database.setTransactionSuccessful();
                return true;
            } finally {
                requireInitialized(database);
                database.endTransaction();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Returns the host's executor. */
    @Override
    public final Executor2 getExecutor() {
        return Preconditions2.checkNotNull(appContext).getExecutor();
    }

    // Strips or rewrites parts of the builder according to the app's config.
    public final void applyFilters(String appId, MessageBuilder message) {
        MessageBuilder m = message;
        ConfigStore localConfigStore = configStore;
        requireInitialized(localConfigStore);
        Set filters = configStore.getFilterSet(appId);
        if (filters != null) m.addAllValues(filters);
        
        localConfigStore = configStore;
        requireInitialized(localConfigStore);
        if (configStore.shouldClearItems(appId)){
            m.clearItems();
        }

        localConfigStore = configStore;
        requireInitialized(localConfigStore);
        // With KEEP_LABEL_PREFIX on, the owner is set to the label text before its first dot and
        // the labels are kept; with it off, the labels are cleared. Example: "com.example.app"
        // sets the owner to "com".
        if (configStore.shouldRedactLabel(appId)){
            AppConfig appConfig = getAppSettings();
            if ( appConfig.isEnabled(appId, MeasurementConstants.KEEP_LABEL_PREFIX) ){
                String Name = m.getLabel();
                if ( !TextUtils.isEmpty(Name) ){
                    int dotIndex = Name.indexOf(".");
                    if (dotIndex != -1){
                        m.setOwner(Name.substring(0, dotIndex));
                    }
                }
            }
            else m.clearLabels();
        }

        localConfigStore = configStore;
        requireInitialized(localConfigStore);
        if (configStore.shouldHandleIdAttribute(appId)){
            int indexOf_id = MeasurementPayloadHelper.indexOfNamedItem(m, "_id");
            // setBatch receives the index of the "_id" item; nothing is set when it is absent.
            if (indexOf_id != -1){
                m.setBatch(indexOf_id);
            }
        }

        localConfigStore = configStore;
        requireInitialized(localConfigStore);
        if (configStore.shouldClearExtras(appId)) m.clearExtras();

        localConfigStore = configStore;
        requireInitialized(localConfigStore);
        if (configStore.shouldClearTargets(appId)){
            m.clearTargets();
            AppConfigListener listener = (AppConfigListener) appConfigListeners.get(appId);
            // A missing listener, or one older than LISTENER_LIFETIME, is replaced with a new one,
            // whose value becomes the title. Example: one created at 1000 with a lifetime of 500
            // is replaced once now is past 1500.
            if (listener == null || listener.createdAt + getAppSettings().getConfigLong(
                    appId, MeasurementConstants.LISTENER_LIFETIME ) < getClock().now() ) {
                listener = new AppConfigListener(this);
                appConfigListeners.put(appId, listener);
            }
            m.setTitle(listener.value);
        }

        localConfigStore = configStore;
        requireInitialized(localConfigStore);
        if (configStore.shouldClearKeys(appId) ){
            m.clearKeys();
        }
    }

    // Stores a conditional user property for the app.
    public final void setConditionalProperty(zzac condProp, zzq appData){
        Preconditions2.checkNotNull(condProp);
        Preconditions2.checkNotEmpty(condProp.O);
        Preconditions2.checkNotNull(condProp.o);
        Preconditions2.checkNotNull(condProp.O_7);
        Preconditions2.checkNotEmpty(condProp.O_7.O_7);

        getExecutor().checkOnWorkerThread();
        checkInitialized();
        if ( !hasAppIdentifiers(appData) ) return;
        if ( !appData.O_8 ) {
            prepareAppMetadata(appData);
            return;
        }
        zzac condProp2 = new zzac(condProp);
        // The copy starts with O_9 false; the branches below decide whether it becomes true.
        condProp2.O_9 = false;
        MeasurementDatabase localDb = database;
        requireInitialized(localDb);
        localDb.beginTransaction();
        try {
            localDb = database;
            requireInitialized(localDb);
            zzac dbCProp = localDb.getConditionalProperty(
                    Preconditions2.checkNotNull(condProp2.O), condProp2.O_7.O_7);
            if ( dbCProp != null && !dbCProp.o.equals(condProp2.o) ) {
                getLogger().getWarningLogger().log(
                    "Updating a conditional user property with different origin. name, origin, origin (from DB)",
                    appContext.getNameFormatter().format(condProp2.O_7.O_7),
                    condProp2.o, dbCProp.o);
            }
            boolean fullDbProp = false;
            if (dbCProp != null && dbCProp.O_9) {
                // Conditional property already active in database
                condProp2.o = dbCProp.o;
                condProp2.O_8 = dbCProp.O_8;
                condProp2.o_3 = dbCProp.o_3;
                condProp2.OO = dbCProp.OO;
                condProp2.o_4 = dbCProp.o_4;
                condProp2.O_9 = true;
                // The rebuilt zzlk takes its name and value from the input and its other two
                // fields from the stored row.
                condProp2.O_7 = new zzlk(condProp2.O_7.O_7, dbCProp.O_7.O_8, condProp2.O_7.i(), dbCProp.O_7.OO);
            }
            else if ( TextUtils.isEmpty(condProp2.OO) ) {
                // Not yet active: activate now when OO is empty
                zzlk legacyProp = condProp2.O_7;
                condProp2.O_7 = new zzlk(legacyProp.O_7, condProp2.O_8, condProp2.O_7.i(), condProp2.O_7.OO);
                condProp2.O_9 = true;
                fullDbProp = true;
            }
            if (condProp2.O_9) {
                zzlk legacyProp = condProp2.O_7;
                UserAttribute userAttribute = new UserAttribute(
                    Preconditions2.checkNotNull(condProp2.O), condProp2.o,
                    legacyProp.O_7, legacyProp.O_8,
                    Preconditions2.checkNotNull(legacyProp.i()));

                localDb = database;
                requireInitialized(localDb);
                if ( localDb.upsertUserAttribute(userAttribute) ) {
                    getLogger().getDebugLogger().log(
                        "User property updated immediately",
                        condProp2.O, appContext.getNameFormatter().format(userAttribute.name),
                        userAttribute.value);
                }
                else {
                    getLogger().getErrorLogger().log(
                        "(2)Too many active user properties, ignoring",
                        AppLogger.wrapSensitive(condProp2.O), appContext.getNameFormatter().format(userAttribute.name),
                        userAttribute.value);
                }
                // Only a row activated by this call logs its o_4 event, stamped with O_8; a row
                // that was already active does not log it again.
                if (fullDbProp && condProp2.o_4 != null) {
                    zzau event = condProp2.o_4;
                    long eventTime = condProp2.O_8;
                    zzau newEvent = new zzau(event, eventTime);
                    logEvent(newEvent, appData);
                }
            }
            localDb = database;
            requireInitialized(localDb);
            if ( localDb.upsertConditionalProperty(condProp2) ) {
                getLogger().getDebugLogger().log(
                    "Conditional property added",
                    condProp2.O, appContext.getNameFormatter().format(condProp2.O_7.O_7),
                    condProp2.O_7.i());
            }
            else {
                getLogger().getErrorLogger().log(
                    "Too many conditional properties, ignoring",
                    AppLogger.wrapSensitive(condProp2.O), appContext.getNameFormatter().format(condProp2.O_7.O_7),
                    condProp2.O_7.i());
            }
            localDb = database;
            requireInitialized(localDb);
            localDb.setTransactionSuccessful();
        } finally {
            MeasurementDatabase localDb2 = database;
            requireInitialized(localDb2);
            localDb2.endTransaction();
        }
    }

    /**
     * startTime is set only while it is still 0, so it keeps the time of the first call.
     */
    public final void resetActivity() {
        getExecutor().checkOnWorkerThread();
        MeasurementDatabase db = database;
        requireInitialized(db);
        db.clearExpiredEvents();
        if ( appsManager.startTime.get() == 0L ) appsManager.startTime.set(getClock().currentTimeMillis());
        scheduleUpload();
    }

    /**
     * Stores the property only when fetchAppMetadata returns metadata for its app id; otherwise
     * nothing happens.
     */
    public final void setConditionalPropertyForApp(zzac condProp) {
        zzq app = fetchAppMetadata( Preconditions2.checkNotNull(condProp.O) );
        if (app != null) setConditionalProperty(condProp, app);
    }

    @Override
    public final Context getContext() {
        return appContext.getContext();
    }

    /**
     * Deletes a conditional user property in one transaction, after refreshing the app metadata.
     * If the stored row had O_9 set, the user property it set is deleted too. If the input carries
     * an OO_5 event, that event is built with the stored row's origin and logged. A missing row
     * only logs a warning; the metadata refresh still commits.
     */
    public final void clearConditionalProperty(zzac condProp, zzq app) {
        Preconditions2.checkNotNull(condProp);
        Preconditions2.checkNotEmpty(condProp.O);
        Preconditions2.checkNotNull(condProp.O_7);
        Preconditions2.checkNotEmpty(condProp.O_7.O_7);

        getExecutor().checkOnWorkerThread();
        checkInitialized();
        if ( !hasAppIdentifiers(app) ) return;
        if ( !app.O_8 ) {
            prepareAppMetadata(app);
            return;
        }

        MeasurementDatabase db = database;
        requireInitialized(db);
        db.beginTransaction();
        try {
            prepareAppMetadata(app);
            String appId = Preconditions2.checkNotNull(condProp.O);
            MeasurementDatabase db2 = database;
            requireInitialized(db2);
            zzac condPropCleared = db2.getConditionalProperty(appId, condProp.O_7.O_7);
            if (condPropCleared != null) {
                getLogger().getDebugLogger().log(
                    "Removing conditional user property", condProp.O,
                    appContext.getNameFormatter().format(condProp.O_7.O_7));
                db2 = database;
                requireInitialized(db2);
                db2.deleteConditionalProperty(appId, condProp.O_7.O_7);
                if (condPropCleared.O_9) {
                    db2 = database;
                    requireInitialized(db2);
                    db2.deleteUserAttribute(appId, condProp.O_7.O_7);
                }
                if (condProp.OO_5 != null) {
                    Bundle params = null;
                    if (condProp.OO_5.O_7 != null)
                        params = condProp.OO_5.O_7.k();
                    EventUtils evtUtils = getEventUtils();
                    zzau event = evtUtils.buildEvent(appId, Preconditions2.checkNotNull(condProp.OO_5).O, params, condPropCleared.o, condProp.OO_5.O_8, true, true);
                    event = Preconditions2.checkNotNull(event);
                    logEvent(event, app);
                }
            }
            else {
                getLogger().getWarningLogger().log(
                    "Conditional user property doesn't exist", AppLogger.wrapSensitive(condProp.O),
                    appContext.getNameFormatter().format(condProp.O_7.O_7));
            }
            db2 = database;
            requireInitialized(db2);
            db2.setTransactionSuccessful();
        }
        finally {
            MeasurementDatabase db3 = database;
            requireInitialized(db3);
            db3.endTransaction();
        }
    }

    /**
     * Computes the app instance id on the host executor and waits up to 30,000 ms. A timeout,
     * interrupt or failure logs the error and returns null.
     */
    public final String fetchAppInstanceId(zzq app) {
        Future instanceIdFuture = getExecutor().submit(new AppInstanceIdCallable(this, app));
        try {
            return (String) instanceIdFuture.get(30000L, TimeUnit.MILLISECONDS);
        } catch(TimeoutException | InterruptedException | ExecutionException err) {
            getLogger().getErrorLogger().log("Failed to get app instance id. appId", AppLogger.wrapSensitive(app.O), err);
            return null;
        }
    }

    public final EventUtils getEventUtils() {
        return Preconditions2.checkNotNull(appContext).getEventUtils();
    }

    /**
     * Without ANALYTICS_STORAGE there is no id and null is returned. Otherwise 16 random bytes
     * become a positive BigInteger printed as 32 zero-padded lowercase hex digits, so the length
     * is always 32. Example: bytes that are all 0 except a last byte of 0x0f give 30 zeros
     * followed by "0f".
     */
    public final String generateAppInstanceId(ConsentSettings consentToInstanceIds){
        if (consentToInstanceIds.hasConsent(ConsentType.ANALYTICS_STORAGE)) {
            Random analyticsPrng = getEventUtils().getRandom();
            byte[] appInstance128bits = new byte[16];
            analyticsPrng.nextBytes(appInstance128bits);

            BigInteger BigIntegerNum = new BigInteger(1, appInstance128bits);
            String hexEncoded = String.format(Locale.US, "%032x", BigIntegerNum);
            return hexEncoded;
        }
        return null;
    }

    public final void incrementCounter(){ activeCount++; }

    public final StorageHelper getStorageHelper() {
        StorageHelper storageHelper = conditionalPropertyManager;
        requireInitialized(conditionalPropertyManager);
        return storageHelper;
    }

    public final AppConfigProvider getHost() {
        return appContext;
    }

    // Returns the cached consent for the app, loading it from the database when missing.
    public final ConsentSettings loadConsent(String appId) {
        ConsentSettings newCs = ConsentSettings.UNSET;
        getExecutor().checkOnWorkerThread();
        checkInitialized();
        ConsentSettings oldCs = (ConsentSettings) consentCache.get(appId);
        if (oldCs == null) {
            MeasurementDatabase db = database;
            requireInitialized(db);
            Preconditions2.checkNotNull(appId);
            db.ensureOpen();
            db.ensureWritable();

            String csQuery = "select consent_state from consent_settings where app_id=? limit 1;";
            String csVal = null;
            SQLiteDatabase sqdb = db.getWritableDatabase();
            Cursor cr = null;

            try {
                cr = sqdb.rawQuery(csQuery, new String[] {appId});
                if (cr.moveToFirst()) {
                    csVal = cr.getString(0);
                } else csVal = "G1";
            } catch(SQLiteException err){
                ((AppComponent) db).app.getLogger().getErrorLogger()
                        .log("Database error", csQuery, err);
                throw err;
            } finally {
                if (cr != null) cr.close();
            }
            newCs = ConsentSettings.parse(csVal, 100);
            setConsent(appId, newCs);
        }
        else {
            newCs = (ConsentSettings) ((oldCs == null) ? ConsentSettings.UNSET : oldCs);
        }
        return newCs;
    }

    /**
     * Same lookup as setConditionalPropertyForApp, ending in clearConditionalProperty.
     */
    public final void clearConditionalPropertyForApp(zzac condPropName){
        zzq appMeta = fetchAppMetadata( Preconditions2.checkNotNull(condPropName.O) );
        if (appMeta != null) clearConditionalProperty(condPropName, appMeta);
    }

    public final MeasurementPayloadHelper getDbHelper(){
        MeasurementPayloadHelper helper = dbHelper;
        requireInitialized(helper);
        return helper;
    }

    public final ConsentSettingsHelper getUploadController(){ return appsManager; }

    /**
     * Methods that call this throw until initializeComponents has set componentsReady.
     */
    public final void checkInitialized() {
        if ( !componentsReady ) throw new IllegalStateException("UploadController is not initialized");
    }

    /**
     * Example: with currentAppId "a", setAppListener("b", null) changes nothing, while
     * setAppListener("b", l) switches both fields to "b" and l. A null listener for the current
     * app clears it.
     */
    public final void setAppListener(String appId, ConditionalProperty appListener) {
        getExecutor().checkOnWorkerThread();
        if (currentAppId != null && !currentAppId.equals(appId) && appListener == null) {
            // Another app is current and no listener was given. Do nothing.
            return;
        } else {
            currentAppId = appId;
            this.appListener = appListener;
        }
    }

    /**
     * Removes a user property for the app in one transaction. "_npa" is not removed while app.O_10
     * is set; it is reset to that value instead (1 for true, 0 for false) with origin "auto".
     * Removing "_id" also removes "_lair". When app.O_8 is false, only the app record is
     * refreshed.
     */
    public final void removeUserProperty(String key, zzq app) {
        getExecutor().checkOnWorkerThread();
        checkInitialized();
        if (!hasAppIdentifiers(app)) {
            return;
        }
        if (app.O_8) {
            if ("_npa".equals(key) && app.O_10 != null) {
                LogWriter debugLogger2 = getLogger().getDebugLogger();
                debugLogger2.log("Falling back to manifest metadata value for ad personalization");
                zzlk npaProperty = new zzlk("_npa", getClock().currentTimeMillis(),
                        Long.valueOf(app.O_10.booleanValue() ? 1L : 0L), "auto");
                setUserProperty(npaProperty, app);
                return;
            }
            LogWriter debugLogger3 = getLogger().getDebugLogger();
            WrapperLogger nameFormatter = appContext.getNameFormatter();
            debugLogger3.log("Removing user property", nameFormatter.format(key));
            MeasurementDatabase measurementDatabase4 = database;
            requireInitialized(measurementDatabase4);
            measurementDatabase4.beginTransaction();
            try {
                // App metadata is refreshed in the same transaction, before the delete.
                prepareAppMetadata(app);
                if ("_id".equals(key)) {
                    MeasurementDatabase measurementDatabase5 = database;
                    requireInitialized(measurementDatabase5);
                    measurementDatabase5.deleteUserAttribute(Preconditions2.checkNotNull(app.O), "_lair");
                }
                MeasurementDatabase measurementDatabase6 = database;
                requireInitialized(measurementDatabase6);
                measurementDatabase6.deleteUserAttribute(Preconditions2.checkNotNull(app.O), key);
                MeasurementDatabase measurementDatabase7 = database;
                requireInitialized(measurementDatabase7);
                measurementDatabase7.setTransactionSuccessful();
                LogWriter debugLogger4 = getLogger().getDebugLogger();
                WrapperLogger nameFormatter2 = appContext.getNameFormatter();
                debugLogger4.log("User property removed", nameFormatter2.format(key));
            } finally {
                MeasurementDatabase measurementDatabase8 = database;
                requireInitialized(measurementDatabase8);
                measurementDatabase8.endTransaction();
            }
        } else {
            prepareAppMetadata(app);
        }
    }

    /**
     * Runs on the worker thread, the same thread on which stopUploadServices later runs and clears
     * this list.
     */
    public final void queueTask(Runnable task) {
        getExecutor().checkOnWorkerThread();
        if (pendingTasks == null) {
            pendingTasks = new ArrayList();
        }
        pendingTasks.add(task);
    }

    // Deletes all stored analytics data for the app.
    public final void resetAnalyticsData(zzq app) {
        if (inFlightBundles != null) {
            pendingEvents = new ArrayList();
            pendingEvents.addAll(inFlightBundles);
        }

        MeasurementDatabase measurementDatabase = database;
        requireInitialized(measurementDatabase);
        String str = Preconditions2.checkNotNull(app.O);
        Preconditions2.checkNotEmpty(str);
        measurementDatabase.ensureOpen();
        measurementDatabase.ensureWritable();
        try {
            SQLiteDatabase writableDatabase = measurementDatabase.getWritableDatabase();
            String str2 = "app_id=?";
            String[] strArr = {str};
            // The per-table counts are summed for the log line. consent_settings is not in this
            // list, so the stored consent survives the reset.
            int i = writableDatabase.delete("apps", str2, strArr) + 0 + writableDatabase.delete("events", str2, strArr) + writableDatabase.delete("user_attributes", str2, strArr) + writableDatabase.delete("conditional_properties", str2, strArr) + writableDatabase.delete("raw_events", str2, strArr) + writableDatabase.delete("raw_events_metadata", str2, strArr) + writableDatabase.delete("queue", str2, strArr) + writableDatabase.delete("audience_filter_values", str2, strArr) + writableDatabase.delete("main_event_params", str2, strArr) + writableDatabase.delete("default_event_params", str2, strArr);
            if (i > 0) {
                LogWriter verboseLogger = ((AppComponent) measurementDatabase).app.getLogger().getVerboseLogger();
                verboseLogger.log("Reset analytics data. app, records", str, i);
            }
        } catch (SQLiteException e) {
            SQLiteException sQLiteException = e;
            LogWriter errorLogger = ((AppComponent) measurementDatabase).app.getLogger().getErrorLogger();
            errorLogger.log("Error resetting analytics data. appId, error", AppLogger.wrapSensitive(str), sQLiteException);
        }
        if (app.O_8) {
            processAppInstall(app);
        }
    }
}
