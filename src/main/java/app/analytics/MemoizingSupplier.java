/*
 * Caches the first result of a delegate supplier and returns it on later calls, using
 * double-checked locking on a volatile flag so that, once a value is stored, the delegate is not
 * called again.
 */
package app.analytics;

import java.io.Serializable;

public final class MemoizingSupplier implements Serializable, Supplier {
    public final Supplier<Object> delegate;
    /**
     * Transient, so a deserialized copy starts uninitialized and calls the delegate again.
     */
    public volatile transient boolean initialized;
    public transient Object value;

    public MemoizingSupplier(Supplier<Object> delegate) {
        // getClass() rejects a null delegate with NullPointerException at construction.
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override // app.analytics.Supplier
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Object obj = this.delegate.get();
                    // The value is written before the volatile flag, so any thread that reads
                    // initialized as true also sees the value.
                    this.value = obj;
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        Object obj;
        // Shows the cached value once computed, otherwise the delegate itself.
        if (this.initialized) {
            String valueOf = String.valueOf(this.value);
            StringBuilder sb2 = new StringBuilder(valueOf.length() + 19);
            sb2.append("<supplier that returned ");
            sb2.append(valueOf);
            sb2.append(">");
            obj = sb2.toString();
        } else {
            obj = this.delegate;
        }
        sb.append(obj.toString());
        sb.append(")");
        return sb.toString();
    }
}
