package app.domain;

import android.content.Context;

public class OrientationHelper {
    /** The current screen orientation (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE). */
    public static Integer getOrientation(Context context) {
        // Read again on each call, so it follows rotation.
        return context.getResources().getConfiguration().orientation;
    }
}
