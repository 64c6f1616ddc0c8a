/*
 * Creates a new SignalPair on every get from the first provider's signals holder and the second
 * provider's clock; the first provider must be a SignalsHolderProvider, or the cast fails.
 */
package app.ads4;

public final class PairSupplier implements Supplier {
    public final Provider2 first;
    public final Provider2 second;

    public PairSupplier(Provider2 first, Provider2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        SignalsHolder signals = ((SignalsHolderProvider) first).get();
        ClockSource clock = (ClockSource) second.get();
        return new SignalPair(signals, clock);
    }
}
