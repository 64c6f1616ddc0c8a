package app.settings;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import client.BaseClientManager;

/**
 * The proxy switch ("proxy_state" in "Global", the key that Settings.PROXY_STATE and the proxy
 * settings use), the state the app last started with, and the request helpers of the proxied
 * screens.
 */
public class ProxySettings {
    public static boolean getUseProxy(Context context) {
        return context.getSharedPreferences("Global", 0).getBoolean("proxy_state", false);
    }

    public static boolean getSavedProxy(Context context) {
        return context.getSharedPreferences("Global", 0).getBoolean("saved_proxy_state", false);
    }

    public static String getUserAgent(Context context) {
        return BaseClientManager.getUserAgent(context);
    }

    /** URL-encodes a title for the search and source requests. */
    public static class Encoder {
        public static String encode(String title) {
            try {
                return URLEncoder.encode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return title;
            }
        }
    }
}
