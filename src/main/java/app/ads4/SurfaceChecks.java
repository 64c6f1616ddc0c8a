/*
 * Reports true only for zzzz instances; any other surface, including null, gives false.
 */
package app.ads4;

import android.view.Surface;

import com.google.android.gms.internal.ads.zzzz;

/**
 * Encapsulates checks on surfaces.
 */
public final class SurfaceChecks {

    public static boolean isDummySurface(Surface surface) {
        if (surface instanceof zzzz) {
            return true;
        }
        return false;
    }
}
