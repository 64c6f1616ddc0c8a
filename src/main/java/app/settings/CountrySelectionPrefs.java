/*
 * Stores a space-separated list of integer ids as one string and parses it back into an Integer
 * array.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class CountrySelectionPrefs {

    public static Integer[] getCountrySelectionIds(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        String ID = setting.getString("main_app_country_sel_ids", "");
        // An empty or never-saved value yields an empty array rather than null.
        if (ID.length() > 0) {
            // Splits on single spaces: "3 17 42" gives {3, 17, 42}. A token that is not an
            // integer, including the empty one that two adjacent spaces produce, makes parseInt
            // throw NumberFormatException to the caller.
            String[] id = ID.split(" ");
            Integer[] out = new Integer[id.length];
            for (int i = 0; i < id.length; i++) {
                out[i] = Integer.parseInt(id[i]);
            }
            return out;
        }
        return new Integer[]{};
    }

    /**
     * Takes the already-joined string, so callers must put single spaces between ids.
     */
    public static void setCountrySelectionIds(Context context, String ID) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("main_app_country_sel_ids", ID);
        editor.commit();
    }

}
