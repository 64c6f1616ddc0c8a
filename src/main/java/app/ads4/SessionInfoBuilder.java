/*
 * Builder for SessionInfoProto that starts from the default instance. Every setter calls
 * copyOnWrite, writes one field on the held instance and returns this. Calls therefore chain, as
 * in new SessionInfoBuilder().setName(n).setCount(2).
 */
package app.ads4;

public final class SessionInfoBuilder extends MessageBuilder implements Holder {
    public SessionInfoBuilder() {
        super(SessionInfoProto.getDefaultInstance());
    }

    public SessionInfoBuilder(BuilderTag tag) {
        super(SessionInfoProto.getDefaultInstance());
    }

    public final SessionInfoBuilder setName(String str) {
        // copyOnWrite must run before the write so the change lands on this builder's own message
        // and not on an instance already built or shared.
        copyOnWrite();
        SessionInfoProto.setName((SessionInfoProto) this.instance, str);
        return this;
    }

    /**
     * Adds each element of the iterable to the items list through SessionInfoProto.addAllItems.
     */
    public final SessionInfoBuilder addAllItems(Iterable iterable) {
        copyOnWrite();
        SessionInfoProto.addAllItems((SessionInfoProto) this.instance, iterable);
        return this;
    }

    public final SessionInfoBuilder setCount(int i) {
        copyOnWrite();
        SessionInfoProto.setCount((SessionInfoProto) this.instance, i);
        return this;
    }

    public final SessionInfoBuilder setFlags(int i) {
        copyOnWrite();
        SessionInfoProto.setFlags((SessionInfoProto) this.instance, i);
        return this;
    }

    public final SessionInfoBuilder setLabel(String str) {
        copyOnWrite();
        SessionInfoProto.setLabel((SessionInfoProto) this.instance, str);
        return this;
    }

    /**
     * Start and end times are stored exactly as given; nothing here checks that the end comes
     * after the start.
     */
    public final SessionInfoBuilder setStartTime(long j) {
        copyOnWrite();
        SessionInfoProto.setStartTime((SessionInfoProto) this.instance, j);
        return this;
    }

    public final SessionInfoBuilder setEndTime(long j) {
        copyOnWrite();
        SessionInfoProto.setEndTime((SessionInfoProto) this.instance, j);
        return this;
    }

    public final SessionInfoBuilder setStatus(int i) {
        copyOnWrite();
        SessionInfoProto.setStatus((SessionInfoProto) this.instance, i);
        return this;
    }
}
