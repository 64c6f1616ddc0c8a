/*
 * Collects Provider2 entries into two lists, primary and secondary, sized by the constructor
 * capacities, and passes both to a new DataSupplier on build; the Marker argument is not read.
 */
package app.ads4;

import java.util.List;

public final class PairListBuilder {
    public final List primary;
    public final List secondary;

    public PairListBuilder(int primaryCapacity, int secondaryCapacity, Marker marker) {
        primary = Lists.createList(primaryCapacity);
        secondary = Lists.createList(secondaryCapacity);
    }

    public final PairListBuilder addSecondary(Provider2 provider) {
        secondary.add(provider);
        return this;
    }

    public final DataSupplier build() {
        return new DataSupplier(primary, secondary, null);
    }

    public final PairListBuilder addPrimary(Provider2 provider) {
        primary.add(provider);
        return this;
    }
}
