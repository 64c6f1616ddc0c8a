/*
 * Sends a frame rate to a surface, logging rather than throwing when the surface rejects it.
 */
package app.ads4;

import android.view.Surface;

/** Wraps and invokes {@link Surface#setFrameRate}. */
public final class SurfaceFrameRateHelper {

  public static void setFrameRate(Surface surface, float frameRate) {
    // Zero clears the preference with default compatibility; any other rate is marked as
    // fixed-source.
    int compatibility =
        frameRate == 0 ? Surface.FRAME_RATE_COMPATIBILITY_DEFAULT : Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE;
    try {
      surface.setFrameRate(frameRate, compatibility);
    } catch (IllegalStateException e) {
      Log2.log("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate", e);
    }
  }
}
