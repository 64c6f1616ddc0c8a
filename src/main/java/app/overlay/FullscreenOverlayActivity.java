/*
 * OverlayActivity subclass that passes the Activity to its superclass and adds nothing.
 */
package app.overlay;

import android.app.Activity;

public final class FullscreenOverlayActivity extends OverlayActivity {
	
	public FullscreenOverlayActivity(Activity activity) {
		super(activity);
	}
}
