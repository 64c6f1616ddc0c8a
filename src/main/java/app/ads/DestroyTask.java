/*
 * Runnable that destroys a BaseAdView's ad manager, reporting any IllegalStateException to the
 * crash reporter under BaseAdView.destroy instead of letting it escape.
 */
package app.ads;

import adutil.CrashReporter;

public final class DestroyTask implements Runnable {
	public final BaseAdView adView;

	public DestroyTask(BaseAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		BaseAdView adView = this.adView;
		try {
			adView.adManager.destroy();
		} catch (IllegalStateException exp) {
			CrashReporter.forContext(adView.getContext()).report(exp, "BaseAdView.destroy");
		}
	}
}
