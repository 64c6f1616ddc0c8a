/*
 * Tracks whether the device user has left the locked direct-boot state. On API level N and above,
 * isStorageUnlocked queries UserManager under a class lock. Once it sees the user unlocked or not
 * running, it sets the volatile directBootChecked flag, so later calls skip the query and return
 * false.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserManager;
import android.util.Log;

public final class DirectBootUtils {
    public static UserManager userManager;
    /**
     * Starts true below API level N, so isStorageUnlocked returns false at once there; within this
     * class it is only ever set to true afterwards.
     */
    public static volatile boolean directBootChecked = !isDirectBootSupported();

    public static boolean isDirectBootSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }
        return false;
    }

    // Returns true while the user is still locked; once the user is found unlocked, later calls return false.
    public static boolean isStorageUnlocked(Context context) {
        // A lock-free fast path that reads the volatile flag; the check is repeated inside the
        // lock because another thread may have set it meanwhile.
        if (!isDirectBootSupported() || directBootChecked) {
            return false;
        }
        synchronized (DirectBootUtils.class) {
            if (!directBootChecked) {
                boolean notLocked = false;
                // Makes at most two attempts, and the second runs only after a
                // NullPointerException, with the cached manager cleared and fetched again. If both
                // attempts throw, notLocked stays false, so the user is reported as locked and
                // nothing is cached.
                for (int i = 1; i <= 2; i++) {
                    if (userManager == null) {
                        userManager = context.getSystemService(UserManager.class);
                    }
                    UserManager manager = userManager;
                    // When no UserManager service is available, the user is treated as not locked.
                    if (manager == null) {
                        notLocked = true;
                        break;
                    }
                    try {
                        notLocked = manager.isUserUnlocked();
                        if (!notLocked) {
                            // A user that is not running is also counted as not locked.
                            notLocked = !manager.isUserRunning(Process.myUserHandle());
                        }
                    } catch (NullPointerException e) {
                        Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                        userManager = null;
                        continue;
                    }
                    if (notLocked) {
                        userManager = null;
                    }
                    break;
                }
                if (notLocked) {
                    directBootChecked = true;
                }
                return !notLocked;
            }
        }
        return false;
    }
}
