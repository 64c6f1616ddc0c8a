/*
 * Fetches signals from a remote service once per task. start connects the client, onConnected
 * issues the fetch, and the shared resultFuture carries the outcome. Both steps run under lock,
 * and each is guarded by a flag so it runs at most once.
 */
package app.ads4;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbwa;

import futures.ExecutableFuture;
import runtime.AdServices;

public final class RemoteSignalsTask extends RemoteSignalsBaseTask {
  public RemoteSignalsTask(Context context) {
    Looper looper = AdServices.getUrlResolver().getLooper();
    // The task is passed twice, as both callbacks of the client.
    client =
        new SignalsClient(
            context,
            looper,
            this,
            this);
  }

  public final ExecutableFuture start(final zzbwa request) {
    synchronized (lock) {
      // Repeated calls return the same future and ignore the new request.
      if (requested) {
        return resultFuture;
      }
      this.requested = true;
      this.request = request;
      client.checkAvailabilityAndConnect();
      // The client disconnects once the future completes, whatever the outcome.
      resultFuture.addListener(this::disconnect, AppConfig.DEFAULT_EXECUTOR);
      return resultFuture;
    }
  }

  @Override
  public final void onConnected(Bundle bundle) {
    synchronized (lock) {
      // A second connection callback does not send a second fetch.
      if (connected) {
        return;
      }
      this.connected = true;
      try {
        client.getService().fetchSignals(request, new SignalsCallback(this));
      } catch (RemoteException | IllegalArgumentException e) {
        // Expected remote failures fail the future with AdFailureResult(1) without logging, while
        // other throwables are logged first.
        resultFuture.setException(new AdFailureResult(1));
      } catch (Throwable t) {
        AdServices.getRequestQueue().logException(t, "RemoteSignalsClientTask.onConnected");
        resultFuture.setException(new AdFailureResult(1));
      }
    }
  }
}
