/*
 * Task that asks the measurement service for the current screen name and delivers the answer to a
 * BundleFuture.
 */
package app.analytics;

import android.os.RemoteException;

import api.client.ServiceAccess;

public final class ScreenNameCallback extends PropertyTask
{
  public final BundleFuture listener;
  public final AnalyticsService service;

  public ScreenNameCallback(AnalyticsService service, BundleFuture listener)
  {
    super(service, true);
    this.service = service;
    this.listener = listener;
  }

  @Override
  public final void onFailure()
  {
    // Delivering null wakes a thread blocked in awaitBundle at once, so it reads null instead of
    // waiting out its timeout.
    this.listener.onBundleReceived(null);
  }

  @Override
  public final void runCallback()
    throws RemoteException
  {
    ServiceAccess.getService(AnalyticsService.getMeasurementService(this.service)).getCurrentScreenName(this.listener);
  }
}
