/*
 * Wraps one map from preferences file name to the set of watched keys.
 */
package app.ads3;

import java.util.Map;

public final class PreferenceMap {
    public final Map entries;

    public PreferenceMap(Map map) {
        this.entries = map;
    }
}
