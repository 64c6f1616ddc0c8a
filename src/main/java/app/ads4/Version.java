/*
 * Value wrapper around a Bundle whose equality and hash code delegate to the Bundle, so two
 * Version objects are equal exactly when their bundles are. DEFAULT comes from an unconfigured
 * VersionBuilder, and CREATOR is ConfigCreator.INSTANCE.
 */
package app.ads4;

public final class Version {
    public static final Version DEFAULT = new VersionBuilder().build();
    public static final String VERSION_STRING = Integer.toString(0, 36);

    public static final BundleCreator CREATOR = ConfigCreator.INSTANCE;

    public final Bundle bundle;

    public Version(Bundle bundle, InstanceMarker marker) {
        this.bundle = bundle;
    }

    public static Bundle getBundle(Version version) {
        return version.bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Version)) {
            return false;
        }
        return bundle.equals(((Version) obj).bundle);
    }

    @Override
    public final int hashCode() {
        return bundle.hashCode();
    }
}
