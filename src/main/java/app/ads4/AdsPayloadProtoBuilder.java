/*
 * Fluent builder for PayloadMessage, starting from the default instance. Each setter first calls
 * ensureMutable, then writes into the held message and returns this so calls can be chained.
 */
package app.ads4;

public final class AdsPayloadProtoBuilder
    extends MessageBuilder
    implements MessageSource {


    public AdsPayloadProtoBuilder() {
        super(PayloadMessage.defaultInstance());
    }

    public AdsPayloadProtoBuilder(PayloadBuilderToken ignored) {
        super(PayloadMessage.defaultInstance());
    }

    public AdsPayloadProtoBuilder setVersionCode(int variant) {
        ensureMutable();
        PayloadMessage.setVersionCode((PayloadMessage) this.message, variant);
        return this;
    }

    public AdsPayloadProtoBuilder setPayload(PayloadValue payload) {
        ensureMutable();
        PayloadMessage.setPayload((PayloadMessage) this.message, payload);
        return this;
    }
}
