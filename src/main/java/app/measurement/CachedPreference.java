/*
 * Caches one string preference under a fixed key. The value is read from the store's
 * SharedPreferences on the first getValue only, and setValue writes through to the preferences and
 * the cache.
 */
package app.measurement;

import android.content.SharedPreferences;

import api.client.Preconditions;

public final class CachedPreference {
    public final PreferencesStore store;
    public final String key;
    public boolean loaded;
    public String value;

    public CachedPreference(PreferencesStore preferencesStore, String key, String defaultValue) {
        this.store = preferencesStore;
        Preconditions.checkNotEmpty(key);
        this.key = key;
    }

    public final String getValue() {
        if (!this.loaded) {
            this.loaded = true;
            // Read once and kept; with no stored entry the cache holds null.
            this.value = this.store.getPreferences().getString(this.key, null);
        }
        return this.value;
    }

    public final void setValue(String value) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putString(this.key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();
        this.value = value;
    }
}
