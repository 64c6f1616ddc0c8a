/*
 * Static helpers that put a value into a Bundle only when it is non-null or its condition is true,
 * and otherwise leave the key absent.
 */
package app.ads4;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class BundleUtils {
    /**
     * A new Bundle returned here is not stored under key, so the caller must put it back for its
     * contents to appear in the outer bundle.
     */
    public static Bundle getOrCreateBundle(Bundle bundle, String key) {
        Bundle innerBundle = bundle.getBundle(key);
        if (innerBundle != null) {
            return innerBundle;
        }
        return new Bundle();
    }

    public static void putIntIfEnabled(Bundle bundle, String key, int value, boolean condition) {
        if (condition) {
            bundle.putInt(key, value);
        }
    }

    public static void putStringIfNotNull(Bundle bundle, String key, String value) {
        if (value != null) {
            bundle.putString(key, value);
        }
    }

    public static void putStringListIfNotNull(Bundle bundle, String key, List list) {
        if (list != null) {
            // Copies into a new ArrayList because putStringArrayList takes an ArrayList; later
            // changes to the caller's list do not reach the bundle.
            bundle.putStringArrayList(key, new ArrayList(list));
        }
    }

    public static void putBundleIfNotNull(Bundle bundle, String key, Bundle value) {
        if (value != null) {
            bundle.putBundle(key, value);
        }
    }

    public static void putStringIfEnabled(Bundle bundle, String key, String value, boolean condition) {
        if (condition && value != null) {
            bundle.putString(key, value);
        }
    }

    public static void putBooleanIfEnabled(Bundle bundle, String key, boolean value, boolean condition) {
        if (condition) {
            bundle.putBoolean(key, value);
        }
    }
}
