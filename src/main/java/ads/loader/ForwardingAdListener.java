/*
 * Relays full-screen content callbacks to a replaceable delegate. Every callback and setDelegate
 * synchronize on the same lock, so swapping the delegate never interleaves with a forwarded call,
 * and events that arrive while no delegate is set are dropped. onAdFailedToShow and onAdRecorded
 * are left overridable, which ReportingAdListener relies on.
 */
package ads.loader;

import app.ads.AdLoadError;
import app.ads.FullScreenContentCallback;

public class ForwardingAdListener extends FullScreenContentCallback {
   public final Object lock = new Object();
   public FullScreenContentCallback delegate;

   @Override
   public void onAdFailedToShow(AdLoadError adError) {
      synchronized(this.lock) {
         // The delegate runs while the lock is held, so a setDelegate call on another thread waits
         // until this callback returns.
         if(this.delegate != null) {
            this.delegate.onAdFailedToShow(adError);
         }

      }
   }

   public final void setDelegate(FullScreenContentCallback listener) {
      synchronized(this.lock) {
         this.delegate = listener;
      }
   }

   @Override
   public final void onAdShown() {
      synchronized(this.lock) {
         if(this.delegate != null) {
            this.delegate.onAdShown();
         }

      }
   }

   @Override
   public final void onAdDismissed() {
      synchronized(this.lock) {
         if(this.delegate != null) {
            this.delegate.onAdDismissed();
         }

      }
   }

   @Override
   public final void onAdLoaded() {
      synchronized(this.lock) {
         if(this.delegate != null) {
            this.delegate.onAdLoaded();
         }

      }
   }

   @Override
   public final void onAdClicked() {
      synchronized(this.lock) {
         if(this.delegate != null) {
            this.delegate.onAdClicked();
         }

      }
   }

   @Override
   public void onAdRecorded() {
      synchronized(this.lock) {
         if(this.delegate != null) {
            this.delegate.onAdRecorded();
         }

      }
   }
}
