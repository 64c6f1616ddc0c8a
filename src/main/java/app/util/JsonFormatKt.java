/*
 * Formats a JSONObject or a JSONArray as text by handing it to a new BaseClientManager built from
 * the int argument and 1. The $default variants substitute 0 for the int when bit 1 of the mask is
 * set. Any exception from the formatter reaches the caller unchanged, even checked ones.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class JsonFormatKt {
    public static String formatObject$default(JSONObject jSONObject, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = 0;
        }
        return formatObject(jSONObject, i);
    }

    public static final String formatObject(JSONObject jSONObject, int i) {
        try {
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            // A new formatter is built on every call, so no state carries over between calls.
            return new BaseClientManager(i, 1).formatObject(jSONObject);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static String formatArray$default(JSONArray jSONArray, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = 0;
        }
        return formatArray(jSONArray, i);
    }

    public static final String formatArray(JSONArray jSONArray, int i) {
        try {
            Intrinsics.checkNotNullParameter(jSONArray, "<this>");
            return new BaseClientManager(i, 1).formatArray(jSONArray);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets the compiler treat the throw as the caller's chosen type, so a
        // checked exception escapes with no throws clause. The return type lets call sites write
        // "throw rethrow$(...)".
        throw (T) thrown;
    }
}
