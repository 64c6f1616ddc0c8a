/*
 * Property delegate meant to hold a positive number. Reads return the stored value, while writes
 * of zero or a negative number store the fallback instead. The synthetic constructor uses Integer
 * 1 as the fallback when the caller omits it.
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class FallbackNumberDelegate<T extends Number> {
    public final T fallback;
    public T value;

    public FallbackNumberDelegate(Number number, Number number2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask marks the fallback as omitted. For example, mask 2 with value 5 gives
        // value 5 and fallback 1.
        this((T) number, (T) ((i & 2) != 0 ? Integer.valueOf(1) : number2));
    }

    public final T getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return this.value;
    }

    public final void setValue(Object thisRef, KProperty<?> property, T value) {
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(value, "value");
        boolean z = true;
        // Values are compared as doubles. Setting -3 or 0 stores the fallback, while setting 0.5
        // keeps 0.5.
        if (value.doubleValue() <= 0.0d) {
            z = false;
        }
        this.value = z ? value : this.fallback;
    }

    /**
     * The initial value is stored without the positive check; only setValue applies it.
     */
    public FallbackNumberDelegate(T t, T t2) {
        Intrinsics.checkNotNullParameter(t, "value");
        Intrinsics.checkNotNullParameter(t2, "fallbackValue");
        this.value = t;
        this.fallback = t2;
    }
}
