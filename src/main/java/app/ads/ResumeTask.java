/*
 * Runnable that resumes a BaseAdView's ad manager, reporting any IllegalStateException to the
 * crash reporter under BaseAdView.resume instead of rethrowing it.
 */
package app.ads;

import adutil.CrashReporter;

public final class ResumeTask implements Runnable {
	public final BaseAdView adView;

	public ResumeTask(BaseAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		BaseAdView adView = this.adView;
		try {
			adView.adManager.resume();
		} catch (IllegalStateException exp) {
			CrashReporter.forContext(adView.getContext()).report(exp, "BaseAdView.resume");
		}
	}
}
