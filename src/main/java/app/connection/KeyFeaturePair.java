package app.connection;

import com.google.android.gms.common.Feature;

import api.client.ObjectHelper;

/**
 * Identifies a feature that an api, given by its {@link ApiKey}, is missing.
 */
public final class KeyFeaturePair {
    public final ApiKey<?> key;
    public final Feature feature;
    /**
     * marker is not used; it only sets this constructor apart.
     */
    public KeyFeaturePair(ApiKey key, Feature feature, ConstructorMarker marker) {
        this.key = key;
        this.feature = feature;
    }

    /**
     * @param other the object to check for equality.
     * @return {@code true} if the key and feature objects on either side are equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (other != null && other instanceof KeyFeaturePair) {
            KeyFeaturePair pair = (KeyFeaturePair) other;
            return ObjectHelper.equal(this.key, pair.key) &&
                    ObjectHelper.equal(this.feature, pair.feature);
        } else return false;
    }

    /**
     * @return the hash computed from the key and the feature.
     */
    @Override
    public final int hashCode() {
        // Consistent with equals, which pendingFeatureChecks relies on for indexOf, contains and
        // remove.
        return ObjectHelper.hash(this.key, this.feature);
    }

    /**
     * Stringifies the key and feature.
     */
    @Override
    public final String toString() {
        return
            ObjectHelper.toStringHelper(this)
                .add("key", this.key)
                .add("feature", this.feature)
            .toString();
    }

    /**
     * Getter for {@link KeyFeaturePair#key}.
     */
    public static ApiKey getKey(KeyFeaturePair pair) {
        return pair.key;
    }

    /**
     * Getter for {@link KeyFeaturePair#feature}.
     */
    public static Feature getFeature(KeyFeaturePair pair) {
        return pair.feature;
    }
}
