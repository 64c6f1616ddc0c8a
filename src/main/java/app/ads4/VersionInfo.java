/*
 * Immutable record of two ints and a flag, read back through static helpers that take the instance
 * instead of through getters.
 */
package app.ads4;

public final class VersionInfo {
    public final int major;
    public final boolean flag;
    public final int minor;

    public VersionInfo(int major, boolean flag, int minor) {
        this.major = major;
        this.flag = flag;
        this.minor = minor;
    }

    public static int getMajor(VersionInfo info) {
        return info.minor;
    }

    public static boolean isFlagSet(VersionInfo info) {
        return info.flag;
    }

    public static int getMinor(VersionInfo info) {
        return info.major;
    }
}
