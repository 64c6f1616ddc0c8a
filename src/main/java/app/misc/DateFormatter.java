package app.misc;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    /** A Unix time in seconds as "dd.MM.yyyy"; text that is not a number comes back unchanged. */
    public static String formatTimestamp(String seconds) {
        try {
            // Seconds times 1000 gives milliseconds, formatted in the device's time zone. In UTC,
            // "86400" gives "02.01.1970".
            return new SimpleDateFormat("dd.MM.yyyy").format(new Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
