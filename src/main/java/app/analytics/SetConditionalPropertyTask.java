/*
 * Holds a service and a conditional-property Bundle. run fetches the measurement service, passes
 * it through Preconditions2.checkNotNull, and forwards the Bundle with the inherited
 * checkConfigured value.
 */
package app.analytics;

import android.os.Bundle;
import android.os.RemoteException;
import api.client.Preconditions2;

public final class SetConditionalPropertyTask extends PropertyTask {

  public final AnalyticsService app;
  public final Bundle params;

  public SetConditionalPropertyTask(AnalyticsService app, Bundle params) {
    super(app, true);
    this.app = app;
    this.params = params;
  }

  @Override
  public final void run() throws RemoteException {
    Preconditions2.checkNotNull(AnalyticsService.getMeasurementService(app))
        .setConditionalUserProperty(params, checkConfigured);
  }
}
