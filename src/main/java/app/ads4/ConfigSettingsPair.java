/*
 * Pair of a ConfigEntry and a SettingsEntry, each set once in the constructor.
 */
package app.ads4;

public final class ConfigSettingsPair {
    public final ConfigEntry config;
    public final SettingsEntry settings;

    public ConfigSettingsPair(ConfigEntry configEntry, SettingsEntry settingsEntry) {
        this.config = configEntry;
        this.settings = settingsEntry;
    }
}
