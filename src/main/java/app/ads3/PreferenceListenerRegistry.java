/*
 * Watches the SharedPreferences keys named in a config flag and marks the config out of date when
 * they change. initialize parses the flag into a map from file name to key set, registers one
 * PreferenceChangeListener per file, and then stores the map as a snapshot for those listeners to
 * consult. The registry's monitor guards the listener map and the snapshot list.
 */
package app.ads3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.ads2.AdServices;

import ads.loader.AdHelpers;

import app.ads4.ConfigKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PreferenceListenerRegistry {
    public final Context context;
    /**
     * Keyed by preferences name. Keeping each listener here holds a strong reference to it, which
     * matters because SharedPreferences holds its listeners weakly.
     */
    public final Map listeners = new HashMap();
    public final List snapshots = new ArrayList();

    public PreferenceListenerRegistry(Context context2) {
        this.context = context2;
    }

    public static List getSnapshots(PreferenceListenerRegistry registry) {
        return registry.snapshots;
    }

    public final void initialize() {
        // When the flag is off, no listener is registered and no snapshot is added.
        if (!((Boolean) AdHelpers.getAdEventHelper().getValue(ConfigKeys.PREF_LISTENERS_ENABLED)).booleanValue()) {
            return;
        }
        AdServices.getPrefsStore();
        Map keysByFile = SystemUtils.parsePreferenceKeys((String) AdHelpers.getAdEventHelper().getValue(ConfigKeys.PREF_LISTENER_KEYS));
        for (String next : (Set<String>) keysByFile.keySet()) {
            // Listeners are registered before the snapshot is added. A change that arrives in
            // between finds no matching snapshot and is ignored.
            registerListener(next);
        }
        addSnapshot(new PreferenceMap(keysByFile));
    }

    public final synchronized void addSnapshot(PreferenceMap preferenceMap) {
        synchronized (this) {
            this.snapshots.add(preferenceMap);
        }
    }

    // "__default__" stands for the app's default shared preferences.
    public final synchronized void registerListener(String name) {
        // Names already registered are skipped, so each file gets at most one listener, even
        // across repeated initialize calls.
        if (!this.listeners.containsKey(name)) {
            // The reference check and the equals check both route the default name to the default
            // preferences. Any other name, null included, opens the app-private file of that name
            // with mode 0.
            SharedPreferences preferences = name != "__default__" && (name == null || !name.equals("__default__"))
                    ? this.context.getSharedPreferences(name, 0) : PreferenceManager.getDefaultSharedPreferences(this.context);
            PreferenceChangeListener listener = new PreferenceChangeListener(this, name);
            this.listeners.put(name, listener);
            preferences.registerOnSharedPreferenceChangeListener(listener);
        }
    }
}
