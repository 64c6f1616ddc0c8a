/*
 * Multi-window check for API 24. Config flags either turn the check off, defer to the system's
 * isInMultiWindowMode, or select a heuristic. The heuristic compares the configuration's screen
 * size in pixels with the display metrics from SystemUtils, allowing a density-scaled tolerance.
 */
package app.ads3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.ads2.AdServices;

import ads.loader.AdHelpers;
import ads.loader.AdSdkHolder;

import app.ads4.ConfigKeys;
import app.ads4.ScreenUtils;

@TargetApi(24)
public class NougatWebViewCompat extends LollipopWebViewCompat {
    /**
     * True when i and i2 differ by at most i3, with the bound included.
     */
    public static final boolean isWithinTolerance(int i, int i2, int i3) {
        return Math.abs(i - i2) <= i3;
    }

    @Override
    public final boolean isInMultiWindow(Activity activity, Configuration configuration) {
        if (!((Boolean) AdHelpers.getAdEventHelper().getValue(ConfigKeys.MULTI_WINDOW_CHECK_ENABLED)).booleanValue()) {
            return false;
        }
        if (((Boolean) AdHelpers.getAdEventHelper().getValue(ConfigKeys.USE_SYSTEM_MULTI_WINDOW)).booleanValue()) {
            return activity.isInMultiWindowMode();
        }
        AdSdkHolder.getAdUtils();
        int heightPx = ScreenUtils.dpToPixels(activity, configuration.screenHeightDp);
        int widthPx = ScreenUtils.dpToPixels(activity, configuration.screenWidthDp);
        WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService("window");
        AdServices.getPrefsStore();
        DisplayMetrics metrics = SystemUtils.getDisplayMetrics(windowManager);
        int i = metrics.heightPixels;
        int i2 = metrics.widthPixels;
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height is added to the configuration height before the comparison. If the
        // resource is missing, zero is added.
        int dimensionPixelSize = identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0;
        double d = (double) activity.getResources().getDisplayMetrics().density;
        Double.isNaN(d);
        // The pixel tolerance is round(density + 0.5) times the configured dp value. For example,
        // density 2.0 gives round(2.5) = 3, so a 10 dp setting allows 30 px.
        int round = ((int) Math.round(d + 0.5d)) * ((Integer) AdHelpers.getAdEventHelper().getValue(ConfigKeys.MULTI_WINDOW_TOLERANCE_DP)).intValue();
        // If either dimension differs from the display by more than the tolerance, the activity
        // counts as multi-window. Height is checked first.
        if (!isWithinTolerance(i, heightPx + dimensionPixelSize, round)) {
            return true;
        }
        return !isWithinTolerance(i2, widthPx, round);
    }
}
