package client;

import android.content.Context;

import okhttp3.internal.Version;

/**
 * The user agent of the app's plain HTTP clients: OkHttp's own ("okhttp/3.x").
 */
public class BaseClientManager {
    public static String getUserAgent() {
        // The version string of the bundled OkHttp.
        return Version.userAgent();
    }

    /**
     * The context is ignored; every caller gets the same string.
     */
    public static String getUserAgent(Context context) {
        return getUserAgent();
    }
}
