/*
 * Collects network signals on a background executor. getSignals submits a task that reads operator
 * and phone type from TelephonyManager, then, when ACCESS_NETWORK_STATE is granted, the active
 * network's type, detailed state and metered flag from ConnectivityManager. The results are packed
 * into NetworkSignals together with a connection type taken from the build info service.
 * getVersion reports the fixed value 39 for this source.
 */
package app.ads4;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.ads2.AdServices;
import util.Permissions;

import futures.ExecutableFuture;

import java.util.concurrent.Callable;

public final class NetworkSignalTask implements SignalSource {

    public final BackgroundExecutor executor;
    public final Context context;

    public NetworkSignalTask(BackgroundExecutor executor, Context context) {
        this.executor = executor;
        this.context = context;
    }

    @Override
    public final int getVersion() {
        return 39;
    }

    @Override
    public final ExecutableFuture getSignals() {
        return this.executor.submit(new Callable<NetworkSignals>() {
            @Override
            public final NetworkSignals call() {
                // Telephony values are read without any permission check, unlike the connectivity
                // values below.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                String networkOperator = telephonyManager.getNetworkOperator();
                int phoneType = telephonyManager.getPhoneType();
                AdServices.getPrefsStore();
                boolean isActiveNetworkMetered;
                int networkType;
                int ordinal;
                // Without the permission, type -2 and state -1 mark the case where reading was not
                // allowed, as distinct from the case of no active network, which gives -1 for
                // both.
                if (Permissions.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) context.getSystemService("connectivity");
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        networkType = activeNetworkInfo.getType();
                        // Stores the ordinal of NetworkInfo.DetailedState, so the number depends
                        // on that enum's declaration order.
                        ordinal = activeNetworkInfo.getDetailedState().ordinal();
                    } else {
                        networkType = -1;
                        ordinal = -1;
                    }
                    // The metered flag is read even when no network is active.
                    isActiveNetworkMetered = connectivityManager.isActiveNetworkMetered();
                } else {
                    isActiveNetworkMetered = false;
                    networkType = -2;
                    ordinal = -1;
                }
                // Arguments in order: operator, network type, connection type, phone type, metered
                // flag and state ordinal.
                return new NetworkSignals(
                        networkOperator,
                        networkType,
                        AdServices.getBuildInfo().getConnectionType(context),
                        phoneType,
                        isActiveNetworkMetered,
                        ordinal);
            }
        });
    }

}
