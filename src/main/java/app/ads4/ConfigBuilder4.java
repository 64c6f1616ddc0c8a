/*
 * Builder for a ConfigEntry, seeded with its default instance. Each setter calls ensureMutable
 * before writing into the held message, then returns this so calls can be chained. Each setter
 * passes its value straight to the matching static setter on ConfigEntry, so any checks live
 * there.
 */
package app.ads4;

public final class ConfigBuilder4 extends LiteBuilder implements Holder {
    public ConfigBuilder4() {
        super(ConfigEntry.getDefaultInstance());
    }

    /**
     * The token argument is ignored, so this builds exactly what the no-argument constructor
     * builds.
     */
    public ConfigBuilder4(BuilderToken token) {
        super(ConfigEntry.getDefaultInstance());
    }
    public final ConfigBuilder4 setIndex(int i) {
        ensureMutable();
        ConfigEntry.setIndex((ConfigEntry) this.message, i);
        return this;
    }

    public final ConfigBuilder4 setName(String str) {
        ensureMutable();
        ConfigEntry.setName((ConfigEntry) this.message, str);
        return this;
    }

    public final ConfigBuilder4 setFlags(int i) {
        ensureMutable();
        ConfigEntry.setFlags((ConfigEntry) this.message, i);
        return this;
    }

    public final ConfigBuilder4 setOptions(ConfigOptions options) {
        ensureMutable();
        ConfigEntry.setOptions((ConfigEntry) this.message, options);
        return this;
    }

    public final ConfigBuilder4 setTag(String str) {
        ensureMutable();
        ConfigEntry.setTag((ConfigEntry) this.message, str);
        return this;
    }
}
