/*
 * Returns a new EmptyProviderResult on every get. The factory itself comes from
 * EmptyProviderHolder.
 */
package app.ads4;

public final class EmptyProviderFactory implements Supplier {
    public static EmptyProviderFactory createProvider() {
        return EmptyProviderHolder.getInstance();
    }

    @Override
    public final Object get() {
        return new EmptyProviderResult();
    }
}
