/*
 * Builder for SignalMessage that starts from its default instance; each setter calls
 * ensureMutable() before changing the instance and returns this for chaining.
 */
package app.ads4;

public final class SignalMessageBuilder extends ProtoBuilder implements Holder {
    public SignalMessageBuilder() {
        super(SignalMessage.getDefaultInstance());
    }

    public SignalMessageBuilder(SignalMessageToken token) {
        super(SignalMessage.getDefaultInstance());
    }

    public final SignalMessageBuilder setVersion(int version) {
        ensureMutable();
        SignalMessage.setVersion((SignalMessage) this.instance, version);
        return this;
    }

    public final SignalMessageBuilder setPayload(ByteChecks byteChecks) {
        ensureMutable();
        SignalMessage.setPayload((SignalMessage) this.instance, byteChecks);
        return this;
    }
}
