/*
 * Static helper that returns the version reported by the given source.
 */
package app.ads4;

public final class VersionReader implements InstanceFactory {
    public static int readVersion(VersionSource source) {
        return source.getVersion();
    }
}
