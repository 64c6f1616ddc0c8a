package app.measurement;

import android.os.Bundle;

import common.Preconditions;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AppMeasurementManager implements AppComponent2 {
    public static volatile AppMeasurementManager instance;
    public final AppConfigProvider appContext;
    public final MeasurementPayloadHelper dbHelper;
    public final EventSink eventSink = new ManagerEventSink(this);
    public int backoffCount;
    public List pendingEvents;
    public boolean initialized2;
    public ConditionalProperty appListener;
    public String currentAppId;
    public ConsentSettingsHelper appsManager;
    public MeasurementDatabase database;

    public final void setUserProperty(zzlk property, zzq request) {
        getExecutor().checkOnWorkerThread();
        checkInitialized();

        if (!hasAppIdentifiers(request)) {
            return;
        }

        // When this request flag is false, the app metadata is still refreshed, but no property is
        // validated or stored.
        if (!request.O_8) {
            prepareAppMetadata(request);
            return;
        }

        int limitError = getRandomSource().validateUserPropertyName(property.O_7);
        String propertyName;
        EventUtils utils;

        // A nonzero code from name validation rejects the property. The reported name is cut to 24
        // characters and the length of the original name is sent with the error. A null name gives
        // a length of 0.
        if (limitError != 0) {
            utils = getRandomSource();
            propertyName = property.O_7;
            getAppSettings();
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
            // Only string values report their length. Numeric values report a length of 0.
            int length = rawValue != null && (rawValue instanceof String || rawValue instanceof CharSequence) ? rawValue.toString().length() : 0;
            getRandomSource().reportError(eventSink, request.O, limitError, "_ev", truncatedName, length);
            return;
        }

        Object value = getRandomSource().normalizeUserPropertyValue(property.O_7, property.i());
        // A null from normalization drops the property without reporting an error.
        if (value == null) {
            return;
        }

        if ("_sid".equals(property.O_7)) {
            long currentSessionId = property.O_8;
            String gmpAppId = property.OO;
            String packageName = Preconditions.checkNotNull(request.O);
            requireInitialized(database);
            EventRecord2 previousSession = database.getUserProperty(packageName, "_sno");

            long lastSequentialSessionId;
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

            // The session number is the last stored "_sno" plus one. When no valid "_sno" exists,
            // it is seeded from the "_s" event count, so 5 logged sessions give session number 6.
            // With neither, it starts at 1.
            zzlk sequentialIdProp = new zzlk("_sno", currentSessionId, Long.valueOf(lastSequentialSessionId + 1L), gmpAppId);
            // Recursive call that stores "_sno" through the same validation and transaction path
            // before "_sid" itself is written. Its name is not "_sid", so the recursion goes only
            // one level deep.
            setUserProperty(sequentialIdProp, request);
        }

        EventRecord2 propertyRecord = new EventRecord2(Preconditions.checkNotNull(request.O), Preconditions.checkNotNull(property.OO), property.O_7, property.O_8, value);

        getLogger().getVerboseLogger().logTwoArgs("Setting user property", appContext.getNameFormatter().formatUserPropertyName(propertyRecord.name), value);

        requireInitialized(database);
        database.beginTransaction();
        try {
            if ("_id".equals(propertyRecord.name)) {
                requireInitialized(database);
                EventRecord2 firebaseIdProperty = database.getUserProperty(request.O, "_id");

                // When "_id" changes to a different value, "_lair" is removed in the same
                // transaction. It is not removed when "_id" is first set or set again to the same
                // value.
                if (firebaseIdProperty != null && !propertyRecord.value.equals(firebaseIdProperty.value)) {
                    requireInitialized(database);
                    database.deleteUserProperty(request.O, "_lair");
                }
            }

            prepareAppMetadata(request);

            requireInitialized(database);
            boolean stored = database.insertUserProperty(propertyRecord);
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
            database.setTransactionSuccessful();

            // The error is reported after the transaction is marked successful, so the metadata
            // and session-hash updates still commit when the property store limit is hit.
            if (!stored) {
                getLogger().getErrorLogger().logTwoArgs("Too many unique user properties are set. Ignoring user property", appContext.getNameFormatter().formatUserPropertyName(propertyRecord.name), propertyRecord.value);
                getRandomSource().reportError(eventSink, request.O, 9, null, null, 0);
            }
        } finally {
            requireInitialized(database);
            database.endTransaction();
        }
    }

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

        // The listener applies only to events for the app id it was registered with. For any other
        // app the parameters are processed with a null listener.
        if (appListener != null && currentAppId != null && currentAppId.equals(packageName)) {
            listener = appListener;
        }

        EventUtils.applyToParams(listener, eventParcel.params, false);
        zzau processedEvent = eventParcel.toEvent();

        requireInitialized(dbHelper);

        if (!MeasurementPayloadHelper.canProcessEvent(processedEvent, request)) {
            return;
        }

        if (!request.O_8) {
            prepareAppMetadata(request);
            return;
        }

        List<String> safelistedEvents = request.O_11;
        // A non-null list turns on safelist mode: names not on the list are dropped, and kept
        // events are rebuilt with "ga_safelisted"=1. A null list lets every event through
        // unchanged.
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
        // Timeouts, expirations, triggers and the event itself share one transaction, so a failure
        // partway through leaves no conditional property half-updated.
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
            // A negative timestamp skips the query and treats the result as empty, so no
            // conditional property is timed out by an invalid clock value.
            if (eventTimestamp < 0L) {
                ((AppComponent) database).app.getLogger().getWarnLogger().logTwoArgs("Invalid time querying timed out conditional properties", AppLogger.wrapSensitive(packageName), eventTimestamp);
                timedOutConditionalProps = Collections.emptyList();
            } else {
                // Finds inactive properties whose trigger window has passed. abs() also counts
                // creation times later than the event time.
                timedOutConditionalProps = database.queryConditionalProperties("active=0 and app_id=? and abs(? - creation_timestamp) > trigger_timeout", new String[]{packageName, String.valueOf(eventTimestamp)});
            }

            Iterator timeoutIterator = timedOutConditionalProps.iterator();
            while (timeoutIterator.hasNext()) {
                zzac timedOutConditionalProp = (zzac) timeoutIterator.next();
                if (timedOutConditionalProp != null) {
                    getLogger().getVerboseLogger().logThreeArgs("User property timed out", timedOutConditionalProp.O, appContext.getNameFormatter().formatUserPropertyName(timedOutConditionalProp.O_7.O_7), timedOutConditionalProp.O_7.i());
                    if (timedOutConditionalProp.O_10 != null) {
                        // The timeout event is logged before its row is deleted, all inside the
                        // same transaction.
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
                expiredConditionalProps = database.queryConditionalProperties("active<>0 and app_id=? and abs(? - triggered_timestamp) > time_to_live", new String[]{packageName, String.valueOf(eventTimestamp)});
            }

            // Expiry events are gathered first and logged only after every expired property is
            // removed. That way no logEvent call runs while some expired rows still exist.
            List<zzau> expiredEvents = new ArrayList(expiredConditionalProps.size());

            Iterator expirationIterator = expiredConditionalProps.iterator();
            while (expirationIterator.hasNext()) {
                zzac expiredConditionalProp = (zzac) expirationIterator.next();
                if (expiredConditionalProp != null) {
                    getLogger().getVerboseLogger().logThreeArgs("User property expired", expiredConditionalProp.O, appContext.getNameFormatter().formatUserPropertyName(expiredConditionalProp.O_7.O_7), expiredConditionalProp.O_7.i());
                    requireInitialized(database);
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
                // This selects only inactive properties named for this event that are still inside
                // their trigger window. That is the exact complement of the timeout query above
                // for the same name.
                triggeredConditionalProps = database.queryConditionalProperties("active=0 and app_id=? and trigger_event_name=? and abs(? - creation_timestamp) <= trigger_timeout", new String[]{packageName, eventName, String.valueOf(eventTimestamp)});
            }

            List<zzau> triggeredEvents = new ArrayList(triggeredConditionalProps.size());

            Iterator triggerIterator = triggeredConditionalProps.iterator();
            while (triggerIterator.hasNext()) {
                zzac triggeredConditionalProp = (zzac) triggerIterator.next();
                if (triggeredConditionalProp != null) {
                    zzlk triggeredUserProp = triggeredConditionalProp.O_7;
                    EventRecord2 updatedProperty = new EventRecord2(
                            Preconditions.checkNotNull(triggeredConditionalProp.O), triggeredConditionalProp.o, triggeredUserProp.O_7,
                            eventTimestamp, Preconditions.checkNotNull(triggeredUserProp.i())
                    );

                    requireInitialized(database);
                    // A false result means the property limit was reached. The conditional
                    // property is still marked active and saved below, so it will not trigger
                    // again.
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
                    // Marks the property active. It then falls under the time-to-live expiry query
                    // instead of the trigger and timeout queries.
                    triggeredConditionalProp.O_9 = true;
                    requireInitialized(database);
                    database.saveConditionalProperty(triggeredConditionalProp);
                }
            }

            // The incoming event is logged after the triggers are applied, so it sees the newly
            // set properties, and before the events that come from those triggers.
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
        // Zero means no offset has been stored yet. nextInt(86400000) + 1 yields 1..86,400,000, so
        // the stored value is never zero and is drawn only once.
        if (cachedTime == 0L) {
            cachedTime = ((AppComponent) preference).app.getUtils().getRandom().nextInt(86400000) + 1L;
            preference.dayOffset.set(cachedTime);
        }
        // Adds the stored offset to the wall clock before dividing by 86,400,000 ms, so the day
        // boundary falls at a per-install point rather than at UTC midnight. Example: an offset of
        // 3,600,000 moves the rollover one hour earlier.
        return (currentTimeMs + cachedTime) / 1000L / 60L / 60L / 24L;
    }
}
