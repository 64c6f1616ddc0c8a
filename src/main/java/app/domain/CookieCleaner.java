package app.domain;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieCleaner {
    /** Removes the cookies that WebViews have stored, so the next session starts without them. */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Null means no completion callback. Flush then writes the removal to storage at once
        // instead of at the next periodic sync.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
