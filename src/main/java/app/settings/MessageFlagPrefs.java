/*
 * Keeps one boolean per message id in the private Global preferences file. Each id gets its own
 * key, and any id never written reads as false.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class MessageFlagPrefs {
    public static boolean getMessageFlag(String messageId) {
        Context context = App.getPellatoContext();
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The key is built by concatenation, so id "42" maps to "msg_42" and a null id maps to
        // "msg_null". The getter and setter must build it identically to meet.
        return preferences.getBoolean("msg_" + messageId, false);
    }

    public static void setMessageFlag(boolean value, String messageId) {
        Context context = App.getPellatoContext();
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("msg_" + messageId, value);
        editor.commit();
    }
}
