/*
 * Forwards a conditional-properties request from the dynamite service to its service client. run
 * calls fetchConditionalProperties with the captured callback, name and origin, on the client
 * obtained through the service's O field. The request is made on whichever thread runs this task.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.analytics.EventCallback;

public final class ServiceTask implements Runnable {
   public final AppMeasurementDynamiteService service;
   public final EventCallback callback;
   public final String name;
   public final String origin;

   public ServiceTask(AppMeasurementDynamiteService service, EventCallback callback, String name, String origin) {
      this.service = service;
      this.callback = callback;
      this.name = name;
      this.origin = origin;
   }

   @Override
   public final void run() {
      AppMeasurementDynamiteService owner = this.service;
      owner.O.getServiceClient().fetchConditionalProperties(this.callback, this.name, this.origin);
   }
}
