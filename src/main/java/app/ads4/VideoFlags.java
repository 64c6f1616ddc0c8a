/*
 * Declares the boolean flag for video metric reporting, off by default.
 */
package app.ads4;

public final class VideoFlags
{
    public static final ConfigFlag VIDEO_METRIC_REPORTING_ENABLED;
    
    static {
        VIDEO_METRIC_REPORTING_ENABLED = ConfigFlag.createBooleanFlag(1, "gads:video:metric_reporting_enabled", false);
    }
}
