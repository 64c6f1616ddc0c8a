/*
 * When the feature flag is on, adds a view_hierarchy bundle to the target Bundle holding the top
 * activity's class name, the ad size as width and height, and any parent parcelables. The activity
 * name comes from getRunningTasks(1) and stays null when any step returns null or throws.
 */
package app.ads4;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzq;

import app.ads2.AdServices;

import java.util.List;

public final class ViewHierarchyReporter implements BundleWriter {

    public final Context context;
    public final zzq adSize;
    public final List parents;

    public ViewHierarchyReporter(Context context, zzq adSize, List parents) {
        this.context = context;
        this.adSize = adSize;
        this.parents = parents;
    }

    @Override
    public final void populate(Object target) {
        Bundle bundle = (Bundle) target;
        // When the flag is off, the target is returned unchanged.
        if (!((Boolean) FeatureFlags.INSTANCE.getBooleanFlag())) {
            return;
        }
        Bundle bundle2 = new Bundle();
        AdServices.getPrefsStore();
        Context context = this.context;
        String str = null;
        // Any exception here is swallowed, so the bundle is still written with a null activity.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager != null) {
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                if (runningTasks != null && !runningTasks.isEmpty()) {
                    ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                    if (runningTaskInfo != null) {
                        ComponentName componentName = runningTaskInfo.topActivity;
                        if (componentName != null) {
                            str = componentName.getClassName();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // A null name is stored as a null value, so the key is present in either case.
        bundle2.putString("activity", str);
        Bundle bundle3 = new Bundle();
        // Width and height come from the zzq fields OO_4 and O_7.
        bundle3.putInt("width", this.adSize.OO_4);
        bundle3.putInt("height", this.adSize.O_7);
        bundle2.putBundle("size", bundle3);
        // parents is left out when the list is empty; otherwise it is copied into a Parcelable
        // array, and an element that is not a Parcelable makes toArray throw ArrayStoreException.
        if (!this.parents.isEmpty()) {
            List list = this.parents;
            bundle2.putParcelableArray("parents", (Parcelable[]) list.toArray(new Parcelable[list.size()]));
        }
        bundle.putBundle("view_hierarchy", bundle2);
    }
}
