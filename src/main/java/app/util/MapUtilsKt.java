/*
 * Map lookup that throws when a key has no value, plus a factory for a weak-reference property
 * delegate.
 */
package app.util;

import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;

public final class MapUtilsKt {
    public static Object getOrThrow$default(Map map, Object key, String message, int mask, Object marker) {
        // Bit 2 of the mask marks the message as omitted, which leaves it null.
        if ((mask & 2) != 0) {
            message = null;
        }
        return getOrThrow(map, key, message);
    }

    public static final <K, V> V getOrThrow(Map<? extends K, ? extends V> map, K key, String message) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        V v = map.get(key);
        // A key mapped to null is treated like a missing key. Both throw NoSuchElementException
        // with the given message, which may be null.
        if (v != null) {
            return v;
        }
        throw new NoSuchElementException(message);
    }

    public static final <T> ReadWriteProperty<Object, T> weakReference(T t) {
        return new WeakReferenceDelegate<>(t);
    }
}
