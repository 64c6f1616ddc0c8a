/*
 * Static reads of the "Global" preferences and pass-through helpers; nothing here writes, so both
 * switches read false until other code stores them.
 */
package app.settings;

import android.content.Context;

import client.BaseClientManager;

/**
 * The proxy switch ("proxy_state" in "Global", the key that Settings.PROXY_STATE and the proxy
 * settings use), the state the app last started with, and the request helpers of the proxied
 * screens.
 */
public class ProxySettings {
    public static boolean getUseProxy(Context context) {
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("proxy_state", false);
    }

    /**
     * A separate key from proxy_state, so the two can differ.
     */
    public static boolean getSavedProxy(Context context) {
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("saved_proxy_state", false);
    }

    public static String getUserAgent(Context context) {
        // Delegates entirely to BaseClientManager.
        return BaseClientManager.getUserAgent(context);
    }

    /**
     * A title as its uses take it (Kinopoisk's searchName): plain text, which the sources compare
     * and show and the torrent search shows and sends; the search links encode it themselves.
     */
    public static class Encoder {
        public static String encode(String title) {
            // The title is returned unchanged, so null passes through as null; TitleEncoder
            // inherits this.
            return title;
        }
    }

    /** The same for a Filmix title page's title (fx.API.Profile's searchTitle). */
    public static class TitleEncoder extends Encoder {
    }
}
