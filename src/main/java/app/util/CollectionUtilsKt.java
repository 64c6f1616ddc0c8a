/*
 * Small list and map helpers: one checks whether several lists are all empty, one exposes a list
 * as read-only, and one creates a new StorageMap typed as a plain Map.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import storage.StorageMap;

public final class CollectionUtilsKt {
    public static final boolean allEmpty(List<?>... list) {
        boolean z;
        Intrinsics.checkNotNullParameter(list, "items");
        int length = list.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                z = true;
                break;
            }
            List<?> list2 = list[i];
            i++;
            // A null entry counts as empty. The loop stops at the first non-empty list, so calling
            // allEmpty() with no arguments returns true.
            if (!(list2 == null || list2.isEmpty())) {
                z = false;
                break;
            }
        }
        return z;
    }

    public static final <T> List<T> asReadOnly(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // Lists that Kotlin's runtime check treats as mutable are copied before wrapping, so later
        // changes to the source do not show through. Other lists are returned as they are, with
        // only a cast.
        if (TypeIntrinsics.isMutableList(list)) {
            List<T> unmodifiableList = Collections.unmodifiableList(new ArrayList<T>(list));
            Intrinsics.checkNotNullExpressionValue(unmodifiableList, "{\n        Collections.un…st(ArrayList(this))\n    }");
            return unmodifiableList;
        }
        return (List<T>) list;
    }

    /**
     * Each call returns a fresh map; nothing is shared between callers.
     */
    public static final <K, V> Map<K, V> newMap() {
        return new StorageMap<>();
    }
}
