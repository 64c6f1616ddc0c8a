package org.pellato.api.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formatting and link helpers of the catalog-1 title page.
 */
public class Api {

    /** Minutes as "1 ч. 45 мин."; under an hour only the minutes. */
    public static String formatDuration(int minutes) {
        if (minutes < 60) {
            return String.format(Locale.getDefault(), "%d мин.", minutes);
        }
        // 105 minutes gives "1 ч. 45 мин."; 120 gives "2 ч. 0 мин.", because this branch always
        // prints the minutes.
        return String.format(Locale.getDefault(), "%d ч. %d мин.", minutes / 60, minutes % 60);
    }

    /** The API's "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") as "dd.MM.yyyy"; other text as given. */
    public static String formatDate(String date) {
        try {
            // parse reads only the leading "yyyy-MM-dd" and ignores any time after it, so both API
            // forms work.
            return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Opens the trailer link in an app the user picks, with the title as the chooser's heading. */
    public static void openTrailer(Activity activity, String url, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The chooser appears even when the user has set a default app for the link.
        activity.startActivity(Intent.createChooser(intent, name));
    }
}
