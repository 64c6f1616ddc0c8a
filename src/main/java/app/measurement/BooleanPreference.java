package app.measurement;

import android.content.SharedPreferences;

import api.client.Preconditions2;

/** Preference with a boolean value. */
public final class BooleanPreference {
    /**
     * Valid only once initialized is true or after setValue has been called.
     */
    public boolean cachedValue;
    public boolean initialized;
    public final PreferencesStore prefs;
    public final String key;
    public final boolean defaultValue;

    /**
     * @param prefs Shared preferences file.
     * @param key Key for this boolean value.
     * @param defaultValue Default value for this boolean.
     */
    public BooleanPreference(PreferencesStore prefs, String key, boolean defaultValue) {
        this.prefs = prefs;
        // The key must be non-empty.
        Preconditions2.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** Set the boolean value. */
    public final void setValue(boolean z) {
        // apply writes asynchronously, but the cached value is updated right away, so getValue
        // reflects the new value at once.
        SharedPreferences.Editor edit = prefs.getPreferences().edit();
        edit.putBoolean(key, z);
        edit.apply();
        cachedValue = z;
    }

    /** Get the boolean value. */
    public final boolean getValue() {
        // Reads the preference once. Later outside changes to the same key are not seen through
        // this object.
        if (!initialized) {
            initialized = true;
            cachedValue = prefs.getPreferences().getBoolean(key, defaultValue);
        }
        return cachedValue;
    }
}
