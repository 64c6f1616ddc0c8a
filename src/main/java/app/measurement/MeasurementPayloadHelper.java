/*
 * Converts analytics data between Android Bundles, plain maps and message builders, reads and
 * writes typed event parameters, edits bit sets packed into lists of longs, hashes and gzips
 * payloads, and renders batches and filters as indented text for logging. Most of the static
 * methods are pure functions. The instance methods rely on the inherited app reference for the
 * logger, name resolver, config checks, clock and thread checker. The text renderers nest:
 * batchToString and the filter printers call appendParams, appendAudienceData, appendFilter and
 * appendNumericFilter, which all end in appendField and appendIndent. populateParamValue and
 * getParamValue handle the same four value shapes in opposite directions, as do mapToBundle and
 * bundleToMap.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import api.client.Preconditions2;
import app.analytics.AppConfig;
import app.analytics.AudienceMembership;
import app.analytics.BatchMessage;
import app.analytics.ConfigFlags;
import app.analytics.EventBatch;
import app.analytics.EventBundle;
import app.analytics.EventFilter;
import app.analytics.EventParam;
import app.analytics.EventParamBuilder;
import app.analytics.EventRecordBuilder;
import app.analytics.ExtensionRegistry;
import app.analytics.FeatureFlags;
import app.analytics.MeasurementEvent;
import app.analytics.MessageBuilder;
import app.analytics.MessageException;
import app.analytics.NumericFilter;
import app.analytics.ProtoMessage;
import app.analytics.RawEvent;
import app.analytics.ScreenInfo;
import app.analytics.StringFilter;
import app.analytics.TimestampEntry;
import app.analytics.TimestampList;
import app.analytics.UserAttributeBuilder;
import app.analytics.UserProperty;
import app.parcelable.ParcelHelper;

import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzq;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stateless apart from the inherited app reference, so one instance can serve any number of
 * conversions; onInitialize does nothing beyond returning false.
 */
public final class MeasurementPayloadHelper extends InitializableBase {

    public MeasurementPayloadHelper(AppMeasurementManager app) {
        super(app);
    }

    /**
     * Linear scan that returns the first parameter whose name matches exactly, so with duplicate
     * names later ones are never seen; returns null when nothing matches or the list is empty.
     */
    public static final EventParam findParamByName(MeasurementEvent event, String name) {
        for (EventParam param : event.getParamsList()) {
            if (param.getName().equals(name)) {
                return param;
            }
        }
        return null;
    }

    /**
     * Unwraps the first parameter with the given name into a String, Long or Double, checked in
     * that order, or into a Bundle array when it holds nested parameters; a match that carries no
     * value and no nested list yields null, the same as no match.
     */
    public static final Object getParamValue(MeasurementEvent event, String name) {
        EventParam param = findParamByName(event, name);
        if (param != null) {
            if (param.hasStringValue()) {
                return param.getStringValue();
            }
            if (param.hasIntValue()) {
                return param.getIntValue();
            }
            if (param.hasDoubleValue()) {
                return param.getDoubleValue();
            }
            // Each nested entry is itself a group whose own nested list becomes one Bundle, one
            // key per typed child; this is the reverse of the Bundle[] branch of
            // populateParamValue.
            if (param.getNestedCount() > 0) {
                List<EventParam> nested = param.getNestedList();
                List<Bundle> items = new ArrayList<>();
                for (EventParam nestedParam : nested) {
                    if (nestedParam != null) {
                        Bundle bundle = new Bundle();
                        // A child with no string, int or double value is left out of the Bundle
                        // rather than stored as null.
                        for (EventParam deep : nestedParam.getNestedList()) {
                            if (deep.hasStringValue()) {
                                bundle.putString(deep.getName(), deep.getStringValue());
                            } else if (deep.hasIntValue()) {
                                bundle.putLong(deep.getName(), deep.getIntValue());
                            } else if (deep.hasDoubleValue()) {
                                bundle.putDouble(deep.getName(), deep.getDoubleValue());
                            }
                        }
                        // Groups whose children all lacked values are dropped, so the returned
                        // array can be shorter than the nested list, and can be empty.
                        if (!bundle.isEmpty()) {
                            items.add(bundle);
                        }
                    }
                }
                return items.toArray(new Bundle[items.size()]);
            }
        }
        return null;
    }

    /**
     * Parses with the global extension registry when one exists so extension fields are kept;
     * otherwise it falls back to plain parsing, and a parse failure surfaces as MessageException
     * either way.
     */
    public static ProtoMessage parseMessage(ProtoMessage message, byte[] data)
            throws MessageException {
        ExtensionRegistry registry = ExtensionRegistry.getGlobalInstance();
        if (registry != null) {
            return message.parseFrom(data, registry);
        }
        return message.parseFrom(data);
    }

    /**
     * Both arguments must be non-null, or checkNotNull stops the call before any field is read.
     */
    public static final boolean hasPackageOrAppId(zzau event, zzq args) {
        Preconditions2.checkNotNull(event);
        Preconditions2.checkNotNull(args);
        // True when at least one of the two string fields of args is non-empty; a null string
        // counts as empty for TextUtils.isEmpty.
        return !TextUtils.isEmpty(args.o) || !TextUtils.isEmpty(args.oo);
    }

    // Signed decimal number of at most 310 characters.
    public static boolean isNumeric(String value) {
        // Examples: "+12.5", ".5" and "5." match, while "." and "" do not, because each branch
        // needs at least one digit; null is rejected before the regex runs.
        return value != null && value.matches("([+-])?([0-9]+\\.?[0-9]*|[0-9]*\\.?[0-9]+)") && value.length() <= 310;
    }

    /**
     * Packs a BitSet into little-endian 64-bit words, bit i going to word i/64 at position i%64;
     * isBitSet reads this layout back and clearBits edits it.
     */
    public static List bitSetToLongs(BitSet bitSet) {
        // Rounds up to whole words. A set with bits 0 and 65 has length 66, so count is (66+63)/64
        // = 2, giving words [1, 2]; an empty set has length 0 and yields an empty list.
        int count = (bitSet.length() + 63) / 64;
        List<Long> values = new ArrayList(count);
        for (int longIndex = 0; longIndex < count; longIndex++) {
            long bits = 0;
            for (int bitIndex = 0; bitIndex < 64; bitIndex++) {
                int pos = longIndex * 64 + bitIndex;
                if (pos >= bitSet.length()) {
                    break;
                }
                if (bitSet.get(pos)) {
                    // The 1L literal keeps the shift 64-bit; an int 1 would wrap its shift amount
                    // at 32 and set the wrong bit.
                    bits |= 1L << bitIndex;
                }
            }
            values.add(bits);
        }
        return values;
    }

    /**
     * Replaces the first parameter with this name in place, or appends a new one when none exists,
     * so the parameter order of the record stays stable.
     */
    public static final void setParamValue(EventRecordBuilder event, String name, Object value) {
        List<EventParam> params = event.getItemsList();
        int foundIndex = -1;
        for (int index = 0; index < params.size(); index++) {
            // Only the first match is replaced; later parameters with the same name are left
            // untouched.
            if (name.equals(params.get(index).getName())) {
                foundIndex = index;
                break;
            }
        }
        EventParamBuilder paramBuilder = EventParam.newBuilder();
        paramBuilder.setName(name);
        // Only Long values are stored here, so any other type produces a parameter that carries
        // just its name.
        if (value instanceof Long) {
            paramBuilder.setIntValue((Long) value);
        }
        // foundIndex is still -1 when the loop finds no match, which sends the new parameter to
        // the end of the list.
        if (foundIndex >= 0) {
            event.setItem(foundIndex, paramBuilder);
        } else {
            event.addItem(paramBuilder);
        }
    }

    /**
     * Tests one bit in the word layout written by bitSetToLongs; any index at or beyond size*64
     * simply reads as unset, so a shortened list behaves like trailing zero words.
     */
    public static boolean isBitSet(List<Long> values, int index) {
        if (index < (values.size() * 64)) {
            long bits = values.get(index / 64);
            // Example: values [1, 2] and index 65 give word 1 (value 2) and mask 1L<<1 = 2, so the
            // bit is set; index 128 falls outside the 128 bits and returns false.
            long mask = 1L << (index % 64);
            return (bits & mask) != 0;
        }
        return false;
    }

    /**
     * Returns the position of the first entry whose name equals the given one, or -1; name.equals
     * keeps an entry with a null name from throwing.
     */
    public static int indexOfNamedItem(MessageBuilder message, String name) {
        for (int index = 0; index < message.getCount(); index++) {
            if (name.equals(message.getEntry(index).getName())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Builds a space-separated label with a trailing space, for example (true, false, true) gives
     * "Dynamic Session-Scoped "; with all flags false it returns an empty string, which callers
     * treat as nothing to print.
     */
    public static final String buildFilterTypeLabel(boolean isDynamic, boolean isSequence, boolean isSessionScoped) {
        StringBuilder label = new StringBuilder();
        if (isDynamic) {
            label.append("Dynamic ");
        }
        if (isSequence) {
            label.append("Sequence ");
        }
        if (isSessionScoped) {
            label.append("Session-Scoped ");
        }
        return label.toString();
    }

    /**
     * Two spaces per level, so depth 3 writes six spaces; a depth of zero or less writes nothing.
     */
    public static final void appendIndent(StringBuilder builder, int depth) {
        for (int index = 0; index < depth; index++) {
            builder.append("  ");
        }
    }

    /**
     * Prints a numeric filter block at the given depth, with its fields one level deeper through
     * appendField; a null filter prints nothing at all, not even the braces.
     */
    public static final void appendNumericFilter(StringBuilder builder, int depth, String name, NumericFilter filter) {
        if (filter == null) {
            return;
        }
        appendIndent(builder, depth);
        builder.append(name);
        builder.append(" {\n");
        if (filter.hasComparisonType()) {
            // Codes 1 to 4 map to their own names; every other value, including 0, prints as
            // BETWEEN.
            switch (filter.getComparisonType()) {
                case 1:
                    appendField(builder, depth, "comparison_type", "UNKNOWN_COMPARISON_TYPE");
                    break;
                case 2:
                    appendField(builder, depth, "comparison_type", "LESS_THAN");
                    break;
                case 3:
                    appendField(builder, depth, "comparison_type", "GREATER_THAN");
                    break;
                case 4:
                    appendField(builder, depth, "comparison_type", "EQUAL");
                    break;
                default:
                    appendField(builder, depth, "comparison_type", "BETWEEN");
                    break;
            }
        }
        if (filter.hasMatchAsFloat()) {
            appendField(builder, depth, "match_as_float", filter.getMatchAsFloat());
        }
        if (filter.hasComparisonValue()) {
            appendField(builder, depth, "comparison_value", filter.getComparisonValue());
        }
        if (filter.hasMinComparisonValue()) {
            appendField(builder, depth, "min_comparison_value", filter.getMinComparisonValue());
        }
        if (filter.hasMaxComparisonValue()) {
            appendField(builder, depth, "max_comparison_value", filter.getMaxComparisonValue());
        }
        appendIndent(builder, depth);
        builder.append("}\n");
    }

    /**
     * Prints the four repeated lists of an audience batch, each on a single line, and skips any
     * list that is empty; a null batch prints nothing.
     */
    public static final void appendAudienceData(StringBuilder builder, int depth, String tag, BatchMessage batch) {
        if (batch == null) {
            return;
        }
        appendIndent(builder, 3);
        builder.append(tag);
        builder.append(" {\n");
        if (batch.getValuesCount() != 0) {
            appendIndent(builder, 4);
            builder.append("results: ");
            int index = 0;
            for (Long value : batch.getValuesList()) {
                index++;
                // The counter puts a comma before every element except the first, so [7, 9] prints
                // as "results: 7, 9".
                if (index != 1) {
                    builder.append(", ");
                }
                builder.append(value);
            }
            builder.append('\n');
        }
        if (batch.getEventsCount() != 0) {
            appendIndent(builder, 4);
            builder.append("status: ");
            int index = 0;
            for (Long value : batch.getEventsList()) {
                index++;
                if (index != 1) {
                    builder.append(", ");
                }
                builder.append(value);
            }
            builder.append('\n');
        }
        if (batch.getNamesCount() != 0) {
            appendIndent(builder, 4);
            builder.append("dynamic_filter_timestamps: {");
            int index = 0;
            for (TimestampEntry entry : batch.getNamesList()) {
                index++;
                if (index != 1) {
                    builder.append(", ");
                }
                // Unset index or timestamp fields print as the text null, so an entry keeps its
                // index:timestamp shape, for example "3:null".
                builder.append(entry.hasIndex() ? Integer.valueOf(entry.getIndex()) : null);
                builder.append(":");
                builder.append(entry.hasTimestamp() ? Long.valueOf(entry.getTimestamp()) : null);
            }
            builder.append("}\n");
        }
        if (batch.getTagsCount() != 0) {
            appendIndent(builder, 4);
            builder.append("sequence_filter_timestamps: {");
            int index = 0;
            for (TimestampList list : batch.getTagsList()) {
                index++;
                if (index != 1) {
                    builder.append(", ");
                }
                // Each list prints as count: [t1, t2, ...]; an unset count prints as null and an
                // empty timestamp list as [].
                builder.append(list.hasCount() ? Integer.valueOf(list.getCount()) : null);
                builder.append(": [");
                int subindex = 0;
                for (long timestamp : list.getTimestampsList()) {
                    subindex++;
                    if (subindex != 1) {
                        builder.append(", ");
                    }
                    builder.append(timestamp);
                }
                builder.append("]");
            }
            builder.append("}\n");
        }
        appendIndent(builder, 3);
        builder.append("}\n");
    }

    /**
     * Writes "name: value" one level deeper than depth, so callers pass the depth of the enclosing
     * block; null values are skipped entirely, which is how unset optional fields drop out of the
     * text.
     */
    public static final void appendField(StringBuilder builder, int depth, String name, Object value) {
        if (value == null) {
            return;
        }
        appendIndent(builder, depth + 1);
        builder.append(name);
        builder.append(": ");
        builder.append(value);
        builder.append('\n');
    }

    /**
     * Prints each non-null parameter as a param block one level deeper than depth, resolving names
     * through the name resolver before printing.
     */
    public final void appendParams(StringBuilder builder, int depth, List<EventParam> params) {
        if (params == null) {
            return;
        }
        int indent = depth + 1;
        for (EventParam param : params) {
            if (param != null) {
                appendIndent(builder, indent);
                builder.append("param {\n");
                appendField(builder, indent, "name", param.hasName() ? app.getNameResolver().resolveParamName(param.getName()) : null);
                appendField(builder, indent, "string_value", param.hasStringValue() ? param.getStringValue() : null);
                appendField(builder, indent, "int_value", param.hasIntValue() ? param.getIntValue() : null);
                appendField(builder, indent, "double_value", param.hasDoubleValue() ? param.getDoubleValue() : null);
                if (param.getNestedCount() > 0) {
                    // Recurses for nested parameters with indent as the new depth, so each nesting
                    // level adds one more indent step; depth is bounded only by how deep the data
                    // nests.
                    appendParams(builder, indent, param.getNestedList());
                }
                appendIndent(builder, indent);
                builder.append("}\n");
            }
        }
    }

    /**
     * Works on a copy, so the caller's list is never changed; negative positions and positions
     * past the last word are logged as warnings and skipped, not treated as errors.
     */
    public final List clearBits(List<Long> values, List<Integer> positions) {
        List<Long> bits = new ArrayList<>(values);
        for (Integer position: positions) {
            if (position < 0) {
                app.getLogger().getWarningLogger().warn("Ignoring negative bit index to be cleared", position);
                continue;
            }
            // Example: values [5, 1] and position 64 give word index 1, which becomes 1 & ~1 = 0;
            // trailing trimming then returns [5].
            int index = position / 64;
            if (index >= bits.size()) {
                app.getLogger().getWarningLogger().warnWithValues("Ignoring bit index greater than bitSet size", position, bits.size());
                continue;
            }
            // The % operator binds tighter than <<, so this shifts by position % 64; the 1L keeps
            // the mask 64 bits wide.
            bits.set(index, bits.get(index) & ~(1L << position % 64));
        }
        // Drop trailing words that are all zero.
        int size = bits.size();
        // Counts down from the last word and stops at the first non-zero one; a list that is all
        // zeros shrinks to size 0.
        for (int index = bits.size() - 1; index >= 0; index--) {
            if (bits.get(index) != 0) {
                break;
            }
            size--;
        }
        // subList returns a view backed by the local copy, which is not shared with any other
        // caller.
        return bits.subList(0, size);
    }

    /**
     * Renders an event filter as nested text for logging and returns the literal "null" for a null
     * filter, so callers can log it without a null check.
     */
    public final String eventFilterToString(EventFilter filter) {
        if (filter == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("\nevent_filter {\n");
        if (filter.hasFilterId()) {
            appendField(builder, 0, "filter_id", filter.getFilterId());
        }
        // The name goes through the resolver, and appendField skips it when the result is null.
        appendField(builder, 0, "event_name", app.getNameResolver().resolveEventName(filter.getEventName()));
        // An empty label means none of the three flags is set, and the filter_type line is then
        // left out.
        String label = buildFilterTypeLabel(filter.isDynamic(), filter.isSequence(), filter.isSessionScoped());
        if (!label.isEmpty()) {
            appendField(builder, 0, "filter_type", label);
        }
        if (filter.hasCountFilter()) {
            appendNumericFilter(builder, 1, "event_count_filter", filter.getCountFilter());
        }
        if (filter.getFiltersCount() > 0) {
            builder.append("  filters {\n");
            for (ScreenInfo screenFilter : filter.getFiltersList()) {
                appendFilter(builder, 2, screenFilter);
            }
        }
        appendIndent(builder, 1);
        builder.append("}\n}\n");
        return builder.toString();
    }

    /**
     * Same layout as eventFilterToString, but for a property filter with its single nested filter
     * printed at depth 1; a null input gives the literal "null".
     */
    public final String propertyFilterToString(AppConfig filter) {
        if (filter == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("\nproperty_filter {\n");
        if (filter.hasVersion()) {
            appendField(builder, 0, "filter_id", filter.getVersion());
        }
        appendField(builder, 0, "property_name", app.getNameResolver().resolvePropertyName(filter.getName()));
        String label = buildFilterTypeLabel(filter.isEnabled(), filter.isReady(), filter.isActive());
        if (!label.isEmpty()) {
            appendField(builder, 0, "filter_type", label);
        }
        appendFilter(builder, 1, filter.getConfig());
        builder.append("}\n");
        return builder.toString();
    }

    /**
     * The params map becomes a Bundle with list conversion on, the "_o" entry overrides the
     * default "app" origin, and the event name is translated by EventNameConstants.resolve when it
     * has a mapping.
     */
    public final zzau toEventInternal(RawEvent event) {
        Bundle bundle = mapToBundle(event.getParams(), true);
        String origin = "app";
        // A key present with a null value keeps the default origin, because only non-null values
        // are converted with toString.
        if (bundle.containsKey("_o")) {
            Object code = bundle.get("_o");
            if (code != null) {
                origin = code.toString();
            }
        }
        // A null result means the name has no mapping, so the raw name is used as it is.
        String internal = EventNameConstants.resolve(event.getName());
        if (internal == null) {
            internal = event.getName();
        }
        return new zzau(internal, new zzas(bundle), origin, event.getOrigin());
    }

    /**
     * Longs and Doubles keep their types, ArrayLists become Parcelable arrays of Bundles, and
     * every other value, including null, is stored as a string; arrays is true only at the top
     * level, so lists inside list items are dropped.
     */
    public final Bundle mapToBundle(Map<String, Object> map, boolean arrays) {
        Bundle bundle = new Bundle();
        for (String key: map.keySet()) {
            Object value = map.get(key);
            String str;
            // A null value falls through to putString, so the key is kept with a null string and
            // not omitted.
            if (value == null) {
                str = null;
            }
            else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
                continue;
            }
            else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
                continue;
            }
            else if (!(value instanceof ArrayList)) {
                str = value.toString();
            }
            else {
                // Nested lists are only converted at the top level.
                if (arrays) {
                    // Each element is cast to Map<String, Object>, so the list must hold maps,
                    // such as those produced by bundleToMap.
                    ArrayList list = (ArrayList) value;
                    ArrayList<Bundle> items = new ArrayList<>();
                    int length = list.size();
                    for (int index = 0; index < length; index++) {
                        // The recursive call passes false, so a list found inside an item map is
                        // skipped, limiting nesting to one level.
                        items.add(mapToBundle((Map<String, Object>) list.get(index), false));
                    }
                    bundle.putParcelableArray(key, items.toArray(new Parcelable[0]));
                }
                // When arrays is false the key is skipped entirely, so the caller's Bundle has no
                // entry for it.
                continue;
            }
            bundle.putString(key, str);
        }
        return bundle;
    }

    /**
     * Rebuilds a Parcelable from bytes written by Parcel.marshall; null input returns null, and a
     * ParcelHelper.ParcelException is logged and turned into null, while other exceptions
     * propagate.
     */
    public final Parcelable parseParcelable(byte[] bytes, Parcelable.Creator creator) {
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the read position at the end of the data, so it is rewound for
                // the creator to read from the start.
                parcel.setDataPosition(0);
                return (Parcelable) creator.createFromParcel(parcel);
            } catch (ParcelHelper.ParcelException e) {
                app.getLogger().getErrorLogger().error("Failed to load parcelable from buffer");
                return null;
            }
        } finally {
            // The pooled Parcel goes back to the pool on every path, including the early returns
            // inside the try.
            parcel.recycle();
        }
    }

    /**
     * Renders an upload batch as nested text for logging and returns an empty string for a null
     * batch; fields without a presence check are passed straight to appendField, which omits them
     * when null.
     */
    public final String batchToString(EventBatch batch) {
        if (batch == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("\nbatch {\n");
        for (EventBundle bundle : batch.getBundlesList()) {
            if (bundle != null) {
                appendIndent(builder, 1);
                builder.append("bundle {\n");
                if (bundle.hasProtocolVersion()) {
                    appendField(builder, 1, "protocol_version", bundle.getProtocolVersion());
                }
                // ConfigFlags.resetFlag() is called just before the config check that decides
                // whether the session stitching token is printed.
                ConfigFlags.resetFlag();
                // The token is printed only when the config is enabled for this bundle's app id
                // and the token is present.
                if (app.getConfigs().isEnabled(bundle.getAppId(), MeasurementConstants.SESSION_STITCHING) && bundle.hasSessionStitchingToken()) {
                    appendField(builder, 1, "session_stitching_token", bundle.getSessionStitchingToken());
                }
                appendField(builder, 1, "platform", bundle.getPlatform());
                if (bundle.hasGmpVersion()) {
                    appendField(builder, 1, "gmp_version", bundle.getGmpVersion());
                }
                if (bundle.hasUploadingGmpVersion()) {
                    appendField(builder, 1, "uploading_gmp_version", bundle.getUploadingGmpVersion());
                }
                if (bundle.hasDynamiteVersion()) {
                    appendField(builder, 1, "dynamite_version", bundle.getDynamiteVersion());
                }
                if (bundle.hasConfigVersion()) {
                    appendField(builder, 1, "config_version", bundle.getConfigVersion());
                }
                appendField(builder, 1, "gmp_app_id", bundle.getGmpAppId());
                appendField(builder, 1, "admob_app_id", bundle.getAdmobAppId());
                appendField(builder, 1, "app_id", bundle.getAppId());
                appendField(builder, 1, "app_version", bundle.getAppVersion());
                if (bundle.hasAppVersionMajor()) {
                    appendField(builder, 1, "app_version_major", bundle.getAppVersionMajor());
                }
                appendField(builder, 1, "firebase_instance_id", bundle.getFirebaseInstanceId());
                if (bundle.hasDevCertHash()) {
                    appendField(builder, 1, "dev_cert_hash", bundle.getDevCertHash());
                }
                appendField(builder, 1, "app_store", bundle.getAppStore());
                if (bundle.hasUploadTimestampMillis()) {
                    appendField(builder, 1, "upload_timestamp_millis", bundle.getUploadTimestampMillis());
                }
                if (bundle.hasStartTimestampMillis()) {
                    appendField(builder, 1, "start_timestamp_millis", bundle.getStartTimestampMillis());
                }
                if (bundle.hasEndTimestampMillis()) {
                    appendField(builder, 1, "end_timestamp_millis", bundle.getEndTimestampMillis());
                }
                if (bundle.hasPreviousBundleStartTimestampMillis()) {
                    appendField(builder, 1, "previous_bundle_start_timestamp_millis", bundle.getPreviousBundleStartTimestampMillis());
                }
                if (bundle.hasPreviousBundleEndTimestampMillis()) {
                    appendField(builder, 1, "previous_bundle_end_timestamp_millis", bundle.getPreviousBundleEndTimestampMillis());
                }
                appendField(builder, 1, "app_instance_id", bundle.getAppInstanceId());
                appendField(builder, 1, "resettable_device_id", bundle.getResettableDeviceId());
                appendField(builder, 1, "ds_id", bundle.getDsId());
                if (bundle.hasLimitedAdTracking()) {
                    appendField(builder, 1, "limited_ad_tracking", bundle.getLimitedAdTracking());
                }
                appendField(builder, 1, "os_version", bundle.getOsVersion());
                appendField(builder, 1, "device_model", bundle.getDeviceModel());
                appendField(builder, 1, "user_default_language", bundle.getUserDefaultLanguage());
                if (bundle.hasTimeZoneOffsetMinutes()) {
                    appendField(builder, 1, "time_zone_offset_minutes", bundle.getTimeZoneOffsetMinutes());
                }
                if (bundle.hasBundleSequentialIndex()) {
                    appendField(builder, 1, "bundle_sequential_index", bundle.getBundleSequentialIndex());
                }
                if (bundle.hasServiceUpload()) {
                    appendField(builder, 1, "service_upload", bundle.getServiceUpload());
                }
                appendField(builder, 1, "health_monitor", bundle.getHealthMonitor());
                if (bundle.hasRetryCounter()) {
                    appendField(builder, 1, "retry_counter", bundle.getRetryCounter());
                }
                if (bundle.hasConsentSignals()) {
                    appendField(builder, 1, "consent_signals", bundle.getConsentSignals());
                }
                FeatureFlags.resetFlag();
                // This check passes a null app id, so it is not tied to any one bundle's app.
                if (app.getConfigs().isEnabled(null, MeasurementConstants.TARGET_OS_VERSION) && bundle.hasTargetOsVersion()) {
                    appendField(builder, 1, "target_os_version", bundle.getTargetOsVersion());
                }
                // The user property, audience and event lists are each checked for null, and their
                // null elements are skipped.
                List<UserProperty> properties = bundle.getUserPropertiesList();
                if (properties != null) {
                    for (UserProperty property : properties) {
                        if (property != null) {
                            appendIndent(builder, 2);
                            builder.append("user_property {\n");
                            appendField(builder, 2, "set_timestamp_millis", property.hasSetTimestampMillis() ? property.getSetTimestampMillis() : null);
                            appendField(builder, 2, "name", app.getNameResolver().resolvePropertyName(property.getName()));
                            appendField(builder, 2, "string_value", property.getStringValue());
                            appendField(builder, 2, "int_value", property.hasIntValue() ? property.getIntValue() : null);
                            appendField(builder, 2, "double_value", property.hasDoubleValue() ? property.getDoubleValue() : null);
                            appendIndent(builder, 2);
                            builder.append("}\n");
                        }
                    }
                }
                List<AudienceMembership> audiences = bundle.getAudienceMembershipsList();
                if (audiences != null) {
                    for (AudienceMembership audience : audiences) {
                        if (audience != null) {
                            appendIndent(builder, 2);
                            builder.append("audience_membership {\n");
                            if (audience.hasAudienceId()) {
                                appendField(builder, 2, "audience_id", audience.getAudienceId());
                            }
                            if (audience.hasNewAudience()) {
                                appendField(builder, 2, "new_audience", audience.getNewAudience());
                            }
                            // current_data is printed without a presence check, and
                            // appendAudienceData prints nothing when it receives null.
                            appendAudienceData(builder, 2, "current_data", audience.getCurrentData());
                            if (audience.hasPreviousData()) {
                                appendAudienceData(builder, 2, "previous_data", audience.getPreviousData());
                            }
                            appendIndent(builder, 2);
                            builder.append("}\n");
                        }
                    }
                }
                List<MeasurementEvent> events = bundle.getEventsList();
                if (events != null) {
                    for (MeasurementEvent rawEvent : events) {
                        if (rawEvent != null) {
                            appendIndent(builder, 2);
                            builder.append("event {\n");
                            appendField(builder, 2, "name", app.getNameResolver().resolveEventName(rawEvent.getName()));
                            if (rawEvent.hasTimestamp()) {
                                appendField(builder, 2, "timestamp_millis", rawEvent.getTimestamp());
                            }
                            if (rawEvent.hasPreviousTimestamp()) {
                                appendField(builder, 2, "previous_timestamp_millis", rawEvent.getPreviousTimestamp());
                            }
                            if (rawEvent.hasCount()) {
                                appendField(builder, 2, "count", rawEvent.getCount());
                            }
                            // A parameter block is printed only when the event has at least one
                            // parameter.
                            if (rawEvent.getParamsCount() != 0) {
                                appendParams(builder, 2, rawEvent.getParamsList());
                            }
                            appendIndent(builder, 2);
                            builder.append("}\n");
                        }
                    }
                }
                appendIndent(builder, 1);
                builder.append("}\n");
            }
        }
        builder.append("}\n");
        return builder.toString();
    }

    /**
     * Copies the timestamp and then adds one typed parameter per name from the iterator; a null
     * value for any name stops the build at checkNotNull.
     */
    public final MeasurementEvent bundleToEventProto(EventRecord event) {
        EventRecordBuilder builder = MeasurementEvent.newBuilder();
        builder.setTimestamp(event.timestamp);
        EventParameterIterator iterator = new EventParameterIterator(event.params);
        while (iterator.hasNext()) {
            String name = iterator.next();
            EventParamBuilder param = EventParam.newBuilder();
            param.setName(name);
            Object value = event.params.n(name);
            Preconditions2.checkNotNull(value);
            // Value conversion is left to populateParamValue, so unsupported types are logged and
            // produce a parameter that has only its name.
            populateParamValue(param, value);
            builder.addItem(param);
        }
        return (MeasurementEvent) builder.build();
    }

    /**
     * Compresses the whole array in memory; an IOException is logged and then rethrown, so callers
     * still see the failure.
     */
    public final byte[] gzip(byte[] data) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            OutputStream stream = new GZIPOutputStream(output);
            stream.write(data);
            // Closing the GZIP stream writes the final block and trailer; reading output before
            // this would give an incomplete archive.
            stream.close();
            output.close();
            return output.toByteArray();
        } catch (IOException ex) {
            this.app.getLogger().getErrorLogger().errorWithDetail("Failed to gzip content", ex);
            throw ex;
        }
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    /**
     * Sets exactly one kind of value from a String, Long, Double or Bundle[]; this is the write
     * side of getParamValue and uses the same nested shape.
     */
    public final void populateParamValue(EventParamBuilder param, Object value) {
        Preconditions2.checkNotNull(value);
        // All value fields are cleared first, so a reused builder never keeps an old value next to
        // the new one.
        param.clearIntValue();
        param.clearStringValue();
        param.clearDoubleValue();
        param.clearNestedList();
        if (value instanceof String) {
            param.setStringValue((String) value);
        }
        else if (value instanceof Long) {
            param.setIntValue((Long) value);
        }
        else if (value instanceof Double) {
            param.setDoubleValue((Double) value);
        }
        else if (value instanceof Bundle[]) {
            Bundle[] bundles = (Bundle[]) value;
            List<EventParam> params = new ArrayList<>();
            // Each non-null Bundle becomes one group parameter whose nested list holds its
            // entries, for example {"id": 3L} becomes a group with one nested int param named id.
            for (Bundle bundle : bundles) {
                if (bundle != null) {
                    EventParamBuilder nested = EventParam.newBuilder();
                    for (String key : bundle.keySet()) {
                        EventParamBuilder nestedParam = EventParam.newBuilder();
                        nestedParam.setName(key);
                        Object nestedValue = bundle.get(key);
                        if (nestedValue instanceof Long) {
                            nestedParam.setIntValue((Long) nestedValue);
                        }
                        else if (nestedValue instanceof String) {
                            nestedParam.setStringValue((String) nestedValue);
                        }
                        else if (nestedValue instanceof Double) {
                            nestedParam.setDoubleValue((Double) nestedValue);
                        }
                        else {
                            // Entries of any other type, including null, are skipped without
                            // logging.
                            continue;
                        }
                        nested.addNested(nestedParam);
                    }
                    // Bundles with no supported entries add no group, so the list can be shorter
                    // than the array.
                    if (nested.getNestedCount() > 0) {
                        params.add((EventParam) nested.build());
                    }
                }
            }
            param.setNestedList(params);
        }
        else {
            // Unsupported types are only logged; after the clearing above, the parameter keeps its
            // name and no value.
            app.getLogger().getErrorLogger().errorWithDetail("Ignoring invalid (type) event param value", value);
        }
    }

    /**
     * Reverses mapToBundle: Parcelable arrays, ArrayLists and single Bundles become lists of maps
     * when arrays is true, and are dropped when it is false; null values are left out.
     */
    public final Map bundleToMap(Bundle bundle, boolean arrays) {
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            boolean isParcelable = value instanceof Parcelable[];
            // A single Bundle value is also wrapped as a one-element list, so the reader always
            // finds a list under that key.
            if (isParcelable || (value instanceof ArrayList) || (value instanceof Bundle)) {
                if (arrays) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    if (isParcelable) {
                        for (Parcelable parcel : (Parcelable[]) value) {
                            // Only Bundle elements are converted; other Parcelables are skipped
                            // without logging.
                            if (parcel instanceof Bundle) {
                                items.add(bundleToMap((Bundle) parcel, false));
                            }
                        }
                    }
                    else if (value instanceof ArrayList) {
                        ArrayList list = (ArrayList) value;
                        int length = list.size();
                        for (int index = 0; index < length; index++) {
                            Object item = list.get(index);
                            if (item instanceof Bundle) {
                                items.add(bundleToMap((Bundle) item, false));
                            }
                        }
                    }
                    else if (value instanceof Bundle) {
                        items.add(bundleToMap((Bundle) value, false));
                    }
                    // The key is stored even when no element converted, giving an empty list.
                    map.put(key, items);
                }
            }
            else if (value != null) {
                // Scalars are stored as they are, keeping their original boxed types.
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Treats a zero timestamp or a non-positive window as outside. Example: now 10000, timestamp
     * 4000, window 5000 gives |6000| > 5000, so true; the absolute value makes future timestamps
     * count too.
     */
    public final boolean isOutsideWindow(long timestamp, long window) {
        return timestamp == 0 || window <= 0 ||
                Math.abs(app.getClock().currentTimeMillis() - timestamp) > window;
    }

    /**
     * Same clearing and typing as populateParamValue but with no nested form, so Bundle arrays are
     * logged as invalid.
     */
    public final void setUserAttributeValue(UserAttributeBuilder attribute, Object value) {
        Preconditions2.checkNotNull(value);
        attribute.clearIntValue();
        attribute.clearStringValue();
        attribute.clearDoubleValue();
        if (value instanceof String) {
            attribute.setStringValue((String) value);
        }
        else if (value instanceof Long) {
            attribute.setIntValue((Long) value);
        }
        else if (value instanceof Double) {
            attribute.setDoubleValue((Double) value);
        }
        else {
            app.getLogger().getErrorLogger().errorWithDetail("Ignoring invalid (type) user attribute value", value);
        }
    }

    /**
     * Hashes with MD5 and folds the digest into a long through EventUtils.digestToLong; returns 0
     * when no MD5 digest is available.
     */
    public final long md5Hash(byte[] data) {
        Preconditions2.checkNotNull(data);
        // Must be called off the main thread, and the thread checker enforces this.
        app.getThreadChecker().assertNotOnMainThread();
        MessageDigest digest = EventUtils.getMd5Digest();
        if (digest == null) {
            app.getLogger().getErrorLogger().error("Failed to get MD5");
            return 0;
        }
        return EventUtils.digestToLong(digest.digest(data));
    }

    /**
     * Empty and null strings return 0 without hashing; other strings are hashed over their UTF-8
     * bytes.
     */
    public final long stringHash(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return md5Hash(value.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Prints one filter block, optionally containing a string filter and a number filter, each one
     * level deeper; a null filter prints nothing.
     */
    public final void appendFilter(StringBuilder builder, int depth, ScreenInfo filter) {
        if (filter == null) {
            return;
        }
        appendIndent(builder, depth);
        builder.append("filter {\n");
        if (filter.hasMetrics()) {
            appendField(builder, depth, "complement", filter.isActive());
        }
        if (filter.hasFlag3()) {
            appendField(builder, depth, "param_name", app.getNameResolver().resolveParamName(filter.getScreenName()));
        }
        if (filter.hasFlag1()) {
            StringFilter stringFilter = filter.getMetrics();
            if (stringFilter != null) {
                int indent = depth + 1;
                appendIndent(builder, indent);
                builder.append("string_filter {\n");
                if (stringFilter.hasMatchType()) {
                    String label;
                    // Codes 1 to 6 have their own names; any other value prints as IN_LIST.
                    switch (stringFilter.getMatchType()) {
                        case 1:
                            label = "UNKNOWN_MATCH_TYPE";
                            break;
                        case 2:
                            label = "REGEXP";
                            break;
                        case 3:
                            label = "BEGINS_WITH";
                            break;
                        case 4:
                            label = "ENDS_WITH";
                            break;
                        case 5:
                            label = "PARTIAL";
                            break;
                        case 6:
                            label = "EXACT";
                            break;
                        default:
                            label = "IN_LIST";
                            break;
                    }
                    appendField(builder, indent, "match_type", label);
                }
                if (stringFilter.hasExpression()) {
                    appendField(builder, indent, "expression", stringFilter.getExpression());
                }
                if (stringFilter.hasCaseSensitive()) {
                    appendField(builder, indent, "case_sensitive", stringFilter.isCaseSensitive());
                }
                if (stringFilter.getExpressionCount() > 0) {
                    appendIndent(builder, indent + 1);
                    builder.append("expression_list {\n");
                    for (String expression : stringFilter.getExpressionList()) {
                        appendIndent(builder, indent + 2);
                        builder.append(expression);
                        builder.append("\n");
                    }
                    builder.append("}\n");
                }
                appendIndent(builder, indent);
                builder.append("}\n");
            }
        }
        if (filter.hasFlag2()) {
            // The number filter goes through appendNumericFilter at depth+1, which itself skips a
            // null filter.
            appendNumericFilter(builder, depth + 1, "number_filter", filter.getExtras());
        }
        appendIndent(builder, depth);
        builder.append("}\n");
    }
}
