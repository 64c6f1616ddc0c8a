/*
 * Reacts only to the audio-becoming-noisy broadcast by posting itself to the handler, so run
 * executes on the handler's thread instead of inside onReceive. The registry and callback given to
 * the constructor are kept in fields.
 */
package app.ads4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

public final class NoisyAudioReceiver extends BroadcastReceiver implements Runnable {
  public final ReceiverRegistry listener;
  public final Handler handler;
  public final NoisyCallback noisyCallback;

  public NoisyAudioReceiver(ReceiverRegistry receiverRegistry, Handler handler, NoisyCallback callback) {
    super();
    listener = receiverRegistry;
    this.handler = handler;
    noisyCallback = callback;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    String audioBecomingNoisy = AudioManager.ACTION_AUDIO_BECOMING_NOISY;
    // Calling equals on the constant means a null action simply fails the match.
    if (audioBecomingNoisy.equals(action)) {
      handler.post(this);
    }
  }

  @Override
  public void run() {}
}
