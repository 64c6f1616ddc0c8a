/*
 * Render exception built from a cause, a RenderInfo and a Surface that may be null, passing the
 * cause and RenderInfo to the base class.
 */
package app.ads4;

import android.view.Surface;

public final class SurfaceRenderException extends BaseRenderException {
    public SurfaceRenderException(Throwable cause, RenderInfo info, Surface surface) {
        super(cause, info);
        System.identityHashCode(surface);
        if (surface != null) {
            surface.isValid();
        }
    }
}
