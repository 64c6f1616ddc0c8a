/*
 * Holds one ConfigStore, set at construction and never reassigned.
 */
package app.ads4;

public final class ConfigHolder {

    public final ConfigStore store;

    public ConfigHolder(ConfigStore store) {
        this.store = store;
    }

}
