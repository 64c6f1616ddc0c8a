/*
 * Listener that links ad lifecycle events to an AdSession and a RewardHelper. onAdPrepared works
 * out the ad unit id that onAdClosed later uses to notify the helper. Load failure and closing
 * report false and true to the session.
 */
package app.ads4;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

public final class RewardAdListener implements AdEventListener, AdLifecycleListener {
   public final View adView;
   public String adUnitId;
   public final AdSession callback;
   public final AdFormat adFormat;
   public final Context context;
   public final RewardHelper rewardHelper;

   public RewardAdListener(AdSession adCallback, Context context, RewardHelper rewardHelper, View adView, AdFormat adFormat) {
      this.callback = adCallback;
      this.context = context;
      this.rewardHelper = rewardHelper;
      this.adView = adView;
      this.adFormat = adFormat;
   }

   @Override
   public final void onAdLoadFailed() {
      this.callback.onStateChanged(false);
   }

   @Override
   public final void onAdOpened() {
   }

   @Override
   public final void onAdClosed() {
      // Without a view or an id set by onAdPrepared, the close notice is skipped, but the session
      // still gets true.
      if (this.adView != null && this.adUnitId != null) {
         this.rewardHelper.notifyClosed(this.adView.getContext(), this.adUnitId);
      }

      this.callback.onStateChanged(true);
   }

   @Override
   public final void onUserEarnedReward(RewardItem rewardItem, String appId, String adUnitId) {
      // The appId and adUnitId parameters are not read; the report uses the helper's app
      // identifier and the session's identifier.
      if (this.rewardHelper.isAvailable(this.context)) {
         try {
            this.rewardHelper.reportReward(this.context, this.rewardHelper.getAppIdentifier(this.context), this.callback.getIdentifier(), rewardItem.getRewardType(), rewardItem.getRewardAmount());
         } catch (RemoteException e) {
            // A RemoteException is only logged, so a failed report never reaches the caller.
            AdLogger2.warn("Remote Exception to get reward item.", e);
         }
      }
   }

   @Override
   public final void onAdImpression() {
   }

   @Override
   public final void onAdClicked() {
   }

   @Override
   public final void onAdStarted() {
   }

   @Override
   public final void onAdPrepared() {
      // App-open ads get no unit id, so onAdClosed skips notifyClosed for them.
      if (this.adFormat != AdFormat.APP_OPEN) {
         String adUnitId = this.adUnitId = this.rewardHelper.getBaseUnitId(this.context);
         // String.valueOf turns a null base id into "null". Example: base "x" with
         // REWARD_BASED_VIDEO_AD gives "x/Rewarded", and any other format gives "x/Interstitial".
         adUnitId = String.valueOf(adUnitId).concat(this.adFormat == AdFormat.REWARD_BASED_VIDEO_AD ? "/Rewarded" : "/Interstitial");
         this.adUnitId = adUnitId;
      }
   }
}
