/*
 * Supplies a new AdSession on every get(); create() returns the instance kept by
 * NativeAdSourceHolder.
 */
package app.ads4;

public final class NativeAdSource implements Supplier {
    public static NativeAdSource create() {
        return NativeAdSourceHolder.instance();
    }

    @Override
    public final Object get() {
        AdSession session = new AdSession();
        return session;
    }
}
