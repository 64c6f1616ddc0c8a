/*
 * Factory that yields a new SignalParams on each get; getInstance returns the holder's instance.
 */
package app.ads4;

public final class ProviderFactory2 implements Factory {
    public static ProviderFactory2 getInstance() {
        return ProviderFactory2Holder.instance();
    }

    @Override
    public final Object get() {
        return new SignalParams();
    }
}
