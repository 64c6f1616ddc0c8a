/*
 * Static logging helpers for ad requests: one logs a test-device hint, the other logs load
 * failures and reports them.
 */
package app.ads4;

import android.content.Context;

import app.ads2.AdServices;
import ads.loader.AdSdkHolder;
import app.adsutil.ErrorLog;

public final class AdLogHelper {
    public static void logTestDeviceHint(Context context, boolean isTestDevice) {
        String message;
        if (isTestDevice) {
            message = "This request is sent from a test device.";
        } else {
            AdSdkHolder.getAdUtils();
            // On devices that are not test devices, the message includes the hashed device id,
            // ready to paste into setTestDeviceIds.
            String hashedDeviceId = DeviceIdHelper.getHashedDeviceId(context);
            message = "Use RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(\"" + hashedDeviceId + "\")) to get test ads on this device.";
        }
        AdLog.info(message);
    }

    public static void logLoadFailure(int code, Throwable e, String message) {
        AdLog.info("Ad failed to load : " + code);
        ErrorLog.logError(message, e);
        // Code 3 is logged locally but never passed to reportFailure. Every other code is also
        // reported to the request queue.
        if (code == 3) {
            return;
        }
        AdServices.getRequestQueue().reportFailure(e, message);
    }
}
