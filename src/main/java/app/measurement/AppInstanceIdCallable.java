/*
 * Produces the app instance id for one request, or null when analytics storage consent is missing.
 * Both checks must pass: the consent settings the manager loads for the request, and the consent
 * string the request carries, parsed with 100. Only then are the app's metadata prepared and the
 * id read from them.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzq;

import api.client.OO00_2;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable {
    public final AppMeasurementManager manager;
    public final zzq request;

    public AppInstanceIdCallable(AppMeasurementManager manager, zzq request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final Object call() throws Exception {
        ConsentSettings consentSettings = this.manager.loadConsent(OO00_2.OOO(this.request.O));
        ConsentType consentType = ConsentType.ANALYTICS_STORAGE;
        String appInstanceId;
        if (consentSettings.isGranted(consentType) && ConsentSettings.fromString(this.request.OOO, 100).isGranted(consentType)) {
            appInstanceId = this.manager.prepareAppMetadata(this.request).getAppInstanceId();
        } else {
            this.manager.getLogger().getVerboseLogger().log("Analytics storage consent denied. Returning null app instance id");
            appInstanceId = null;
        }
        return appInstanceId;
    }
}
