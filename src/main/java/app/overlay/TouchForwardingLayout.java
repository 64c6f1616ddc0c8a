/*
 * RelativeLayout that passes touches to a TouchHandler without consuming them.
 */
package app.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import util.TouchHandler;

public final class TouchForwardingLayout extends RelativeLayout {

	public boolean touchBlocked;
	
	public final TouchHandler touchHandler;
	
	/**
	 * backendUrl seeds the handler, afmaBackendUrl becomes its content URL, and afmaUrl becomes
	 * its tracking URL.
	 */
	public TouchForwardingLayout(Context context, String backendUrl, String afmaBackendUrl, String afmaUrl) {
		super(context);
		touchHandler = new TouchHandler(context, backendUrl);
		touchHandler.setContentUrl(afmaBackendUrl);
		touchHandler.setTrackingUrl(afmaUrl);
	}
	
	public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		if (!touchBlocked) touchHandler.handleTouchEvent(motionEvent);
		// Returning false keeps child views receiving every event; the handler only observes, and
		// only while touchBlocked is false.
		return false;
	}
}
