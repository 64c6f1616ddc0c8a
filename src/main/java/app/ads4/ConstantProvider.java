/*
 * Supplies the CodeLookup result for a fixed integer, looking it up again on every get().
 */
package app.ads4;

public final class ConstantProvider implements ValueSupplier {

    public final int value;

    public ConstantProvider(int value) {
        this.value = value;
    }


    @Override
    public final Object get() {
        return CodeLookup.of(value);
    }
}
