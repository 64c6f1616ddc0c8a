/*
 * Reports true only when the primary ABI from Build.CPU_ABI is exactly armeabi-v7a.
 */
package app.settings;

import android.os.Build;

public class ArmV7Check {
    public static boolean isArmV7() {
        if (Build.CPU_ABI.equals("armeabi-v7a")) return true;
        return false;
    }
}
