package client;

import android.content.Context;

/**
 * The user agent of the app's plain HTTP clients: the platform's own ("Dalvik/...").
 */
public class BaseClientManager {
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public static String getUserAgent(Context context) {
        return getUserAgent();
    }
}
