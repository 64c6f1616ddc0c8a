/*
 * Keeps the latest TimedEntry for each name in a HashMap and records timing events to an
 * EventStore.
 */
package app.ads4;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public final class LegacyCache {
    public final EventStore store;
    public final Map<String, TimedEntry> entries;

    public LegacyCache(EventStore store) {
        this.store = store;
        this.entries = new HashMap();
    }

    public final EventStore getStore() {
        return this.store;
    }

    /**
     * If an entry exists under previousName, it is recorded to the store with the new time and
     * name. Either way, a new entry at that time replaces any entry under name. For example,
     * updateEntry("b", "a", 50) records a's entry at 50, then stores b at 50.
     */
    public final void updateEntry(final String name, final String previousName, final long time) {
        TimedEntry entryFor = this.entries.get(previousName);
        final String[] strArr = new String[]{name};
        if (entryFor != null) {
            this.store.record(entryFor, time, strArr);
        }
        this.entries.put(name, new TimedEntry(time, null, null));
    }

    public final void putEntry(String name, TimedEntry entry) {
        this.entries.put(name, entry);
    }
}
