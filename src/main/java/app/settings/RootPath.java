/*
 * Returns the R.string.root resource, so the value comes from the app's resources, not from
 * preferences.
 */
package app.settings;

import android.content.Context;

import ru.dalsanix.khd.app.R;

public class RootPath {
    public static String getRootPath(Context context){
        return context.getResources().getString(R.string.root);
    }
}
