/*
 * Supplies three constant flags parsed from literal strings: isLight and WTF return false, SPL
 * returns true, and any Context argument is ignored.
 */
package ru.dramelix;

import android.content.Context;

public class DlgConfig {
    public static boolean isLight() {
        return Boolean.parseBoolean("false");
    }
    public static boolean WTF(Context context) {
        return Boolean.parseBoolean("false");
    }
    public static boolean SPL(Context context) {
        return Boolean.parseBoolean("true");
    }
}
