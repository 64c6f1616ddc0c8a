/*
 * Detects television-style devices from platform feature flags and the current UI mode. Both
 * checks are stateless, and the second uses the application context from App rather than one
 * passed in by the caller.
 */
package app.domain;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.pellato.global.frameworks.App;

public class DeviceType {
    /**
     * True only on API 21 or later, and only when the device declares the television or leanback
     * feature.
     */
    public static boolean isAndroidTv(Context context) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION) ||
                        context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)));
    }

    public static boolean isTvOrNoTouchscreen() {
        Context context = App.getPellatoContext();
        // Any one signal is enough: TV UI mode, either TV feature, or no touchscreen feature. A
        // device without a touchscreen therefore counts even when it is not in TV mode.
        return ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION ||
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION) ||
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }
}
