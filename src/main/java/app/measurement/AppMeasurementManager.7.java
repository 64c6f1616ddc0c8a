package app.measurement;

import analytics.BaseMessageBuilder;
import analytics.BatchEntry;
import analytics.BatchEntryBuilder;
import app.analytics.EventBundle;
import analytics.EventBundleBuilder;
import analytics.EventParam;
import analytics.EventParamBuilder;
import app.analytics.EventRecordBuilder;
import analytics.MeasurementConfig;
import app.analytics.MeasurementEvent;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;
import common.Preconditions2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AppMeasurementManager implements ManagedService {

    public final EventSink eventSink = new ErrorEventLogger(this);
    public final AppConfigProvider appContext;
    public final ConfigStore configStore;
    public final MeasurementPayloadHelper dbHelper;
    public MeasurementDatabase database;
    public AuxiliaryStore eventSender;
    public List pendingEvents;
    public int backoffCount;
    public long lastCheckTime;

    /**
     * Turns the raw events stored for the current app, up to maxRowId, into one bundle and queues
     * it, all in a single database transaction. Returns false only when there were no raw events
     * to read; any other path that gets through commits and returns true, even when the bundle
     * ends up empty and nothing is queued. The appId argument is not read; the app ID always comes
     * from the fetched bundle.
     */
    public final boolean processBundle(String appId, long maxRowId) {
        try {
            requireInitialized(database);
            database.beginTransaction();
            try {
                EventBatch eventBatch = new EventBatch(this, null);
                requireInitialized(database);
                database.fetchRawEvents(null, maxRowId, lastCheckTime, eventBatch);
                List events = eventBatch.events;

                // No raw events: the empty transaction is committed and false tells the caller
                // there was nothing to bundle.
                if (events == null || events.isEmpty()) {
                    requireInitialized(database);
                    database.setTransactionSuccessful();
                    return false;
                }

                // The bundle's items are rebuilt from the processed events, so the copied item
                // list is cleared first.
                EventBundleBuilder bundleBuilder = (EventBundleBuilder) eventBatch.bundle.toBuilder();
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
                    // Blocked events are left out of the bundle entirely. An error event with code
                    // 11 is sent unless the app is whitelisted or blacklisted, or the dropped
                    // event is itself "_err", so an error never leads to another error.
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

                    if (eventBuilder.getName().equals(EventNameConstants.getFullName("_ai"))) {
                        eventBuilder.setName("_ai");
                        getLogger().getVerboseLogger()
                                .log("Renaming ad_impression to _ai");
                        // 5 is android.util.Log.WARN, so the AdMob scan runs only when warnings
                        // for this tag will be written.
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

                    // Any "_c" or "_r" already on the event is forced to 1, and a missing one is
                    // added. "_c" is added only for events marked as conversions in configStore,
                    // but "_r" is added for "_ui" events too.
                    if (markEvent) {
                        int hasConversionParam = 0;
                        int hasRealtimeParam = 0;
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
                        // Today's count for this app is checked against the app's limit. Over the
                        // limit, the "_r" marker is removed. Otherwise hasRealtime becomes 1, and
                        // that value goes into the queue row's has_realtime column.
                        if (database.queryEventCounts(getCurrentDay(), eventBatch.bundle.getAppId(),
                                false, false, false, false, true).eventCount
                                > getAppSettings().getIntValue(eventBatch.bundle.getAppId(),
                                        MeasurementConstants.MAX_EVENT_COUNT_KEY)) {
                            removeParamByName(eventBuilder, "_r");
                        } else {
                            hasRealtime = 1;
                        }

                        if (EventUtils.isConversionName(eventBuilder.getName()) && isConversionFlag) {
                            requireInitialized(database);
                            // Over the daily conversion limit, the event is no longer sent as a
                            // conversion. If it already has "_err", its "_c" is simply removed. If
                            // not, "_c" is replaced in the same slot by "_err" = 10. If neither is
                            // found, only an error is logged.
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

                    // Value checks work on a copy of the parameter list, so valueIndex still
                    // points at the right slot when removeParam runs on the builder. A non-numeric
                    // value removes "value" and "_c" and adds error 18. A value without a valid
                    // currency removes the same two and adds error 19.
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
                                    // The length is counted in chars, so exactly three chars are
                                    // required, and each code point must be a letter.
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
                        if (MeasurementPayloadHelper.findParamByName(
                                (MeasurementEvent) eventBuilder.buildPartial(), "_fr") == null) {
                            if (pendingEngagementRecord != null
                                    && Math.abs(pendingEngagementRecord.getTimestamp()
                                            - eventBuilder.getTimestamp()) <= 1000L) {
                                EventRecordBuilder mergedRecord = (EventRecordBuilder) pendingEngagementRecord
                                        .clone();
                                if (mergeEngagementTime(eventBuilder, mergedRecord)) {
                                    // pendingEngagementCount was set from eventCount when that
                                    // record was added, so it is the record's index in
                                    // bundleBuilder.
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

                    eventBatch.events.set(eventIndex, (MeasurementEvent) eventBuilder.buildPartial());
                    eventCount++;
                    bundleBuilder.addItem(eventBuilder);
                }

                long engagementTimeTotal = 0L;
                // Second pass over the kept items. An "_e" that carries "_fr" is removed here, so
                // the index and count are both stepped back to revisit the slot that just shifted
                // down. Only positive long "_et" values add to the total; a missing, non-long or
                // non-positive value adds nothing.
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

                // The engagement total is applied first with false. It is applied with true only
                // when the bundle has "_sid".
                updateEngagementProperty(bundleBuilder, engagementTimeTotal, false);
                Iterator itemIterator = bundleBuilder.getItemsList().iterator();
                while (itemIterator.hasNext()) {
                    // A session start "_s" in this batch removes the stored "_se" events for the
                    // app.
                    if ("_s".equals(((MeasurementEvent) itemIterator.next()).getName())) {
                        requireInitialized(database);
                        database.removeEventsByName(bundleBuilder.getAppId(), "_se");
                        break;
                    }
                }

                if (MeasurementPayloadHelper.indexOfNamedItem(bundleBuilder, "_sid") >= 0) {
                    updateEngagementProperty(bundleBuilder, engagementTimeTotal, true);
                } else {
                    // "_se" is only kept alongside "_sid"; without a session ID it is removed and
                    // logged.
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
                // For accounts found active while the host is enabled, "_npa" = 1 replaces an
                // existing "_npa" entry in place, or is added when none exists, so the bundle
                // never gets a second one.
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

                // Sentinels: any real timestamp is below MAX_VALUE and above MIN_VALUE, so the
                // first item sets both bounds. With no items they stay at the sentinels, but
                // nothing is stored in that case.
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
                bundleBuilder.addAllExtras(eventSender.computeExtras(
                        bundleBuilder.getAppId(), bundleBuilder.getItemsList(),
                        bundleBuilder.getExtrasList(), bundleBuilder.getStartTime(),
                        bundleBuilder.getEndTime()));

                if (getAppSettings().isEnabled(eventBatch.bundle.getAppId())) {
                    Map<String, EventAggregate> aggregates = new HashMap<>();
                    List keptEvents = new ArrayList<>();
                    Random random = getEventUtils().getRandom();
                    for (int itemIndex = 0; itemIndex < bundleBuilder.getItemCount(); itemIndex++) {
                        EventRecordBuilder eventBuilder = (EventRecordBuilder) bundleBuilder
                                .getItem(itemIndex).toBuilder();
                        if (eventBuilder.getName().equals("_ep")) {
                            requireInitialized(dbHelper);
                            String eventName = (String) MeasurementPayloadHelper.getParamValue(
                                    (MeasurementEvent) eventBuilder.buildPartial(), "_en");
                            EventAggregate aggregate = aggregates.get(eventName);
                            if (aggregate == null) {
                                requireInitialized(database);
                                aggregate = database.getEventAggregate(eventBatch.bundle.getAppId(),
                                        Preconditions2.checkNotNull(eventName));
                                // Aggregates are cached by event name so each is read once per run
                                // and written back once at the end.
                                if (aggregate != null) {
                                    aggregates.put(eventName, aggregate);
                                }
                            }

                            // An "_ep" item is kept only when an aggregate is found for its "_en"
                            // name and that aggregate has no last event ID; in every other case it
                            // is dropped from the bundle.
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
                            // A missing or unreadable offset counts as 0 minutes, which makes day
                            // boundaries fall on unshifted time.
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
                            // A debug event is one whose first "_dbg" parameter holds a long of 1.
                            // Such events get rate 1 and so are never dropped.
                            Long one = 1L;
                            // Debug events ("_dbg" = 1) are never sampled.
                            boolean isDebugEvent = false;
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

                            // A rate of zero or below would make nextInt throw, so the event is
                            // kept unsampled and a warning is logged.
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
                                    if (aggregate == null) {
                                        getLogger()
                                                .getWarnLogger()
                                                .log("Event being bundled has no eventAggregate. appId, eventName",
                                                        eventBatch.bundle.getAppId(), eventBuilder.getName());
                                        // An event with no stored aggregate gets a fresh one with
                                        // counts of 1 and its own timestamp, so the sampling state
                                        // can still be tracked and saved.
                                        aggregate = new EventAggregate(eventBatch.bundle.getAppId(),
                                                eventBuilder.getName(), 1L, 1L, 1L,
                                                eventBuilder.getTimestamp(), 0L, null, null, null, null);
                                    }
                                }

                                requireInitialized(dbHelper);
                                Long eventId = (Long) MeasurementPayloadHelper.getParamValue(
                                        (MeasurementEvent) eventBuilder.buildPartial(), "_eid");
                                boolean hasEventId = eventId != null;
                                if (sampleRate != 1) {
                                    // nextInt(sampleRate) is 0 about once in sampleRate calls, so
                                    // a rate of 10 keeps roughly 1 event in 10. Kept events carry
                                    // "_sr" with the rate so counts can be scaled back up.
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
                                        // If the aggregate has no stored day, the day is taken
                                        // from the event's previous timestamp with the same time
                                        // zone offset.
                                        Long lastDay = aggregate.lastDay;
                                        long lastSampledDay;
                                        if (lastDay != null) {
                                            lastSampledDay = lastDay;
                                        } else {
                                            lastSampledDay = getEventUtils().adjustTime(
                                                    eventBuilder.getPreviousTimestamp(), timeZoneOffset);
                                        }

                                        // The first event of a new day, by the offset-adjusted
                                        // day, is kept even when the draw fails. It is marked
                                        // "_efs" and "_sr", and the aggregate's day is moved
                                        // forward, so only one such event gets through each day.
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

                        bundleBuilder.putItem(itemIndex, eventBuilder);
                    }

                    // keptEvents only holds the items that survived, so the item list is swapped
                    // out only when something was dropped. Otherwise the items already updated in
                    // place stay.
                    if (keptEvents.size() < bundleBuilder.getItemCount()) {
                        bundleBuilder.clearItems();
                        bundleBuilder.addAllItems(keptEvents);
                    }

                    // Each aggregate is saved once, with the last value set for that event name
                    // during this run.
                    for (Map.Entry<String, EventAggregate> entry : aggregates.entrySet()) {
                        requireInitialized(database);
                        database.updateEventAggregate(entry.getValue());
                    }
                }

                String bundleAppId = eventBatch.bundle.getAppId();
                requireInitialized(database);
                AppInfo appInfo = database.getAppInfo(bundleAppId);
                if (appInfo == null) {
                    getLogger()
                            .getErrorLogger()
                            .log("Bundling raw events w/o app info. appId",
                                    AppLogger.wrapSensitive(eventBatch.bundle.getAppId()));
                } else if (bundleBuilder.getItemCount() > 0) {
                    long firstOpenTime = appInfo.getFirstOpenTime();
                    // A time of 0 means it is unknown, so the field is cleared instead of sending
                    // 0. Install time falls back to first open time, and is cleared when both are
                    // 0.
                    if (firstOpenTime != 0L) {
                        bundleBuilder.setFirstOpenTime(firstOpenTime);
                    } else {
                        bundleBuilder.clearFirstOpenTime();
                    }

                    long installTime = appInfo.getInstallTime();
                    if (installTime == 0L) {
                        installTime = firstOpenTime;
                    }

                    if (installTime != 0L) {
                        bundleBuilder.setInstallTime(installTime);
                    } else {
                        bundleBuilder.clearInstallTime();
                    }

                    // App info is updated only when the bundle has items: failures are reset, and
                    // the batch size and time bounds are copied over.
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

                if (bundleBuilder.getItemCount() > 0) {
                    appContext.ensureLoaded();
                    requireInitialized(configStore);
                    MeasurementConfig measurementConfig = configStore.getMeasurementConfig(
                            eventBatch.bundle.getAppId());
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
                    // The end timestamp is checked against now plus or minus the max upload time.
                    // A bundle outside that window only causes a warning; it is still stored.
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
                        // The queue stores the gzipped bytes. An IOException here means the bundle
                        // is lost, though its raw events are still deleted below.
                        byte[] compressed = storeHelper.gzip(bundleBytes);
                        ((AppComponent) store).app.getLogger().getVerboseLogger()
                                .log("Saving bundle, size", compressed.length);
                        ContentValues values = new ContentValues();
                        values.put("app_id", bundle.getAppId());
                        values.put("bundle_end_timestamp", Long.valueOf(bundle.getEndTimestamp()));
                        values.put("data", compressed);
                        values.put("has_realtime", Integer.valueOf(hasRealtime));
                        if (bundle.hasRetryCount()) {
                            values.put("retry_count", Integer.valueOf(bundle.getRetryCount()));
                        }

                        try {
                            // insert returns -1 on failure. Like a SQLiteException, that is only
                            // logged, so the transaction can still commit with the raw events
                            // gone.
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
                // Every ID is a Long appended as a number, so the IN list holds only digits and
                // commas. An empty rowIds list would give "rowid in ()".
                StringBuilder whereClause = new StringBuilder("rowid in (");
                for (int rowIndex = 0; rowIndex < rowIds.size(); rowIndex++) {
                    if (rowIndex != 0) {
                        whereClause.append(",");
                    }

                    whereClause.append(((Long) rowIds.get(rowIndex)).longValue());
                }

                whereClause.append(")");
                int deleted = database.getWritableDatabase().delete("raw_events", whereClause.toString(), null);
                // A count mismatch is only logged; it does not stop the commit.
                if (deleted != rowIds.size()) {
                    ((AppComponent) database).app.getLogger().getErrorLogger()
                            .log("Deleted fewer rows from raw events table than expected",
                                    deleted, rowIds.size());
                }

                requireInitialized(database);
                SQLiteDatabase sqliteDatabase = database.getWritableDatabase();
                try {
                    // Removes metadata rows for this app whose fingerprint no raw event uses any
                    // more. It runs after the delete above so rows just removed no longer count as
                    // users. A failure here is logged and does not stop the commit.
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
                // Runs on every exit. If setTransactionSuccessful was not reached, ending the
                // transaction rolls back the bundle insert and the raw event deletes together, so
                // the raw events stay in place for a later run.
                requireInitialized(database);
                database.endTransaction();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unchanged. The finally block above has
            // already ended the transaction by then, so nothing from this run is committed.
            throw sneakyThrow(thrown);
        }
    }
}
