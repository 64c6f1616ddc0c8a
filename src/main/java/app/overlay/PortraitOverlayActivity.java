package app.overlay;

import android.app.Activity;

/**
 * Adds nothing to OverlayActivity beyond the constructor.
 */
public final class PortraitOverlayActivity extends OverlayActivity {

	public PortraitOverlayActivity(Activity activity) {
		super(activity);
	}
}
