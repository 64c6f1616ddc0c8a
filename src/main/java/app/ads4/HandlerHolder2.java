/*
 * Pairs an Android Handler with a ProgressListener and a ready flag that starts false until
 * markReady sets it; static accessors read the three values from a given holder.
 */
package app.ads4;

import android.os.Handler;

public final class HandlerHolder2 {
  public final Handler handler;
  public final ProgressListener callback;
  public boolean ready;

  public HandlerHolder2(Handler handler, ProgressListener callback) {
    this.handler = handler;
    this.callback = callback;
  }

  public static Handler getHandler(HandlerHolder2 holder) {
    return holder.handler;
  }

  public static boolean isReady(HandlerHolder2 holder) {
    return holder.ready;
  }

  public static ProgressListener getCallback(HandlerHolder2 holder) {
    return holder.callback;
  }

  public final void markReady() {
    this.ready = true;
  }
}
