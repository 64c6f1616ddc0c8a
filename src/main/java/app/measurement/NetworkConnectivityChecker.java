/*
 * Reports whether the device has a connected active network, using ConnectivityManager. The object
 * must be initialized through InitializableBase before isNetworkConnected is called. Its
 * onInitialize hook does no setup and returns false.
 */
package app.measurement;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkConnectivityChecker extends InitializableBase {
    public NetworkConnectivityChecker(AppMeasurementManager appMeasurementManager) {
        super(appMeasurementManager);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    public final boolean isNetworkConnected() {
        checkInitialized();
        // getSystemService can return null, which leaves networkInfo null.
        ConnectivityManager connectivityManager = (ConnectivityManager) ((AppComponent) this).app.getContext().getSystemService("connectivity");
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException unused) {
                // Without the permission the network is treated as not connected
            }
        }
        // Three cases leave networkInfo null: no manager, a SecurityException, or no active
        // network. Each of them, and an active network that is not connected, gives false.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }
}
