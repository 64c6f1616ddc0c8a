/*
 * Gates impression and click reporting on a first click of the tracked view. The atomic flag is
 * set once by onClick and never reset.
 */
package app.ads4;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ads2.TouchCallbacks;

public final class VisibilityTracker implements TouchCallbacks {
   public final AdClickListenerSet clickListener;
   public final ImpressionNotifier impressionTracker;
   public final ViewTrackerSet viewTracker;
   public final VisibilityChecker visibilityChecker;
   public final EventLogger eventLogger;
   public final AtomicBoolean clicked = new AtomicBoolean(false);

   public VisibilityTracker(AdClickListenerSet clickListener, ImpressionNotifier impressionTracker, ViewTrackerSet viewTracker, VisibilityChecker visibilityChecker, EventLogger eventLogger) {
      this.clickListener = clickListener;
      this.impressionTracker = impressionTracker;
      this.viewTracker = viewTracker;
      this.visibilityChecker = visibilityChecker;
      this.eventLogger = eventLogger;
   }

   @Override
   public final synchronized void onClick(View view) {
      if (!this.clicked.compareAndSet(false, true)) {
         return;
      }

      this.eventLogger.logEvent();
      this.visibilityChecker.checkView(view);
   }

   @Override
   public final void onVisible() {
      if (this.clicked.get())  {
         this.impressionTracker.notifyImpression();
         this.viewTracker.notifyTracked();
      }

   }

   @Override
   public final void onViewClicked() {
      if (this.clicked.get())  {
         this.clickListener.onAdClicked();
      }

   }
}
