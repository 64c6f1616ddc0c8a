/*
 * Declares one feature, additional_video_csi at version 1, and exposes it in a one-element array.
 */
package app.ads;

import com.google.android.gms.common.Feature;

public final class CsiFeatures {
	public static final Feature additionalVideoCsi =
			new Feature("additional_video_csi", 1L);
	public static final Feature[] csiFeatures = new Feature[]{additionalVideoCsi};
}
