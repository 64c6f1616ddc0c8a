/*
 * Runnable that pairs a BaseAdView with an AdRequest2 and, when run, hands the request's data to
 * the view's ad manager.
 */
package app.ads;

import adutil.CrashReporter;

public final class LoadAdTask implements Runnable {
	public final BaseAdView adView;
	public final AdRequest2 request;

	public LoadAdTask(BaseAdView adView, AdRequest2 request) {
		this.adView = adView;
		this.request = request;
	}

	@Override
	public final void run() {
		BaseAdView adView = this.adView;
		AdRequest2 request = this.request;
		try {
			adView.adManager.loadAd(request.requestData);
		} catch (IllegalStateException exp) {
			CrashReporter.forContext(adView.getContext()).report(exp, "BaseAdView.loadAd");
		}
	}
}
