/*
 * Supplies the weak reference held by a ReferenceSource, passing it through Checks.checkNotNull on
 * each get before returning it. The reference itself is returned, not its referent.
 */
package app.ads4;

import java.lang.ref.WeakReference;

public final class WeakReferenceSupplier implements Supplier {
    public final ReferenceSource reference;

    public WeakReferenceSupplier(ReferenceSource reference) {
        this.reference = reference;
    }

    @Override
    public final Object get() {
        return getReference();
    }

    public final WeakReference getReference() {
        WeakReference ref = this.reference.getWeakReference();
        Checks.checkNotNull(ref);
        return ref;
    }
}
