package app.measurement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;

import api.client.Preconditions2;
import app.analytics.MessageBuilder;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Service that stores and clears per-app measurement data: conditional and user properties,
 * consent and analytics records. Methods that touch the database first call
 * getExecutor().checkOnWorkerThread().
 */
public final class AppMeasurementManager implements ManagedService {
    public boolean initialized2;

    public StorageHelper conditionalPropertyManager;
    public ConsentSettingsHelper appsManager;
    public ConditionalProperty appListener;
    public String currentAppId;
    public boolean componentsReady = false;
    public final AppConfigProvider appContext;
    public MeasurementDatabase database;

    public final MeasurementPayloadHelper dbHelper;
    public final ConfigStore configStore;
    public final Map appConfigListeners;
    public final Map consentCache;
    public int activeCount;
    public int backoffCount;
    public List pendingTasks;
    public List inFlightBundles;
    public List pendingEvents;

    public static volatile AppMeasurementManager instance;

    /** Returns the host's executor. */
    @Override
    public final Executor2 getExecutor() {
        return Preconditions2.checkNotNull(appContext).getExecutor();
    }

    // Strips or rewrites parts of the builder according to the app's config.
    public final void applyFilters(String appId, MessageBuilder message) {
        MessageBuilder m = message;
        ConfigStore localConfigStore = configStore;
        // configStore is read again and checked before every rule, so each rule sees the current
        // reference.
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
        if (configStore.shouldRedactLabel(appId)){
            AppConfig appConfig = getAppSettings();
            // With KEEP_LABEL_PREFIX on, the label is not cleared; the text before its first dot
            // becomes the owner. For example "abc.def" gives "abc". A label with no dot, or an
            // empty label, leaves the builder unchanged.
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
            // The cached listener is replaced when missing or when createdAt plus the configured
            // LISTENER_LIFETIME is earlier than now. The title therefore stays stable for one
            // lifetime per app.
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
        // The caller's object is copied, so flags set below never change the argument.
        zzac condProp2 = new zzac(condProp);
        // Active starts false and becomes true only in the two branches below.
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
            // An already active stored property keeps its stored origin, timestamps and trigger
            // data. Only the name and value come from the new request.
            if (dbCProp != null && dbCProp.O_9) {
                // Conditional property already active in database
                condProp2.o = dbCProp.o;
                condProp2.O_8 = dbCProp.O_8;
                condProp2.o_3 = dbCProp.o_3;
                condProp2.OO = dbCProp.OO;
                condProp2.o_4 = dbCProp.o_4;
                condProp2.O_9 = true;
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
                // A false result means the user-property limit was reached. The conditional
                // property is still written below.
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
                // The triggered event is logged only on a first activation, never when the stored
                // property was already active.
                if (fullDbProp && condProp2.o_4 != null) {
                    zzau event = condProp2.o_4;
                    long eventTime = condProp2.O_8;
                    zzau newEvent = new zzau(event, eventTime);
                    logEvent(newEvent, appData);
                }
            }
            localDb = database;
            requireInitialized(localDb);
            // The conditional row is written whether or not it is active. It is written inside the
            // same transaction as the user attribute.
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
            // If any step above throws, this is skipped and endTransaction rolls the whole change
            // back.
            localDb.setTransactionSuccessful();
        } finally {
            // The transaction is always ended, including on an early throw. Every beginTransaction
            // is paired here.
            MeasurementDatabase localDb2 = database;
            requireInitialized(localDb2);
            localDb2.endTransaction();
        }
    }

    public final void resetActivity() {
        getExecutor().checkOnWorkerThread();
        MeasurementDatabase db = database;
        requireInitialized(db);
        db.clearExpiredEvents();
        // The start time is set only once; a non-zero value is left as is.
        if ( appsManager.startTime.get() == 0L ) appsManager.startTime.set(getClock().currentTimeMillis());
        scheduleUpload();
    }

    public final void setConditionalPropertyForApp(zzac condProp) {
        zzq app = fetchAppMetadata( Preconditions2.checkNotNull(condProp.O) );
        if (app != null) setConditionalProperty(condProp, app);
    }

    @Override
    public final Context getContext() {
        return appContext.getContext();
    }

    public final void clearConditionalProperty(zzac condProp, zzq app) {
        Preconditions2.checkNotNull(condProp);
        Preconditions2.checkNotEmpty(condProp.O);
        Preconditions2.checkNotNull(condProp.O_7);
        Preconditions2.checkNotEmpty(condProp.O_7.O_7);

        getExecutor().checkOnWorkerThread();
        checkInitialized();
        if ( !hasAppIdentifiers(app) ) return;
        // When O_8 is false, only the metadata is refreshed and nothing is deleted.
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
                // The user attribute is removed only if the stored property was active, because
                // only active properties wrote one.
                if (condPropCleared.O_9) {
                    db2 = database;
                    requireInitialized(db2);
                    db2.deleteUserAttribute(appId, condProp.O_7.O_7);
                }
                // The clear event is built with the origin stored in the database, not the
                // caller's origin.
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

    public final String fetchAppInstanceId(zzq app) {
        // The lookup runs on the executor and waits at most 30 seconds. A timeout, an interrupt or
        // a failure all return null after logging.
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

    public final String generateAppInstanceId(ConsentSettings consentToInstanceIds){
        // Without analytics-storage consent, no id is made and null is returned.
        if (consentToInstanceIds.hasConsent(ConsentType.ANALYTICS_STORAGE)) {
            Random analyticsPrng = getEventUtils().getRandom();
            byte[] appInstance128bits = new byte[16];
            analyticsPrng.nextBytes(appInstance128bits);

            // Signum 1 keeps the number non-negative, and %032x pads to 32 hex digits. A leading
            // zero byte still yields 32 characters, for example "00ab…".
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
        // Consent is cached per app, so the database is read only on the first call for an app.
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
                // The error is logged, then rethrown, so a failed read is never cached.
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

    public final void checkInitialized() {
        if ( !componentsReady ) throw new IllegalStateException("UploadController is not initialized");
    }

    public final void setAppListener(String appId, ConditionalProperty appListener) {
        getExecutor().checkOnWorkerThread();
        // A null listener for a different app is ignored and the current app is kept. A non-null
        // listener always takes over.
        if (currentAppId != null && !currentAppId.equals(appId) && appListener == null) {
            // Another app is current and no listener was given. Do nothing.
            return;
        } else {
            currentAppId = appId;
            this.appListener = appListener;
        }
    }

    public final void removeUserProperty(String key, zzq app) {
        getExecutor().checkOnWorkerThread();
        checkInitialized();
        if (!hasAppIdentifiers(app)) {
            return;
        }
        if (app.O_8) {
            // Removing _npa while the app's metadata holds a value does not delete it. The
            // manifest value is stored instead, as 1 or 0 with origin "auto".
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
                prepareAppMetadata(app);
                // Removing _id also deletes _lair in the same transaction.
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
                // Marked successful before the log call. A throw after this point still commits.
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

    public final void queueTask(Runnable task) {
        getExecutor().checkOnWorkerThread();
        if (pendingTasks == null) {
            pendingTasks = new ArrayList();
        }
        pendingTasks.add(task);
    }

    // Deletes all stored analytics data for the app.
    public final void resetAnalyticsData(zzq app) {
        // Snapshots in-flight bundles into pendingEvents before the data is wiped.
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
            // Rows deleted from every per-app table are summed for the log. Each delete runs on
            // its own, with no enclosing transaction. A failure partway leaves the earlier tables
            // already cleared.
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
        // After the wipe, the app is set up again as a fresh install only when O_8 is set.
        if (app.O_8) {
            processAppInstall(app);
        }
    }
}
