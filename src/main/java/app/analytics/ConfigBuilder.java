/*
 * Fluent builder for ConfigProto messages: each setter first calls ensureMutable, then writes one
 * field of the message under construction through a static ConfigProto setter, and returns the
 * builder so calls can be chained.
 */
package app.analytics;

public final class ConfigBuilder extends MessageBuilder2<ConfigProto, ConfigBuilder> implements LazyValueSource {
    public ConfigBuilder() {
        super(ConfigProto.getDefaultInstance());
    }

    public ConfigBuilder(ServiceContext context) {
        super(ConfigProto.getDefaultInstance());
    }

    public final ConfigBuilder setEnabled(boolean enabled) {
        ensureMutable();
        ConfigProto.setEnabled((ConfigProto) this.message, enabled);
        return this;
    }

    public final ConfigBuilder setLimit(int limit) {
        ensureMutable();
        ConfigProto.setLimit((ConfigProto) this.message, limit);
        return this;
    }

    public final ConfigBuilder setConfigBuilder(ValueBuilder configBuilder) {
        ensureMutable();
        // Uses the nested builder's partial build, cast to BatchMessage, so a result of any other
        // type throws ClassCastException here.
        ConfigProto.setBuiltConfig((ConfigProto) this.message, (BatchMessage) configBuilder.buildPartial());
        return this;
    }

    public final ConfigBuilder setConfig(BatchMessage config) {
        ensureMutable();
        ConfigProto.setConfig((ConfigProto) this.message, config);
        return this;
    }
}
