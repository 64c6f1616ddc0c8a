package app.util;

import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;

public final class MapUtilsKt {
    /**
     * Bit 1 of the mask marks the message as omitted, leaving it null.
     */
    public static Object getOrThrow$default(Map map, Object obj, String str, int i, Object obj2) {
        if ((i & 2) != 0) {
            str = null;
        }
        return getOrThrow(map, obj, str);
    }

    public static final <K, V> V getOrThrow(Map<? extends K, ? extends V> map, K k, String str) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        V v = map.get(k);
        // A null value and a missing key are treated the same: both throw.
        if (v != null) {
            return v;
        }
        throw new NoSuchElementException(str);
    }

    public static final <T> ReadWriteProperty<Object, T> weakReference(T t) {
        return new WeakReferenceDelegate<>(t);
    }
}
