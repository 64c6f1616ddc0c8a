/*
 * Property delegate that holds its value only weakly. A read returns null once the value has been
 * garbage-collected, or when the value was set to null.
 */
package app.util;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class WeakReferenceDelegate<T> implements ReadWriteProperty<Object, T> {
    public WeakReference<T> reference;

    public WeakReferenceDelegate(T t) {
        // A null value is kept as a null reference rather than a WeakReference to null.
        this.reference = t == null ? null : new WeakReference<>(t);
    }

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        WeakReference<T> weakReference = this.reference;
        // Covers the case where the value was set to null, as opposed to one that was collected.
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T t) {
        Intrinsics.checkNotNullParameter(property, "property");
        // Each write replaces the reference object, dropping any earlier one.
        this.reference = t == null ? null : new WeakReference<>(t);
    }
}
