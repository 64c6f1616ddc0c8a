package logging;

import android.util.Log;

/** Debug logging of the paging views: on when the "Pager" tag is loggable at DEBUG. */
public final class Logger2 {
    public static boolean isEnabled() {
        // This is checked on every call, not cached, so the tag level applies at once.
        return Log.isLoggable("Pager", Log.DEBUG);
    }

    public static void log(String message) {
        Log.d("Pager", message);
    }
}
