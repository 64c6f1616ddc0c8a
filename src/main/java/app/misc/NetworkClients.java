/*
 * Every accessor except the proxy ones returns one lazily built OkHttp instance, so callers share
 * its connection pool and dispatcher whatever name they call. createProxyClient derives a new
 * client from that instance on each call and rereads the switch, host and port each time, so a
 * settings change applies to the next request. fetchUrl is a blocking wrapper over the shared
 * instance.
 */
package app.misc;

import android.content.Context;

import com.pellato.global.frameworks.App;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.OkHttpClient;

/**
 * OkHttp clients shared by the screens. The plain client is built once and shared (OkHttp clients
 * hold the connection pool and dispatcher); the proxy client goes through the HTTP proxy stored
 * under "proxy_host"/"proxy_port" in the "Global" preferences (ProxyHostPrefs/ProxyPortPrefs)
 * while the proxy switch ("proxy_state", Settings.PROXY_STATE) is on, else it is the plain client.
 */
public class NetworkClients {

    /**
     * Null until the first createSimpleClient call, and touched only inside that synchronized
     * method.
     */
    private static OkHttpClient simpleClient;

    /** The shared plain client. */
    public static synchronized OkHttpClient createSimpleClient() {
        // The class lock makes concurrent first calls build a single instance.
        if (simpleClient == null) {
            simpleClient = new OkHttpClient();
        }
        return simpleClient;
    }

    public static OkHttpClient getSimpleClient() {
        return createSimpleClient();
    }

    public static OkHttpClient getClient() {
        return createSimpleClient();
    }

    public static OkHttpClient getAltClient() {
        return createSimpleClient();
    }

    public static OkHttpClient createDefaultClient() {
        return createSimpleClient();
    }

    /** Client for calls made on behalf of a screen or provider. */
    public static OkHttpClient createContextClient(Context context) {
        return createSimpleClient();
    }

    public static OkHttpClient buildContextClient(Context context) {
        return createContextClient(context);
    }

    /** Client through the stored HTTP proxy when the proxy switch is on, else the plain client. */
    public static OkHttpClient createProxyClient() {
        Context context = App.getPellatoContext();
        // A missing app context gives the plain client, as does a switch that is off or was never
        // written.
        if (context == null || !context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("proxy_state", false)) {
            return createSimpleClient();
        }
        String host = context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("proxy_host", "");
        int port = context.getSharedPreferences("Global", Context.MODE_PRIVATE).getInt("proxy_port", 0);
        // An empty host, or a port of zero or below such as the unset defaults, falls back to the
        // plain client even while the switch is on.
        if (host == null || host.length() == 0 || port <= 0) {
            return createSimpleClient();
        }
        // newBuilder keeps the shared pool and dispatcher but yields a separate client object on
        // every call.
        return createSimpleClient().newBuilder()
                .proxy(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port)))
                .build();
    }

    public static OkHttpClient createProxiedClient() {
        return createProxyClient();
    }

    /** Fetches a page with the plain client; null when the request fails or the status is not 2xx. */
    public static String fetchUrl(String url) {
        try {
            okhttp3.Response response = createSimpleClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
            try {
                // The body is read to a string before the finally closes the response.
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Any exception, including a malformed URL rejected by the request builder or a
            // network error, ends in null, the same as a non-2xx status.
            return null;
        }
    }

    public static class Shared {
        public static OkHttpClient client() {
            return createSimpleClient();
        }
    }

    public static class InterceptedClient {
        public static OkHttpClient getInstance() {
            return createSimpleClient();
        }
    }
}
