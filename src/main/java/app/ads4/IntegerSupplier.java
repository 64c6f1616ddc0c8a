/*
 * Factory adapter that returns whatever Integer the wrapped IntegerSource yields on each get()
 * call.
 */
package app.ads4;

public final class IntegerSupplier implements Factory {

    public final IntegerSource source;

    public IntegerSupplier(IntegerSource source) {
        this.source = source;
    }

    @Override // app.ads4.Factory
    public final Integer get() {
        return this.source.get();
    }
}
