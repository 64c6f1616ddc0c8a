/*
 * Reads and writes a referrer template under ALLH_REFER in the "Global" preferences, replacing its
 * (rnd) marker with a fresh random token on every read.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.MessageFormat;
import java.util.Random;
import java.util.UUID;

public class AllhReferPrefs {
    public static String getAllhRefer(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Each call builds a new token: a random int from 0 to 6899, a hyphen, the last 22
        // characters of a random UUID, then ".html", e.g. "512-4f3a-9b21-0c7d5e6f8a90.html".
        // Passing the number as a String keeps MessageFormat from adding grouping, e.g. "6,512". A
        // stored value without (rnd) comes back unchanged.
        return setting.getString("ALLH_REFER", "https://a-apps.net/(rnd)")
                .replace("(rnd)",
                        MessageFormat.format("{0}-{1}.html",
                                String.valueOf(new Random().nextInt(6900))
                                        .replace(" ", ""),
                                UUID.randomUUID().toString().substring(14).toLowerCase()));
    }

    public static void setAllhRefer(Context context, String refer) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("ALLH_REFER", refer);
        editor.commit();
    }
}
