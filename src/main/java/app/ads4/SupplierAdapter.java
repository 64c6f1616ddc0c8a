/*
 * Supplier that asks its source for the format on every get call, with no caching.
 */
package app.ads4;

public final class SupplierAdapter implements Supplier {

    public final AdFormat3 source;

    public SupplierAdapter(AdFormat3 source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return source.getFormat();
    }
}
