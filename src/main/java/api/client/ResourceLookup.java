/*
 * Looks up string resources by name within the package that owns
 * ErrorStringResources.ERROR_STRING_RES_ID, resolving each name through Resources.getIdentifier.
 */
package api.client;

import com.google.android.gms.common.internal.Preconditions;

import android.content.Context;
import android.content.res.Resources;

import app.availability.ErrorStringResources;

public class ResourceLookup {

    public final Resources resources;
    public final String packageName;

    public ResourceLookup(Context context) {
        Preconditions.checkNotNull(context);
        this.resources = context.getResources();
        // The package is taken from a known resource id, so name lookups search the package that
        // defines that error string.
        this.packageName =
                this.resources.getResourcePackageName(ErrorStringResources.ERROR_STRING_RES_ID);
    }

    /** Returns the string resource with the given name, or null if there is none. */
    public String getStringByName(String name) {
        int identifier = resources.getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 for an unknown name, and calling getString with 0 would throw
        // NotFoundException.
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }
}
