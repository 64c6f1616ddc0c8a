/*
 * Resource helpers: one resolves the package that owns the app's string resources, and the other
 * looks up a string resource by name within a given package.
 */
package app.measurement;

import android.content.Context;
import android.content.res.Resources;

import app.availability.ErrorStringResources;

public final class ResourceNameUtil {
    /**
     * Uses the package of a known error-string resource, falling back to the context's own package
     * name when that resource can't be found.
     */
    public static String resolvePackageName(Context context) {
        try {
            return context.getResources().getResourcePackageName(ErrorStringResources.ERROR_STRING_RES_ID);
        } catch (Resources.NotFoundException e) {
            return context.getPackageName();
        }
    }

    public static final String getStringByName(String name, Resources resources, String packageName) {
        int identifier = resources.getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 for an unknown name, so a missing string yields null rather than
        // an exception.
        if (identifier != 0) {
            try {
                return resources.getString(identifier);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return null;
    }
}
