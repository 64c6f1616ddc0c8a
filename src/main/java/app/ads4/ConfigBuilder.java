/*
 * Builder seeded with ConfigMessage's default instance. setDisplayName calls copyOnWrite before
 * writing the name into the instance and returns the builder for chaining.
 */
package app.ads4;

public final class ConfigBuilder extends MessageBuilder implements Holder {
    public ConfigBuilder() {
        super(ConfigMessage.getDefaultInstance());
    }

    public ConfigBuilder(AccessMarker builder) {
        this();
    }

    public final ConfigBuilder setDisplayName(String str) {
        copyOnWrite();

        ConfigMessage.setDisplayName((ConfigMessage) this.instance, str);
        return this;
    }
}
