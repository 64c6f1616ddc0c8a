/*
 * Splits a message into pieces so each fits in one log entry, and logs every piece at error level.
 */
package app.settings;

import android.util.Log;

public class LongLog {
    // Logs the message in chunks of 2000 characters.
    public static void logLong(String tag, String msg) {
        // For example, a 4500-character message runs i = 0, 1, 2 for the slices 0–2000, 2000–4000
        // and 4000–4500, with each end clamped to the length.
        for (int i = 0; i <= msg.length() / 2000; i++) {
            int start = i * 2000;
            int end = (i + 1) * 2000;
            end = end > msg.length() ? msg.length() : end;
            Log.e(tag, msg.substring(start, end));
        }
    }
}
