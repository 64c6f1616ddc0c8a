/*
 * Reacts to status changes and starts on an AdSlot by sending onReady with the slot's adSize to
 * every listener, and the compare-and-set on notified lets only the first qualifying call get
 * through.
 */
package app.ads4;

import app.client.ClientApi;

import com.google.android.gms.ads.internal.client.zzs;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Notifies the listeners once, when the flag is on and the slot's state qualifies.
 */
public final class ReadyStateListener extends EventDispatcherBase
    implements AdStatusListener, AdStartListener {

  public final AtomicBoolean notified = new AtomicBoolean();

  public final AdSlot adConfig;

  public ReadyStateListener(Set set, AdSlot adConfig) {
    super(set);
    this.adConfig = adConfig;
  }

  @Override
  public void onStatusChanged() {
    int s = adConfig.state;
    // Only states 2, 4, 5, 6 and 7 proceed; others return without touching notified.
    if (s != 2 && s != 5 && s != 4 && s != 6 && s != 7) {
      return;
    }
    maybeNotify();
  }

  public void maybeNotify() {
    Flag flag = Flags.NOTIFY_READY_STATE;
    // The flag is checked before the compare-and-set, so while the flag is off a later call can
    // still fire. notified is also set when adSize is null or its O is not 3, and it is never
    // cleared, so no later dispatch happens.
    if ((Boolean) ClientApi.getFlags().get(flag) && notified.compareAndSet(false, true)) {
      zzs zzs = adConfig.adSize;
      if (zzs != null) {
        if (zzs.O == 3) {
          dispatch(listener -> ((ReadyListener) listener).onReady(adConfig.adSize));
        }
      }
    }
  }

  @Override
  public void onStart() {
    // A start counts only in state 1.
    if (adConfig.state == 1) {
      maybeNotify();
    }
  }
}
