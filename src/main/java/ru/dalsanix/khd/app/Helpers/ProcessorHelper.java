/*
 * Reports whether the device's primary ABI, read from Build.CPU_ABI, is exactly "armeabi-v7a".
 */
package ru.dalsanix.khd.app.Helpers;

import android.os.Build;

public class ProcessorHelper {
    public static boolean isARMV7()
    {

        if(Build.CPU_ABI.equals("armeabi-v7a"))
            return true;
        else return false;
    }
}
