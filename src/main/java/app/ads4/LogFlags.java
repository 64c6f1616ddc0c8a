/*
 * Declares a remote boolean flag for verbose logging that defaults to off.
 */
package app.ads4;

public final class LogFlags {
    public static final RemoteFlag VERBOSE_LOGGING_ENABLED = RemoteFlag.ofBoolean("gads:log:verbose_enabled", false);
}
