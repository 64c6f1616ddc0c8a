/*
 * Pairs the application context with a noisy-audio receiver that is given this registry, the event
 * handler and the listener.
 */
package app.ads4;

import android.content.Context;
import android.os.Handler;

/** Holds the application context and a {@link NoisyAudioReceiver}. */
public final class ReceiverRegistry {

  public final NoisyAudioReceiver receiver;
  public final Context appContext;

  public ReceiverRegistry(Context context, Handler eventHandler, ReceiverListener eventListener) {
    appContext = context.getApplicationContext();
    // appContext is set first, so it is already assigned when this registry is passed to the
    // receiver's constructor.
    receiver = new NoisyAudioReceiver(this, eventHandler, eventListener);
  }
}
