/*
 * Keeps values keyed by non-decreasing int positions in a SparseArray and answers floor lookups. A
 * lookup returns the value whose key is the largest at or below the query. currentIndex caches the
 * last answer so nearby queries move only a few steps; it is -1 after creation or clear until the
 * first lookup or append. Values are released through SampleBuffer when they are replaced, trimmed
 * or cleared.
 */
package app.ads4;

import android.util.SparseArray;

public final class TimedValueQueue {
    public final SparseArray entries = new SparseArray<>();
    public int currentIndex;
    public final EntryListener owner;

    public TimedValueQueue(EntryListener entryListener) {
        this.owner = entryListener;
        this.currentIndex = -1;
    }

    /**
     * Walks back from the cached index while the query is below that key, then forward while the
     * next key is still at or below the query. Example: with keys 0, 10 and 20, index 2 and query
     * 15, the index steps back to 1 and stops because 20 > 15, returning the value at key 10. A
     * query below the first key returns the first value.
     */
    public final Object getFloorValue(int i) {
        if (this.currentIndex == -1) {
            this.currentIndex = 0;
        }
        while (true) {
            int i4 = this.currentIndex;
            if (i4 <= 0 || i >= this.entries.keyAt(i4)) {
                while (this.currentIndex < this.entries.size() - 1 && i >= this.entries.keyAt(this.currentIndex + 1)) {
                    this.currentIndex++;
                }
                return this.entries.valueAt(this.currentIndex);
            }
            this.currentIndex--;
        }
    }

    /**
     * Drops leading entries that a floor lookup at i could no longer return, while keeping the
     * last entry at or below i. Example: keys 0, 10, 20 with i = 15 remove key 0 and keep 10 and
     * 20; currentIndex is shifted down to follow.
     */
    public final void removeEntriesBefore(int i) {
        int i2 = 0;
        while (i2 < this.entries.size() - 1 && i >= this.entries.keyAt(i2 + 1)) {
            SampleBuffer.release((BufferEntry) this.entries.valueAt(i2));
            this.entries.removeAt(i2);
            if (this.currentIndex > 0) {
                this.currentIndex--;
            }
            // removeAt shifts the entries left, so i2 already points at the next candidate entry.
        }
    }

    /**
     * Keys must not decrease. An equal key replaces the last entry, so the old value is released
     * first, because SparseArray.append then overwrites it.
     */
    public final void append(int i, Object obj) {
        boolean z = true;
        if (this.currentIndex == -1) {
            StateChecks.checkState(this.entries.size() == 0);
            this.currentIndex = 0;
        }
        if (this.entries.size() > 0) {
            SparseArray sparseArray = this.entries;
            int keyAt = sparseArray.keyAt(sparseArray.size() - 1);
            if (i < keyAt) {
                z = false;
            }
            StateChecks.checkArgument(z);
            if (keyAt == i) {
                SampleBuffer.release((BufferEntry) this.entries.valueAt(this.entries.size() - 1));
            }
        }
        this.entries.append(i, obj);
    }

    public final void clear() {
        for (int i = 0; i < this.entries.size(); i++) {
            SampleBuffer.release((BufferEntry) this.entries.valueAt(i));
        }
        this.currentIndex = -1;
        this.entries.clear();
    }

    public final Object getLastValue() {
        return this.entries.valueAt(this.entries.size() - 1);
    }

    public final boolean isEmpty() {
        return this.entries.size() == 0;
    }
}
