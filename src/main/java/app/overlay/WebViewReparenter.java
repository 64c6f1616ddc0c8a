/*
 * Detaches an AdWebView from its parent ViewGroup, recording its layout params, parent, index and
 * activity context, then marks it as in an overlay.
 */
package app.overlay;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.ads4.AdWebView;

public final class WebViewReparenter {

	public final int index;
	
	public final Context context;
	
	public final ViewGroup parent;
	
	public final ViewGroup.LayoutParams layoutParams;
	
	public WebViewReparenter(AdWebView webView) throws OverlayException {
		layoutParams = webView.getLayoutParams();
		ViewParent viewParent = webView.getParent();
		context = webView.getActivityContext();
		// On failure, the view stays attached and setInOverlay is not called.
		if (viewParent == null || !(viewParent instanceof ViewGroup)) {
			throw new OverlayException("Could not get the parent of the WebView for an overlay.");
		}
		parent = (ViewGroup)viewParent;
		// The index is read before removeView, because a removed child would give -1.
		index = parent.indexOfChild(webView.getView());
		parent.removeView(webView.getView());
		webView.setInOverlay(true);
	}
}
