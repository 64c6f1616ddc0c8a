/*
 * Runnable that pauses a BaseAdView's ad manager, reporting any IllegalStateException to the crash
 * reporter under BaseAdView.pause instead of rethrowing it.
 */
package app.ads;

import adutil.CrashReporter;

public final class PauseTask implements Runnable {
	public final BaseAdView adView;

	public PauseTask(BaseAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		BaseAdView adView = this.adView;
		try {
			adView.adManager.pause();
		} catch (IllegalStateException exp) {
			CrashReporter.forContext(adView.getContext()).report(exp, "BaseAdView.pause");
		}
	}
}
