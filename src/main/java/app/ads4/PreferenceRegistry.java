/*
 * Registers one change listener per named SharedPreferences file and keeps a list of observers.
 * registerListener opens the file by name, or the default file for the name "__default__", and
 * stores a PreferenceListener under that name, so later calls for the same name add nothing.
 * notifyIfChanged calls the ChangeCallback when the set mapped to the name contains the changed
 * key. registerListener and addObserver synchronize on the registry.
 */
package app.ads4;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Watches SharedPreferences
 */
public final class PreferenceRegistry {

    /**
     * Keeps a strong reference to each listener, because SharedPreferences holds registered
     * listeners only weakly and an unreferenced one could be collected and stop firing.
     */
    public final Map listeners = new HashMap();
    public final List<AdResponseHolder> observers = new ArrayList();
    public final Context context;
    public final ChangeCallback listener;

    /**
     * @param listener callback when preferences changed
     */
    public PreferenceRegistry(Context context, ChangeCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public static List getObservers(PreferenceRegistry registry) {
        return registry.observers;
    }

    /**
     * Sets listener on a SharedPreference identified by name. Use "__default__" for the default.
     * @param name name of SharedPreferences to observe.
     */
    public final synchronized void registerListener(String name) {
        if (!listeners.containsKey(name)) {
            final SharedPreferences prefs;
            // The identity check is a shortcut, equals covers other strings with the same text,
            // and a null name goes to getSharedPreferences.
            if (name == "__default__" || (name != null && name.equals("__default__"))) {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
            } else {
                prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
            PreferenceListener preferenceListener = new PreferenceListener(this, name);
            // The listener is stored before registration, so a repeat call sees the name even if
            // registration fires callbacks.
            listeners.put(name, preferenceListener);
            prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    /**
     * Adds an observer.
     */
    public final synchronized void addObserver(AdResponseHolder observer) {
        observers.add(observer);
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    public final void notifyIfChanged(Map map, SharedPreferences prefs, String name, String key) {
        // Nothing happens when the map has no entry for the name or its set lacks the key, and the
        // value must be a Set or the cast fails.
        if (map.containsKey(name)) {
            if (((Set) map.get(name)).contains(key)) {
                listener.onChanged();
            }
        }
    }
}
