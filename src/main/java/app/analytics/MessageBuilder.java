/*
 * A mutable builder for an EventBundle message, seeded with the bundle's default instance. Each
 * setter, clear and add method first calls ensureMutable from the base Message$Builder and then
 * writes through a static EventBundle mutator on super.message. All of them except setExpiration
 * return this, so calls can be chained. Getters read super.message directly without calling
 * ensureMutable, and the two list getters return unmodifiable views. Methods that take nested
 * builders call build() on them at the time of the call.
 */
package app.analytics;

import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends Message$Builder implements MessageBuilder2 {
    /**
     * Both constructors pass the same default EventBundle to the base builder.
     */
    public MessageBuilder() {
        super(EventBundle.getDefaultInstance());
    }

    /**
     * The ServiceContext is not used, so this behaves exactly like the no-argument constructor.
     */
    public MessageBuilder(ServiceContext context) {
        super(EventBundle.getDefaultInstance());
    }

    /**
     * The parameter is named title but is stored through EventBundle.setSubject; setTitle further
     * down writes a separate field.
     */
    public final MessageBuilder setSubject(String title) {
        ensureMutable();
        EventBundle.setSubject((EventBundle) super.message, title);
        return this;
    }

    public final MessageBuilder setLabel(String label) {
        ensureMutable();
        EventBundle.setLabel((EventBundle) super.message, label);
        return this;
    }

    /**
     * This builder does no range checking on numeric values; any validation of the end time is
     * left to EventBundle.setEndTime, and the same holds for the other int and long setters.
     */
    public final MessageBuilder setEndTime(long value) {
        ensureMutable();
        EventBundle.setEndTime((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setSummary(String value) {
        ensureMutable();
        EventBundle.setSummary((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setIndex(int value) {
        ensureMutable();
        EventBundle.setIndex((EventBundle) super.message, value);
        return this;
    }

    /**
     * The index is passed through unchecked, so out-of-range handling belongs to
     * EventBundle.setEntryAt; compare it with getEntryCount before calling.
     */
    public final MessageBuilder setEntryAt(int index, EventEntry value) {
        ensureMutable();
        EventBundle.setEntryAt((EventBundle) super.message, index, value);
        return this;
    }

    // The argument is ignored; the platform is always "android".
    public final MessageBuilder setPlatform(String platform) {
        ensureMutable();
        EventBundle.setPlatform((EventBundle) super.message, "android");
        return this;
    }

    public final MessageBuilder setWindow(long value) {
        ensureMutable();
        EventBundle.setWindow((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setSequence(int value) {
        ensureMutable();
        EventBundle.setSequence((EventBundle) super.message, value);
        return this;
    }

    /**
     * This timestamp is separate from the first and last timestamps, which have only getters and
     * clear methods in this builder.
     */
    public final MessageBuilder setTimestamp(long value) {
        ensureMutable();
        EventBundle.setTimestamp((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setOffset(long value) {
        ensureMutable();
        EventBundle.setOffset((EventBundle) super.message, value);
        return this;
    }

    // The argument is ignored; a fixed value is stored.
    public final MessageBuilder setCapacity(long capacity) {
        ensureMutable();
        EventBundle.setCapacity((EventBundle) super.message, 79000L);
        return this;
    }

    public final MessageBuilder setTrace(String value) {
        ensureMutable();
        EventBundle.setTrace((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setSender(String sender) {
        ensureMutable();
        EventBundle.setSender((EventBundle) super.message, sender);
        return this;
    }

    /**
     * This is distinct from setBatch below, and each writes through its own EventBundle mutator.
     */
    public final MessageBuilder setBatchSize(int value) {
        ensureMutable();
        EventBundle.setBatchSize((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setOwner(String value) {
        ensureMutable();
        EventBundle.setOwner((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setBatch(int value) {
        ensureMutable();
        EventBundle.setBatch((EventBundle) super.message, value);
        return this;
    }

    /**
     * The string is stored as given, with no masking or checking in this method.
     */
    public final MessageBuilder setSecret(String secret) {
        ensureMutable();
        EventBundle.setSecret((EventBundle) super.message, secret);
        return this;
    }

    public final MessageBuilder setSize(long value) {
        ensureMutable();
        EventBundle.setSize((EventBundle) super.message, value);
        return this;
    }

    // Always throws a NullPointerException.
    public final MessageBuilder setExpiration(String value) {
        ensureMutable();
        EventBundle eventBundle = (EventBundle) super.message;
        int i = EventBundle.tagField;
        throw null;
    }

    public final MessageBuilder setMaxAge(long value) {
        ensureMutable();
        EventBundle.setMaxAge((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setBudget(long value) {
        ensureMutable();
        EventBundle.setBudget((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setPrefix(String prefix) {
        ensureMutable();
        EventBundle.setPrefix((EventBundle) super.message, prefix);
        return this;
    }

    public final MessageBuilder setDeadline(long value) {
        ensureMutable();
        EventBundle.setDeadline((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setTitle(String value) {
        ensureMutable();
        EventBundle.setTitle((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setName(String name) {
        ensureMutable();
        EventBundle.setName((EventBundle) super.message, name);
        return this;
    }

    public final MessageBuilder setDuration(long value) {
        ensureMutable();
        EventBundle.setDuration((EventBundle) super.message, value);
        return this;
    }

    // The argument is ignored; the version is always 1.
    public final MessageBuilder setVersion(int version) {
        ensureMutable();
        EventBundle.setVersion((EventBundle) super.message, 1);
        return this;
    }

    /**
     * The enabled and active booleans are independent fields, and setting one leaves the other
     * unchanged.
     */
    public final MessageBuilder setEnabled(boolean enabled) {
        ensureMutable();
        EventBundle.setEnabled((EventBundle) super.message, enabled);
        return this;
    }

    public final MessageBuilder setUrl(String url) {
        ensureMutable();
        EventBundle.setUrl((EventBundle) super.message, url);
        return this;
    }

    public final MessageBuilder setStartTime(long value) {
        ensureMutable();
        EventBundle.setStartTime((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setKey(String value) {
        ensureMutable();
        EventBundle.setKey((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setRetries(int value) {
        ensureMutable();
        EventBundle.setRetries((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setTimeout(long value) {
        ensureMutable();
        EventBundle.setTimeout((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setRegion(String value) {
        ensureMutable();
        EventBundle.setRegion((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setAlias(String value) {
        ensureMutable();
        EventBundle.setAlias((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setActive(boolean value) {
        ensureMutable();
        EventBundle.setActive((EventBundle) super.message, value);
        return this;
    }

    public final MessageBuilder setHost(String value) {
        ensureMutable();
        EventBundle.setHost((EventBundle) super.message, value);
        return this;
    }

    /**
     * Builds the AttributeRecordBuilder now, after ensureMutable, and casts the result; a build()
     * result that is not an AttributeRecord fails with ClassCastException.
     */
    public final MessageBuilder setAttribute(AttributeRecordBuilder builder) {
        ensureMutable();
        EventBundle.setAttribute((EventBundle) super.message, (AttributeRecord) builder.build());
        return this;
    }

    /**
     * Reads super.message as it stands, so the count reflects every earlier write made through
     * this builder.
     */
    public final int getEntryCount() {
        return ((EventBundle) super.message).getEntryCount();
    }

    /**
     * The record is built from the builder at call time; as with setEntryAt, the index goes to
     * EventBundle unchecked.
     */
    public final MessageBuilder setRecordAt(int index, EventRecordBuilder builder) {
        ensureMutable();
        EventBundle.setRecordAt((EventBundle) super.message, index, (EventRecord) builder.build());
        return this;
    }

    /**
     * Source, origin and tag have no setters in this builder, so here they can only be read or
     * cleared. Each clear method resets exactly one field through the matching EventBundle call.
     */
    public final MessageBuilder clearSource() {
        ensureMutable();
        EventBundle.clearSource((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearOrigin() {
        ensureMutable();
        EventBundle.clearOrigin((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearTag() {
        ensureMutable();
        EventBundle.clearTag((EventBundle) super.message);
        return this;
    }

    /**
     * Scalar fields set above, such as the end time or index, have no matching clear method here;
     * only the listed fields can be cleared.
     */
    public final MessageBuilder clearFirstTimestamp() {
        ensureMutable();
        EventBundle.clearFirstTimestamp((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearLastTimestamp() {
        ensureMutable();
        EventBundle.clearLastTimestamp((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearEntries() {
        ensureMutable();
        EventBundle.clearEntries((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearRecords() {
        ensureMutable();
        EventBundle.clearRecords((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearLabel() {
        ensureMutable();
        EventBundle.clearLabel((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearSummary() {
        ensureMutable();
        EventBundle.clearSummary((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearName() {
        ensureMutable();
        EventBundle.clearName((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearKey() {
        ensureMutable();
        EventBundle.clearKey((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearAlias() {
        ensureMutable();
        EventBundle.clearAlias((EventBundle) super.message);
        return this;
    }

    public final MessageBuilder clearHost() {
        ensureMutable();
        EventBundle.clearHost((EventBundle) super.message);
        return this;
    }

    /**
     * Nothing in this builder links this count to getEntryCount or getRecordCount, which are read
     * from the message.
     */
    public final MessageBuilder setCount(int value) {
        ensureMutable();
        EventBundle.setCount((EventBundle) super.message, value);
        return this;
    }

    /**
     * Calls build() on the builder first, then passes the built entry to the same
     * EventBundle.addEntry that addEntry uses.
     */
    public final MessageBuilder addBuiltEntry(EventEntryBuilder builder) {
        ensureMutable();
        EventBundle.addEntry((EventBundle) super.message, (EventEntry) builder.build());
        return this;
    }

    public final MessageBuilder addEntry(EventEntry value) {
        ensureMutable();
        EventBundle.addEntry((EventBundle) super.message, value);
        return this;
    }

    /**
     * Takes a raw Iterable, and element types are not checked here; the iterable goes to
     * EventBundle.addAllEntries as is.
     */
    public final MessageBuilder addAllEntries(Iterable values) {
        ensureMutable();
        EventBundle.addAllEntries((EventBundle) super.message, values);
        return this;
    }

    public final MessageBuilder addAllRecords(Iterable values) {
        ensureMutable();
        EventBundle.addAllRecords((EventBundle) super.message, values);
        return this;
    }

    public final MessageBuilder addAllAttributes(Iterable values) {
        ensureMutable();
        EventBundle.addAllAttributes((EventBundle) super.message, values);
        return this;
    }

    /**
     * Records can be added one at a time only through a builder, because there is no overload that
     * takes an already built EventRecord.
     */
    public final MessageBuilder addRecord(EventRecordBuilder builder) {
        ensureMutable();
        EventBundle.addRecord((EventBundle) super.message, (EventRecord) builder.build());
        return this;
    }

    /**
     * Keys and values can only be added in bulk here; this builder has no single-element add and
     * no getter for them.
     */
    public final MessageBuilder addAllKeys(Iterable values) {
        ensureMutable();
        EventBundle.addAllKeys((EventBundle) super.message, values);
        return this;
    }

    public final MessageBuilder addAllValues(Iterable values) {
        ensureMutable();
        EventBundle.addAllValues((EventBundle) super.message, values);
        return this;
    }

    public final String getSource() {
        return ((EventBundle) super.message).getSource();
    }

    /**
     * The index goes straight to EventBundle.getEntry, which defines what happens when it is out
     * of range.
     */
    public final EventEntry getEntry(int index) {
        return ((EventBundle) super.message).getEntry(index);
    }

    public final EventRecord getRecord(int index) {
        return ((EventBundle) super.message).getRecord(index);
    }

    public final long getFirstTimestamp() {
        return ((EventBundle) super.message).getFirstTimestamp();
    }

    /**
     * The list is wrapped with Collections.unmodifiableList, so add or set on it throws
     * UnsupportedOperationException; change entries through the builder methods instead.
     */
    public final List getEntryList() {
        return Collections.unmodifiableList(((EventBundle) super.message).getEntryList());
    }

    public final String getOrigin() {
        return ((EventBundle) super.message).getOrigin();
    }

    public final String getTag() {
        return ((EventBundle) super.message).getTag();
    }

    public final long getLastTimestamp() {
        return ((EventBundle) super.message).getLastTimestamp();
    }

    /**
     * Read-only in the same way as getEntryList, so use addRecord, setRecordAt or clearRecords to
     * change the records.
     */
    public final List getRecordList() {
        return Collections.unmodifiableList(((EventBundle) super.message).getRecordList());
    }

    public final int getRecordCount() {
        return ((EventBundle) super.message).getRecordCount();
    }
}
