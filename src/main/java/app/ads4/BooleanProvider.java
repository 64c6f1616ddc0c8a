/*
 * Adapts a BooleanSource to Supplier and reads the source afresh on each get call.
 */
package app.ads4;

public final class BooleanProvider implements Supplier {
    public final BooleanSource source;

    public BooleanProvider(BooleanSource source) {
        this.source = source;
    }

    @Override
    public final Boolean get() {
        return source.getBoolean();
    }
}
