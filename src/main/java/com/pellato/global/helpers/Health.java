/*
 * Checks whether the filmix health page answers with the expected status and, if it does not,
 * stores the caller's proxy host and port in preferences for later clients; it also builds request
 * headers for rezka calls. All network work goes through OkHttp enqueue, so preference writes
 * happen on a callback thread some time after the method returns. SetProxy asks a public listing
 * service for one proxy and stores its ip and port in the same preferences.
 */
package com.pellato.global.helpers;

import android.content.Context;

import com.pellato.global.frameworks.App;

import java.io.IOException;

import app.settings.ProxyHostPrefs;
import app.settings.ProxyPortPrefs;
import app.settings.RezkaAuthCookiesPrefs;

import client.BaseClientManager;

import app.misc.NetworkClients;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;

import ua.valnono.RezkaDiagnosis;

public class Health {

    private static void SetProxy(final Context context) {
        OkHttpClient client = NetworkClients.createSimpleClient();
        Request request = new Request.Builder()
                .url("http://pubproxy.com/api/proxy?type=http&last_check=60&speed=10&limit=1&not_country=RU,KZ,UA&https=true&post=true&cookies=true&referer=true")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {

            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        JSONObject object = new JSONObject(json);
                        // Only the first entry of the data array is used; an empty array throws
                        // and is swallowed, so preferences stay unchanged.
                        JSONObject proxy = object.getJSONArray("data").getJSONObject(0);
                        ProxyHostPrefs.setProxyHost(context, proxy.getString("ip"));
                        // The port arrives as a string and is parsed here; if parsing throws, the
                        // host from the line above is already saved while the port keeps its old
                        // value.
                        ProxyPortPrefs.setProxyPort(context, Integer.parseInt(proxy.getString("port")));
                    } catch (Exception ignored) {

                    }
                }
            }
        });
    }

    /**
     * Any outcome other than a successful response whose body is exactly the ok status JSON writes
     * the given proxy; a healthy check leaves the stored proxy settings as they were.
     */
    public static void init(final Context context, final String filmixProxyHost, final int filmixProxyPort) {
        OkHttpClient client = NetworkClients.createProxyClient();
        Request request = new Request.Builder()
                .url("https://filmix.co/healthz.html")
                .header("User-Agent", BaseClientManager.getUserAgent())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                ProxyHostPrefs.setProxyHost(context, filmixProxyHost);
                ProxyPortPrefs.setProxyPort(context, filmixProxyPort);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.isSuccessful()) {
                    try {
                        // Exact string equality means extra whitespace or a different key order
                        // counts as unhealthy and triggers the proxy write.
                        if (!response.body().string().equals("{\"status\":\"ok\"}")) {
                            ProxyHostPrefs.setProxyHost(context, filmixProxyHost);
                            ProxyPortPrefs.setProxyPort(context, filmixProxyPort);
                        }
                    } catch (Exception ignored) {
                        ProxyHostPrefs.setProxyHost(context, filmixProxyHost);
                        ProxyPortPrefs.setProxyPort(context, filmixProxyPort);
                    }
                } else {
                    ProxyHostPrefs.setProxyHost(context, filmixProxyHost);
                    ProxyPortPrefs.setProxyPort(context, filmixProxyPort);
                }
            }
        });
    }

    /**
     * Sends form-post and XMLHttpRequest headers plus the stored rezka cookies, then appends the
     * RezkaDiagnosis defaults; add keeps duplicate names, and a null cookie value makes it throw.
     */
    public static Headers rghdr() {
        Headers.Builder headers = new Headers.Builder();
        headers.add("Content-Type", "application/x-www-form-urlencoded");
        headers.add("x-requested-with", "XMLHttpRequest");
        headers.add("Cookie", RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()));
        headers.addAll(RezkaDiagnosis.buildDefaultHeaders());
        return headers.build();
    }

}
