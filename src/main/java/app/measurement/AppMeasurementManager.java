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

public final class AppMeasurementManager implements AppComponent2 {

    public static volatile AppMeasurementManager instance;

    public List pendingTasks;

    public final Map appConfigListeners;

    public final EventSink eventSink;

    public final AppConfigProvider appContext;

    public final ServiceRuntime connectivityMonitor;

    public final MeasurementPayloadHelper dbHelper;

    public final NetworkConnectivityChecker eventLogger;

    public final ConfigStore configStore;

    public MeasurementDatabase database;

    public StorageHelper conditionalPropertyManager;

    public ConsentSettingsHelper appsManager;

    public AuxiliaryStore eventSender;

    public ReferrerReporter referrerReporter;

    public NetworkReceiver inputUploader;

    public UploadScheduler rawEventsProcessor;

    public ConditionalProperty appListener;

    public int backoffCount;

    public int activeCount;

    public FileChannel lockChannel;

    public boolean componentsReady;

    public FileLock storageLock;

    public long lastDispatchTime;

    public String currentAppId;

    public List pendingEvents;

    public boolean initialized;

    public boolean dataReady;

    public boolean initialized2;

    public List inFlightBundles;

    public boolean configFetchInFlight;

    public final Map consentCache;

    public long lastCheckTime;


    /**
     * Only the components built here can be used straight away; the database and upload components
     * are null until InitTask has run on the worker thread.
     */
    public AppMeasurementManager(ComponentContainer container, AppConfigProvider provider) {
        this.componentsReady = false;
        this.eventSink = new ErrorEventLogger(this);
        Preconditions.checkNotNull(container);

        AppConfigProvider created = AppConfigProvider.create(container.context, null, null);

        this.appContext = created;
        this.lastCheckTime = -1L;
        this.connectivityMonitor = new ServiceRuntime(this);
        MeasurementPayloadHelper payloadHelper = new MeasurementPayloadHelper(this);
        payloadHelper.onInitialize();
        this.dbHelper = payloadHelper;
        NetworkConnectivityChecker connectivityChecker = new NetworkConnectivityChecker(this);
        connectivityChecker.onInitialize();
        this.eventLogger = connectivityChecker;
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
     * Removes only the first item with a matching name; a null name throws NullPointerException.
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
     * Throws for a null component and for one that is not yet initialized, so callers never get a
     * half-built component.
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
     * True when either identifier, o or oo, is non-empty; the install handling returns early when
     * both are empty.
     */
    public static final boolean hasAppIdentifiers(zzq appMetadata) {
        return !TextUtils.isEmpty(appMetadata.o) || !TextUtils.isEmpty(appMetadata.oo);
    }

    public static AppMeasurementManager getInstance(Context context) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking on the volatile field makes sure only one instance is built, even
        // when several threads call at once.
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
        manager.getExecutor().assertOnWorker();
        manager.referrerReporter = new ReferrerReporter(manager);
        MeasurementDatabase measurementDatabase = new MeasurementDatabase(manager);
        measurementDatabase.onInitialize();
        manager.database = measurementDatabase;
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
        manager.inputUploader = new NetworkReceiver(manager);

        // Each component adjusts these counters as it initializes; a mismatch is logged but
        // componentsReady is still set.
        if (manager.activeCount != manager.backoffCount) {
            manager.getLogger().getErrorLogger().logArgs("Not all upload components initialized", manager.activeCount, manager.backoffCount);
        }

        manager.componentsReady = true;
    }

    @Override
    public final Clock getClock() {
        return Preconditions.checkNotNull(this.appContext).getClock();
    }

    // Compares the storage version kept in the lock file with the current one and upgrades it.
    public final void checkStorageVersion() {
        this.getExecutor().assertOnWorker();
        this.checkInitialized();
        // Runs at most once per manager; the flag is set before the lock is taken, so a failed
        // lock attempt is not retried.
        if (this.initialized2) {
            return;
        }
        this.initialized2 = true;
        if (!this.acquireStorageLock()) {
            return;
        }
        FileChannel fileChannel = this.lockChannel;
        this.getExecutor().assertOnWorker();
        int previousVersion = 0;
        if (fileChannel != null && fileChannel.isOpen()) {
            ByteBuffer buff = ByteBuffer.allocate(4);
            try {
                fileChannel.position(0L);
                int read = fileChannel.read(buff);
                // Only an exact 4-byte read is taken as the stored version; an empty file (read of
                // -1) or a short read leaves the previous version at 0.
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
        // A stored version newer than the current one is logged and left unchanged, since
        // downgrading is not supported.
        if (previousVersion > currentVersion) {
            this.getLogger().getErrorLogger().logArgs("Panic: can't downgrade version. Previous, current version", previousVersion, currentVersion);
            return;
        }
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
                // Truncating first ensures the file holds exactly the 4 new bytes, and force(true)
                // flushes them before the size is checked.
                writeChannel.truncate(0L);
                writeChannel.write(buff);
                writeChannel.force(true);
                // Any size other than 4 after the write is logged but still counted as an upgrade.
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

        Preconditions.checkNotEmpty(appMetadata.O);
        boolean b = hasAppIdentifiers(appMetadata);

        if (!b) {
            return;
        }

        MeasurementDatabase db = this.database;
        requireInitialized(db);
        AppInfo appInfo = db.getAppRecord(appMetadata.O);

        // A record that had no GMP app id but now receives one gets its install time reset and its
        // cached config cleared, so the config is fetched again for the new id.
        if (appInfo != null && TextUtils.isEmpty(appInfo.getGmpAppId()) && !TextUtils.isEmpty(appMetadata.o)) {
            appInfo.setInstallTime(0L);
            MeasurementDatabase db1 = this.database;
            requireInitialized(db1);
            db1.updateAppRecord(appInfo);
            ConfigStore store = this.configStore;
            requireInitialized(store);
            store.clearConfig(appMetadata.O);
        }

        // Without the O_8 flag the metadata is still prepared, but no transaction is opened and no
        // events are logged.
        if (!appMetadata.O_8) {
            this.prepareAppMetadata(appMetadata);
            return;
        }

        // A zero timestamp in the metadata is replaced with the current clock time, and that one
        // value is used for every property and event written below.
        long l = appMetadata.O0_5;
        if (l == 0L) {
            Clock clock = this.getClock();
            l = clock.currentTimeMillis();
        }
        this.appContext.getDeviceInfo().resetCounter();
        int appType = appMetadata.O_9;
        // Any app type other than 0 (installed) or 1 is logged and handled as 0, which selects the
        // first open path rather than the first visit path.
        if (appType != 0 && appType != 1) {
            AppLogger logger = this.getLogger();
            logger.getWarnLogger().logArgs("Incorrect app type, assuming installed app. appId, appType", AppLogger.wrapSensitive(appMetadata.O), appType);
            appType = 0;
        }
        MeasurementDatabase db1 = this.database;
        requireInitialized(db1);
        // Everything below runs in one transaction; the finally block always ends it, and it is
        // only marked successful after all the steps have completed.
        db1.beginTransaction();

        try {
            MeasurementDatabase db2 = this.database;
            requireInitialized(db2);
            UserProperty npaProperty = db2.getUserProperty(appMetadata.O, "_npa");
            // The "_npa" property is only changed while it is absent or was last set with origin
            // "auto", so a value set from any other origin is kept.
            if (npaProperty == null || "auto".equals(npaProperty.origin)) {
                if (appMetadata.O_10 != null) {
                    zzlk npa = new zzlk("_npa", l, Long.valueOf(appMetadata.O_10.booleanValue() ? 1L : 0L), "auto");
                    // The property is written only when it is new or its value differs, which
                    // avoids a redundant write on each install call.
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
            // When the app id or instance id no longer matches the stored record, every table row
            // for the app is deleted and storedApp is set to null, so the install is then handled
            // as a first open.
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
                    // The counts from each delete are summed only for the verbose log; a
                    // SQLiteException partway through leaves the earlier deletes done and is
                    // logged without being rethrown.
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
                    DefaultEventParamsFlags.ensureLoaded();
                    // default_event_params is cleared only when its feature flag is enabled.
                    if (((ScionComponent) db4).runtime.getConfig().isFeatureEnabled(null, FeatureFlag.DEFAULT_EVENT_PARAMS_ENABLED)) {
                        deleted += sqlDatabase.delete("default_event_params", "app_id=?", args);
                    }
                    if (deleted > 0) {
                        ((ScionComponent) db4).runtime.getLogger().getVerboseLogger().logArgs("Deleted application data. app, records", appId, deleted);
                    }
                } catch (SQLiteException e) {
                    ((ScionComponent) db4).runtime.getLogger().getErrorLogger().logArgs("Error deleting application data. appId, error", AppLogger.wrapSensitive(appId), e);
                }
                storedApp = null;
            }

            if (storedApp != null) {
                // A stored flag of Integer.MIN_VALUE (-2147483648) means no numeric version was
                // recorded, so only then is the version name string compared instead.
                boolean versionChanged = storedApp.getAdIdFlag() != -2147483648L && storedApp.getAdIdFlag() != appMetadata.OO_4;
                String previousVersion = storedApp.getAppVersion();
                boolean versionNameChanged = storedApp.getAdIdFlag() == -2147483648L && previousVersion != null && !previousVersion.equals(appMetadata.OO);
                if (versionNameChanged | versionChanged) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pv", previousVersion);

                    zzau updateEvent = new zzau("_au", new zzas(bundle), "auto", l);
                    this.processEvent(updateEvent, appMetadata);
                }
            }

            this.prepareAppMetadata(appMetadata);
            MessageBuilder aggregate;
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
            // No stored "_f" or "_v" aggregate means this is the first open or first visit;
            // otherwise only "_cd" is logged, and only when o_4 is set.
            if (aggregate == null) {
                // start of the next full hour
                long l2 = (l / 3600000L + 1L);
                l2 *= 3600000L;

                if (b) {
                    zzlk firstOpenTime = new zzlk("_fot", l, Long.valueOf(l2), "auto");
                    this.setUserProperty(firstOpenTime, appMetadata);

                    this.getExecutor().assertOnWorker();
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
                                        // Binding goes ahead only when the resolved service
                                        // belongs to the com.android.vending package and names a
                                        // class; any other match falls through to the version
                                        // warning.
                                        if (serviceInfo.name != null && "com.android.vending".equals(servicePackage)
                                                && reporter.isAvailable()) {
                                            Intent bindIntent = new Intent(intent);
                                            try {
                                                // A RuntimeException from the bind is logged, so a
                                                // referrer failure never stops the first open event
                                                // from being logged.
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
                    long l3 = db5.getFirstOpenCount(appId, "first_open_count");
                    // With no PackageManager the "_fi", "_sys" and "_sysu" values are skipped and
                    // the event is logged with its defaults.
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

                        if (info != null) {
                            long firstInstallTime = info.firstInstallTime;
                            if (firstInstallTime != 0L) {
                                boolean firstInstall;
                                // Differing install and update times mean the app was updated
                                // rather than newly installed, so "_fi" is 0; equal times give
                                // "_fi" 1.
                                if (firstInstallTime != info.lastUpdateTime) {
                                    // With the first open count feature on, "_uwa" is set only
                                    // when the stored count is 0; with it off, every update sets
                                    // "_uwa".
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
                    // "_pfo" keeps the default 0 set above unless the stored count is
                    // non-negative, in which case that count replaces it.
                    if (l3 >= 0L) {
                        bundle.putLong("_pfo", l3);
                    }
                    zzau firstOpenEvent = new zzau("_f", new zzas(bundle), "auto", l);
                    this.processEvent2(firstOpenEvent, appMetadata);
                } else {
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
            db4.setTransactionSuccessful();
        } finally {
            MeasurementDatabase db2 = this.database;
            requireInitialized(db2);
            db2.endTransaction();
        }
    }
}
