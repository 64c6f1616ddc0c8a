/*
 * Value holder that pairs annotations, an entry list and an optional primary key id. Equality and
 * toString cover all three; the metadata argument is not stored.
 */
package app.ads4;

import java.util.Arrays;
import java.util.List;

public final class PrimaryKeyedEntries {
    public final MapWrapper annotations;
    public final List entries;
    public final Integer primaryKeyId;

    public PrimaryKeyedEntries(MapWrapper annotations, List entries, Integer primaryKeyId, EntryMetadata metadata) {
        this.annotations = annotations;
        this.entries = entries;
        this.primaryKeyId = primaryKeyId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PrimaryKeyedEntries)) {
            return false;
        }
        PrimaryKeyedEntries that = (PrimaryKeyedEntries) obj;
        if (!this.annotations.equals(that.annotations)) {
            return false;
        }
        if (!this.entries.equals(that.entries)) {
            return false;
        }
        // == covers both ids being null and both being the same object. When only one id is null,
        // the method returns false.
        if (this.primaryKeyId == that.primaryKeyId) {
            return true;
        }
        if (this.primaryKeyId != null && this.primaryKeyId.equals(that.primaryKeyId)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // primaryKeyId is left out of the hash, which stays consistent with equals because equal
        // objects also have equal annotations and entries.
        return Arrays.hashCode(new Object[]{this.annotations, this.entries});
    }

    @Override
    public final String toString() {
        Object[] args = {this.annotations, this.entries, this.primaryKeyId};
        return String.format("(annotations=%s, entries=%s, primaryKeyId=%s)", args);
    }
}
