/*
 * Returns a fixed version string through its shared INSTANCE, with nothing computed.
 */
package app.ads4;

public final class VersionProvider implements ValueSource {
    public static final VersionProvider INSTANCE = new VersionProvider();

    @Override
    public final Object getVersion() {
        return "a.1.4.8-google_20230803";
    }
}
