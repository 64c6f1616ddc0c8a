package app.measurement;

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
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzq;
import common.Preconditions;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Single manager that drives event processing: events are limited, checked against daily quotas
 * and written with their metadata to raw_events inside one database transaction.
 */
public final class AppMeasurementManager implements MeasurementHost {
    public static volatile AppMeasurementManager instance;
    public long lastDispatchTime;
    public MeasurementDatabase database;
    public AdIdStore adIdStore;
    public List pendingEvents;
    public int backoffCount;
    public List inFlightBundles;
    public final EventSink eventSink = new ErrorEventLogger(this);
    public final MeasurementRuntime runtime;
    public final MeasurementPayloadHelper payloadHelper;
    public final ConfigStore configStore;

    /**
     * Runs on the worker thread. Every early return inside the transaction marks it successful
     * first, so counter and property changes made before the drop are still committed. The one
     * exception is the too-many-event-names return, which leaves the transaction unmarked.
     */
    public final void processEvent(zzau event, zzq appInfo) {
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
            // When measurement is disabled for the app, only its stored app info is refreshed and
            // the event is not recorded.
            if (!appInfo.O_8) {
                refreshAppInfo(appInfo);
                return;
            }
            requireInitialized(configStore);
            // A blocked event is never stored. The app gets an error event with code 11 only when
            // it is neither a preview app nor under a debug override. An "_err" event never
            // triggers another error event, so error events cannot loop.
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
                    // Uses the newer of the last successful and the last failed fetch, so repeated
                    // failures do not cause a fetch on every event. Math.abs also counts a clock
                    // moved backwards as elapsed time.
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
            // Parameter limits are applied to a copy built from the event. The event passed in is
            // left unchanged, and only limitedEvent is used from here on.
            getUtils().applyParamLimits(params, getConfig().getMaxEventParams(appId));
            ItemFlags.load();
            // When the item limit flag is off, maxItems is 0. Otherwise the configured value is
            // clamped to the range 10 to 35.
            int maxItems = getConfig().getBoolean(null, MeasurementFlags.itemLimitEnabled)
                    ? getConfig().getClampedInt(appId, MeasurementFlags.maxItemsPerEvent, 10, 35) : 0;
            // Keys are copied into a TreeSet, so iteration is sorted and does not depend on the
            // bundle's live key set.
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
                // The value is stored as long micros. For example, a value of 12.34 becomes
                // 12340000, and a refund of 5 becomes -5000000. For "_iap" the value is read as a
                // long and is not scaled.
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
                        // A value of 0.0 may mean the parameter was sent as an integer, so the
                        // long form is read instead.
                        if (amount == 0.0) {
                            long longAmount = limitedEvent.O_7.m("value");
                            amount = longAmount * 1E06;
                        }
                        // Amounts outside the long range are dropped instead of letting Math.round
                        // saturate. The transaction is still committed, so the daily counters are
                        // untouched but earlier work is kept.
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
                        String upperCurrency = currency.toUpperCase(Locale.US);
                        // Only three-letter codes after upper-casing qualify. For example, "usd"
                        // becomes "_ltv_USD", while "us" or "US$" are ignored.
                        if (upperCurrency.matches("[A-Z]{3}")) {
                            String ltvName = "_ltv_".concat(upperCurrency);
                            requireInitialized(database);
                            UserProperty existing = database.getUserProperty(appId, ltvName);
                            Object existingValue;
                            UserProperty ltvProperty;
                            // An existing Long value is accumulated. A missing value, or one of
                            // another type, starts fresh from this event's value.
                            if (existing != null && (existingValue = existing.value) instanceof Long) {
                                long previous = (Long) existingValue;
                                ltvProperty = new UserProperty(appId, limitedEvent.o, ltvName,
                                        getClock().currentTimeMillis(), previous + value);
                            } else {
                                requireInitialized(database);
                                // Before a new currency is added, LTV properties beyond the newest
                                // keepCount are deleted, leaving room for this one. For example,
                                // with a configured maximum of 3, offset 2 keeps the two most
                                // recent. At most 10 entries are removed per call. A failed prune
                                // is logged and the insert still proceeds.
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
                            // The upsert returns false when the app's unique user property limit
                            // is reached. The property is then dropped and error code 9 is logged,
                            // but the event itself still continues.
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

                boolean isPublic = MeasurementUtils.isPublicEvent(limitedEvent.O);
                boolean isError = "_err".equals(limitedEvent.O);
                getUtils();
                zzas eventParams = limitedEvent.O_7;
                long itemCount;
                // Each Parcelable array parameter adds its length to the count. For example, an
                // event with 3 items adds 4 (3 + 1) to the daily count.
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
                // The counts are incremented before the limits are checked, so dropped events
                // still count toward today's totals.
                DailyCounts counts = database.incrementDailyCounts(dailyCountTimestamp(), appId, itemCount + 1L, true,
                        isPublic, false, isError, false);
                long eventCount = counts.events;
                getConfig();
                long excessEvents = eventCount - ((Integer) MeasurementFlags.maxEventsPerDay.get(null)).intValue();
                if (excessEvents > 0L) {
                    // Logging only when the excess is 1, 1001, 2001 and so on keeps the log from
                    // flooding once the cap is passed.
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
                        getUtils().logErrorEvent(eventSink, appId, 16, "_ev", limitedEvent.O, 0);
                        requireInitialized(database);
                        database.setTransactionSuccessful();
                        return;
                    }
                }
                if (isError) {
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
                // The bundle is a copy of the limited parameters. Origin, debug and session-number
                // parameters are added to it, not to the event.
                Bundle bundle = limitedEvent.O_7.k();
                getUtils().putParam(bundle, "_o", limitedEvent.o);
                // For debug apps, "_dbg" is set, and "_r" is set as well, which later forces the
                // stored event to be realtime.
                if (getUtils().isDebugApp(appId)) {
                    MeasurementUtils utils = getUtils();
                    Long one = 1L;
                    utils.putParam(bundle, "_dbg", one);
                    getUtils().putParam(bundle, "_r", one);
                }
                if ("_s".equals(limitedEvent.O)) {
                    requireInitialized(database);
                    // Session start events carry the current session number only when it is stored
                    // as a Long.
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
                    // Keeps the newest N raw events for the app, where N is the config value
                    // clamped to 0 to 1000000. "limit -1 offset N" selects every older row. For
                    // example, with N = 1000 and 1005 rows, the 5 oldest are deleted. A SQLite
                    // error counts as 0 deleted.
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
                if (aggregates == null) {
                    requireInitialized(database);
                    // A new event name is refused only for public events once the distinct-name
                    // limit is reached. This return happens before setTransactionSuccessful, so
                    // the finally block rolls the transaction back, including the daily count
                    // increment.
                    if (database.countEventNames(appId) >= getConfig().getMaxEventNames(appId) && isPublic) {
                        getLogger().error()
                                .log("Too many event names used, ignoring event. appId, name, supported count",
                                MeasurementLogger.safeAppId(appId), runtime.getNameFormatter().formatEventName(record.name),
                                getConfig().getMaxEventNames(appId));
                        getUtils().logErrorEvent(eventSink, appId, 8, null, null, 0);
                        return;
                    }
                    updatedAggregates = new EventAggregates(appId, record.name, 0L, 0L, 0L, record.timestamp, 0L, null, null, null, null);
                } else {
                    // A known event name gets the previous timestamp attached, and the stored last
                    // timestamp is moved forward.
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
                // The metadata and the event must belong to the same app, because they are linked
                // by the fingerprint below.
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
                // The session token is sent only when it is present and the global flag or the
                // per-app flag is set. The "_sid" check further down may clear it again.
                if (!TextUtils.isEmpty(appInfo.OO0)
                        && (getConfig().getBoolean(null, MeasurementFlags.sessionTokenEnabled)
                        || getConfig().getBoolean(appInfo.O, MeasurementFlags.sessionTokenAppEnabled))) {
                    builder.setSessionToken(appInfo.OO0);
                }
                long appVersionCode = appInfo.OO_4;
                // Integer.MIN_VALUE marks that no version code was given.
                if (appVersionCode != -2147483648L) {
                    builder.setAppVersionMajor((int) appVersionCode);
                }
                builder.setGmpVersion(appInfo.O_7);
                if (!TextUtils.isEmpty(appInfo.o)) {
                    builder.setGmpAppId(appInfo.o);
                }
                builder.setConsentString(getConsentSettings(Preconditions.checkNotNull(appInfo.O))
                        .merge(ConsentSettings.parse(appInfo.OOO, 100)).toConsentString());
                // The AdMob app id is used only when there is no GMP app id.
                if (builder.getGmpAppId().isEmpty() && !TextUtils.isEmpty(appInfo.oo)) {
                    builder.setAdmobAppId(appInfo.oo);
                }
                long devCertHash = appInfo.o_3;
                if (devCertHash != 0L) {
                    builder.setDevCertHash(devCertHash);
                }
                builder.setSsaidReportingEnabled(appInfo.oO_2);
                requireInitialized(payloadHelper);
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
                // Collects non-zero integer values of "measurement.id.*" flags, stopping once
                // maxIds have been gathered. Unparsable values are logged and skipped. An empty
                // result is sent as no list at all.
                if (flags != null && !flags.isEmpty()) {
                    experimentIds = new ArrayList<>();
                    int maxIds = (Integer) MeasurementFlags.maxExperimentIds.get(null);
                    for (Map.Entry entry : (Set<Map.Entry>) flags.entrySet()) {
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
                // The advertising id is read only when ad storage is granted and the app has ad id
                // collection enabled.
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
                    // TextUtils.isEmpty(null) is true, so no test device id is ever set here.
                    if (!TextUtils.isEmpty(null)) {
                        builder.setTestDeviceId(null);
                    }
                }
                requireInitialized(database);
                AppMetadata metadata = database.getAppMetadata(appInfo.O);
                // First sight of the app creates and saves its metadata. The instance id is
                // generated with the current consent state. The resettable device id is set only
                // when ad storage is granted.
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
                // The app instance id is sent only when analytics storage is granted, even if one
                // is stored.
                if (consent.isGranted(ConsentType.ANALYTICS_STORAGE) && !TextUtils.isEmpty(metadata.getAppInstanceId())) {
                    builder.setAppInstanceId(Preconditions.checkNotNull(metadata.getAppInstanceId()));
                }
                if (!TextUtils.isEmpty(metadata.getFirebaseInstanceId())) {
                    builder.setFirebaseInstanceId(Preconditions.checkNotNull(metadata.getFirebaseInstanceId()));
                }
                requireInitialized(database);
                List userProperties = database.getUserProperties(appInfo.O);
                for (int i = 0; i < userProperties.size(); i++) {
                    UserPropertyBuilder propertyBuilder = UserPropertyProto.newBuilder();
                    propertyBuilder.setName(((UserProperty) userProperties.get(i)).name);
                    propertyBuilder.setSetTimestamp(((UserProperty) userProperties.get(i)).timestamp);
                    requireInitialized(payloadHelper);
                    payloadHelper.setUserPropertyValue(propertyBuilder, ((UserProperty) userProperties.get(i)).value);
                    builder.addUserProperty(propertyBuilder);
                    if (getConfig().getBoolean(null, MeasurementFlags.sessionIdCheckEnabled)
                            && "_sid".equals(((UserProperty) userProperties.get(i)).name)
                            && metadata.getSessionTokenHash() != 0L) {
                        requireInitialized(payloadHelper);
                        // A stored session token hash that does not match the current token means
                        // the "_sid" value is from another session, so the token is removed from
                        // the metadata.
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
                    // Events reference their metadata by this fingerprint. Conflict mode 4 is
                    // SQLite IGNORE, so identical metadata is stored only once. An insert error is
                    // rethrown and aborts the transaction.
                    long fingerprint = metadataHelper.computeFingerprint(metadataBytes);
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("app_id", metadataProto.getAppId());
                    metadataValues.put("metadata_fingerprint", Long.valueOf(fingerprint));
                    metadataValues.put("metadata", metadataBytes);
                    try {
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
                            DailyCounts realtimeCounts = database.getDailyCounts(dailyCountTimestamp(), record.appId, false, false, false,
                                    false, false);
                            // A configured realtime event becomes realtime only while today's
                            // realtime count is below the per-app limit.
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
                        // Only a successful insert resets lastDispatchTime. A failed insert is
                        // logged and the transaction still commits.
                        if (database.getWritableDatabase().insert("raw_events", null, eventValues) == -1L) {
                            ((RuntimeComponent) database).runtime.getLogger().error()
                                    .log("Failed to insert raw event (got -1). appId",
                                    MeasurementLogger.safeAppId(record.appId));
                        } else {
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
            // Uploads are scheduled after the transaction ends, so they see the committed rows.
            scheduleUpload();
            getLogger().verbose()
                    .log("Background event processing time, ms",
                    (System.nanoTime() - startNanos + 500000L) / 1000000L);
        } catch (Throwable undeclared) {
            // Checked exceptions escape unwrapped through a method that declares none.
            throw rethrowUnchecked(undeclared);
        }
    }
}
