/*
 * A Runnable that, when run, reads a timestamp from the service's O field and sends it as a long
 * to the given callback through that field's data client.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.analytics.EventCallback;

public final class ServiceCallbackTask implements Runnable {
   public final AppMeasurementDynamiteService service;
   public final EventCallback callback;

   public ServiceCallbackTask(AppMeasurementDynamiteService service, EventCallback callback) {
      this.service = service;
      this.callback = callback;
   }

   @Override
   public final void run() {
      AppMeasurementDynamiteService host = this.service;
      DataClient client = host.O.getDataClient();
      // The value is read when the task runs, not when it is built.
      long value = host.O.getTimestamp();
      client.sendLong(this.callback, value);
   }
}
