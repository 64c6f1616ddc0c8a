/*
 * Builder over an EventMessage that starts from the default instance and sets one field per call,
 * returning itself so calls chain. Every setter first calls copyOnWrite and then passes instance
 * to a static EventMessage setter. Any new setter should keep that same two-step order.
 */
package app.ads4;

public final class EventBuilder extends MessageBuilder implements Holder {
    public EventBuilder() {
        super(EventMessage.getDefaultInstance());
    }

    /**
     * The argument is ignored, so this constructor behaves exactly like the no-argument one.
     */
    public EventBuilder(EventBuilderTag extensionRegistry) {
        super(EventMessage.getDefaultInstance());
    }

    public final EventBuilder setPackageName(String packageName) {
        // Runs before the write in every setter. The cast that follows relies on instance always
        // holding an EventMessage.
        copyOnWrite();
        EventMessage.setPackageName((EventMessage) instance, packageName);
        return this;
    }

    public final EventBuilder setVersionName(String versionName) {
        copyOnWrite();
        EventMessage.setVersionName((EventMessage) instance, versionName);
        return this;
    }

    public final EventBuilder setTimestamp(long timestamp) {
        copyOnWrite();
        EventMessage.setTimestamp((EventMessage) instance, timestamp);
        return this;
    }

    public final EventBuilder setMediaType(String mediaType) {
        copyOnWrite();
        EventMessage.setMediaType((EventMessage) instance, mediaType);
        return this;
    }

    public final EventBuilder setSessionId(String sessionId) {
        copyOnWrite();
        EventMessage.setSessionId((EventMessage) instance, sessionId);
        return this;
    }

    public final EventBuilder setUserAgent(String userAgent) {
        copyOnWrite();
        EventMessage.setUserAgent((EventMessage) instance, userAgent);
        return this;
    }

    public final EventBuilder setCount(int count) {
        copyOnWrite();
        EventMessage.setCount((EventMessage) instance, count);
        return this;
    }
}
