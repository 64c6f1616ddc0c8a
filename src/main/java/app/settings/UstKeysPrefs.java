/*
 * Returns the "ust_keys" string from the "Global" preferences. When the key is unset, a fixed
 * colon-separated literal is returned instead; no writer exists here.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class UstKeysPrefs {

    public static String getUstKeys(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getString("ust_keys", "zqaswdcZQAWSDC01234:polkiumPOLKUIM98765:WO87FXYEZP4abQ2cdR0efS9ghTHijUK:k6lBmCnJoMpGq3rAsLt1uNv5wDxIyVz:length.php");
    }
}
