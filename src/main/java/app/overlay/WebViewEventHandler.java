/*
 * Result callback that ignores all of its arguments and refreshes the overlay's adWebView whenever
 * it exists.
 */
package app.overlay;

import app.ads4.ResultCallback;

public final class WebViewEventHandler implements ResultCallback {

	public final OverlayActivity overlay;
	
	public WebViewEventHandler(OverlayActivity overlay) {
		this.overlay = overlay;
	}
	
	public final void onResult(boolean webError, int userAction, String touchEventInfo, String touchGesturesInfo) {
		if (overlay.adWebView != null) overlay.adWebView.refresh();
	}
}
