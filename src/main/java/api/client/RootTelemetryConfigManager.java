package api.client;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

/**
 * A singleton class that stores the "latest" {@link RootTelemetryConfiguration}.
 */
public final class RootTelemetryConfigManager {

    public static RootTelemetryConfigManager instance;

    /**
     * Used when updateConfig receives null, so getConfig never returns null after such a reset.
     */
    public static final RootTelemetryConfiguration defaultConfig =
            new RootTelemetryConfiguration(0, false, false, 0, 0);

    /**
     * Stays null until the first updateConfig call; getConfig reads it without locking.
     */
    public RootTelemetryConfiguration config;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized RootTelemetryConfigManager getInstance() {
        if (instance == null) {
            instance = new RootTelemetryConfigManager();
        }
        return instance;
    }

    public RootTelemetryConfiguration getConfig() {
        return config;
    }

    // A null config resets to the default; otherwise only a config with a higher m() replaces the stored one
    public final synchronized void updateConfig(RootTelemetryConfiguration config) {
        if (config == null) {
            this.config = defaultConfig;
        } else {
            // An equal m() keeps the current config; after a null reset, any config with m() above
            // 0 replaces the default.
            if (this.config == null || this.config.getVersion() < config.getVersion()) {
                this.config = config;
            }
        }
    }
}
