/*
 * Before a failed-to-show or recorded event is forwarded, copies the controller's current response
 * info into its video controller. The refresh runs before the call to super, so the delegate
 * already sees the updated info.
 */
package ads.loader;

import app.ads.AdLoadError;

public final class ReportingAdListener extends ForwardingAdListener {
   public final AdViewController reporter;

   public ReportingAdListener(AdViewController adViewController) {
      this.reporter = adViewController;
   }

   @Override
   public final void onAdFailedToShow(AdLoadError adError) {
      AdViewController.videoControllerOf(this.reporter).setResponseInfo(this.reporter.getResponseInfo());
      super.onAdFailedToShow(adError);
   }

   @Override
   public final void onAdRecorded() {
      AdViewController.videoControllerOf(this.reporter).setResponseInfo(this.reporter.getResponseInfo());
      super.onAdRecorded();
   }
}
