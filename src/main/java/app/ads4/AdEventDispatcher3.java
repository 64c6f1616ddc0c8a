/*
 * Turns load-listener callbacks into dispatches over the listener set held by EventDispatcherBase,
 * wrapping each event in a consumer that carries its argument.
 */
package app.ads4;

import com.google.android.gms.ads.internal.client.zze;

import java.util.Set;

public final class AdEventDispatcher3 extends EventDispatcherBase implements AdLoadEventListener {
  public AdEventDispatcher3(Set listeners) {
    super(listeners);
  }

  @Override
  public void notifyError(LoadException e) {
    dispatch(new ErrorConsumer(e));
  }

  @Override
  public void notifyClosed() {
    dispatch(ErrorCodeConsumer.INSTANCE);
  }

  @Override
  public void notifyLoadError(zze zze) {
    dispatch(new LoadErrorConsumer(zze));
  }
}
