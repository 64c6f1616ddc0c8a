/*
 * Flag definitions, each pairing a key with a default value. The session sample rate defaults to
 * 0.0003, and the four monitoring switches all default to true.
 */
package app.ads4;

/**
 * Flags to account for features included in CUI Monitoring.
 */
public final class MonitoringFlags {
    public static final FlagValue SESSION_SAMPLE_RATE =
            FlagValue.createDouble("gads:cui_monitoring_session_sample_rate", 0.0003);
    public static final FlagValue MONITORING_ENABLED =
            FlagValue.createBoolean("gads:cui_monitoring_enabled", true);
    public static final FlagValue MONITORING_V2_ENABLED =
            FlagValue.createBoolean("gads:cui_monitoring_v2_enabled", true);
    public static final FlagValue MONITORING_V3_ENABLED =
            FlagValue.createBoolean("gads:cui_monitoring_v3_enabled", true);
    public static final FlagValue MONITORING_V4_ENABLED =
            FlagValue.createBoolean("gads:cui_monitoring_v4_enabled", true);
}
