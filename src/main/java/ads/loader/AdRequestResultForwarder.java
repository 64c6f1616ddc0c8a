/*
 * Passes ad request results to a RewardItemListener as RewardItem values built from three fields
 * of the result. With no listener, results are dropped and hasNoListener reports true.
 */
package ads.loader;

import com.google.android.gms.ads.internal.client.zzs;

import app.ads.RewardItem;
import app.ads.RewardItemListener;

public final class AdRequestResultForwarder extends AdErrorHandlerBase {
   public final RewardItemListener listener;

   public AdRequestResultForwarder(RewardItemListener appEventListener) {
      this.listener = appEventListener;
   }

   @Override
   public final void onAdRequestResult(zzs zzs) {
      if(this.listener != null) {
         this.listener.onRewardItem(RewardItem.create(zzs.o, zzs.O_7, zzs.O_8));
      }

   }

   @Override
   public final boolean hasNoListener() {
      return this.listener == null;
   }
}
