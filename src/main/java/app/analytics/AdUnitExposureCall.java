/*
 * A task that, when executed, looks up the owning AnalyticsService's service interface and asks it
 * to begin exposure of one ad unit, passing the exposureFlag inherited from PropertyTask.
 */
package app.analytics;

import android.os.RemoteException;

public final class AdUnitExposureCall extends PropertyTask {
    public final String adUnitId;
    public final AnalyticsService owner;

    public AdUnitExposureCall(AnalyticsService service, String adUnitId) {
        super(service, true);
        this.owner = service;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void execute() throws RemoteException {
        Preconditions.checkNotNull(AnalyticsService.getServiceInterface(this.owner)).beginAdUnitExposure(this.adUnitId, super.exposureFlag);
    }
}
