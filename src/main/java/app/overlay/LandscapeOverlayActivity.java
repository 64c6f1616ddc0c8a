/*
 * OverlayActivity subclass that passes the Activity to its superclass and adds nothing.
 */
package app.overlay;

import android.app.Activity;

public final class LandscapeOverlayActivity extends OverlayActivity {

	public LandscapeOverlayActivity(Activity activity) {
		super(activity);
	}
}
