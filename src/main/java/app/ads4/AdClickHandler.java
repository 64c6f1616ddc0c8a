/*
 * Forwards touch and click events to the owning ad signal state. A touch refreshes that state's
 * data and then triggers its reporter, and a click notifies its ad listener.
 */
package app.ads4;

import android.view.View;

import app.ads2.TouchCallbacks;

public final class AdClickHandler implements TouchCallbacks {
   public final AbstractAdSignalState owner;

   /**
    * The tracker argument is not stored; only the signal state is kept.
    */
   public AdClickHandler(AdTracker adTracker, AbstractAdSignalState abstractAdSignalState) {
      this.owner = abstractAdSignalState;
   }

   @Override
   public final void onTouch() {
      this.owner.getState().refresh();
      this.owner.getReporter().report();
   }

   @Override
   public final void onTouchView(View view) {
   }

   @Override
   public final void onClick() {
      this.owner.getAdListener().onAdClicked();
   }
}
