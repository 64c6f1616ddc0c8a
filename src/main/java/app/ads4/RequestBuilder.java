/*
 * Builder over AdRequestProto that starts from the default instance. Each setter first calls
 * copyOnWrite so edits go to this builder's own message, then writes one field and returns this.
 */
package app.ads4;

public final class RequestBuilder extends MessageBuilder implements Holder {
    public RequestBuilder() {
        super(AdRequestProto.getDefaultInstance());
    }

    public RequestBuilder(BuilderTag tag) {
        super(AdRequestProto.getDefaultInstance());
    }

    public final RequestBuilder setFirstPart(ConfigMessage3 configMessage3) {
        copyOnWrite();
        AdRequestProto.setConfig((AdRequestProto) this.instance, configMessage3);
        return this;
    }

    /**
     * Builds the given config builder and stores the result in the same config field that
     * setFirstPart writes, so whichever of the two is called later wins.
     */
    public final RequestBuilder setSecondPart(ConfigMessage3Builder configBuilder) {
        copyOnWrite();
        AdRequestProto.setConfig((AdRequestProto) this.instance, (ConfigMessage3) configBuilder.build());
        return this;
    }

    public final RequestBuilder setThirdPart(ExtraMessageBuilder extraBuilder) {
        copyOnWrite();
        AdRequestProto.setExtra((AdRequestProto) this.instance, (ExtraMessage) extraBuilder.build());
        return this;
    }

    public final RequestBuilder setVersion(int i) {
        copyOnWrite();
        AdRequestProto.setVersion((AdRequestProto) this.instance, 2);
        return this;
    }
}
