/*
 * Listens to one named SharedPreferences file. When a changed key is listed for that file in any
 * of the registry's snapshots, it marks the shared config state as not up to date.
 */
package app.ads3;

import android.content.SharedPreferences;

import app.ads2.AdServices;

import java.util.List;
import java.util.Set;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final String prefName;
    public final PreferenceListenerRegistry registry;

    public PreferenceChangeListener(PreferenceListenerRegistry preferenceListenerRegistry, String str) {
        this.registry = preferenceListenerRegistry;
        this.prefName = str;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Locks on the registry, the same monitor its synchronized methods use, so no snapshot can
        // be added while the list is being iterated.
        synchronized (this.registry) {
            for (PreferenceMap preferenceMap : (List<PreferenceMap>) PreferenceListenerRegistry.getSnapshots(this.registry)) {
                String str2 = this.prefName;
                if (preferenceMap.entries.containsKey(str2)) {
                    // Each matching snapshot sets the flag again; the repeats do no harm because
                    // the value written is always false.
                    if (((Set) preferenceMap.entries.get(str2)).contains(str)) {
                        AdServices.getRequestQueue().getConfigState().setUpToDate(false);
                    }
                }
            }
        }
    }
}
