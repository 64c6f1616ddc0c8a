/*
 * Fluent builder for VersionMessage, starting from the default instance. setVersion calls
 * ensureMutable before writing the version and returns this.
 */
package app.ads4;

public final class AdsVersionProtoBuilder
    extends MessageBuilder
    implements MessageSource {

    public AdsVersionProtoBuilder() {
        super(VersionMessage.defaultInstance());
    }


    public AdsVersionProtoBuilder(VersionBuilderToken ignored) {
        super(VersionMessage.defaultInstance());
    }

    public AdsVersionProtoBuilder setVersion(int version) {
        ensureMutable();
        VersionMessage.setVersion((VersionMessage) this.message, version);
        return this;
    }
}
