/*
 * Runs when a timed future's timer fires and settles that future. If the delegate has already
 * finished, its outcome is passed through. Otherwise the future fails with FutureTimeoutException
 * and the delegate is cancelled with interruption.
 */
package app.ads4;

import futures.ExecutableFuture;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public final class TimeoutTask implements Runnable {
   public TimedFuture target;

   public TimeoutTask(TimedFuture target) {
      this.target = target;
   }

   @Override
   public final void run() {
      TimedFuture timedFuture = this.target;
      if (timedFuture != null) {
         ExecutableFuture delegate = TimedFuture.getDelegate(timedFuture);
         if (delegate != null) {
            // Clearing target turns any later run of this task into a no-op.
            this.target = null;
            if (delegate.isDone()) {
               timedFuture.setFuture(delegate);
            } else {
               try {
                  Delayed timer = TimedFuture.getTimer(timedFuture);
                  // The timer is cleared before the exception is set; its remaining delay is still
                  // read from the local copy.
                  TimedFuture.setTimer(timedFuture, null);
                  String message = "Timed out";
                  // The timeout exception is set even if building the message fails
                  try {
                     if (timer != null) {
                        // A fired timer's delay is zero or negative, so its magnitude is how late
                        // the task ran. Only lateness above 10 ms is reported; for example, -25
                        // gives "timeout delayed by 25 ms".
                        long overrun = Math.abs(timer.getDelay(TimeUnit.MILLISECONDS));
                        if (overrun > 10L) {
                           message = "Timed out (timeout delayed by " + overrun + " ms after scheduled time)";
                        }
                     }

                     message = message + ": " + delegate.toString();
                  } finally {
                     timedFuture.setException(new FutureTimeoutException(message, null));
                  }
               } finally {
                  // Cancelling in a finally block stops the delegate even if setting the exception
                  // throws.
                  delegate.cancel(true);
               }
            }
         }
      }
   }
}
