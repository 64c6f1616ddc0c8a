/*
 * Unchecked exception naming an unsupported feature; its message is "Missing " plus the feature's
 * string form, or "Missing null" when the feature is null.
 */
package app.api;

import com.google.android.gms.common.Feature;

public final class UnsupportedFeatureException extends UnsupportedOperationException {
	public final Feature feature;

	public UnsupportedFeatureException(Feature feature) {
		this.feature = feature;
	}

	@Override
	public final String getMessage() {
		String featureName = String.valueOf(this.feature);
		return "Missing ".concat(featureName);
	}
}
