/*
 * One-shot builder that produces a MapWrapper around an unmodifiable view of its entries.
 */
package app.ads4;

import java.util.Collections;
import java.util.HashMap;

public final class MapBuilder {
    public HashMap entries = new HashMap();

    public final MapWrapper build2() {
        HashMap hashMap = this.entries;
        if (hashMap == null) {
            throw new IllegalStateException("cannot call build() twice");
        }
        MapWrapper immutableMapWrapper = new MapWrapper(Collections.unmodifiableMap(hashMap), null);
        // Clearing the field makes a second build throw and stops the returned view from being
        // changed through this builder.
        this.entries = null;
        return immutableMapWrapper;
    }
}
