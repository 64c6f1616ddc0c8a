/*
 * Declares three boolean ad flags, each keyed by a string name and defaulting to false: dynamite
 * loading, local loading, and writing CSI data to a file.
 */
package app.ads4;

public final class AdFlags {
    public static final AdFlag forceDynamiteLoading = AdFlag.booleanFlag(
            "gad:force_dynamite_loading_enabled", false);

    public static final AdFlag forceLocalLoading = AdFlag.booleanFlag(
            "gad:force_local_loading_enabled", false);

    public static final AdFlag writeCsiToFile = AdFlag.booleanFlag(
            "gads:sdk_csi_write_to_file", false);
}
