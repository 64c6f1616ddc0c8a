/*
 * Passes through the performance points that a codec's video capabilities report as supported.
 */
package app.ads4;

import android.media.MediaCodecInfo;

import java.util.List;

public final class VideoPerformancePoints {
    public static List getPerformancePoints(MediaCodecInfo.VideoCapabilities caps) {
        return caps.getSupportedPerformancePoints();
    }
}
