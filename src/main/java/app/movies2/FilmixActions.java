/*
 * Groups three actions against the movie site: showing a remotely configured HTML banner, and
 * toggling an item in the watch-later or favorites list. The banner is gated by a flag and a skip
 * counter in preferences. It stays hidden until its page loads or logs a marker, then is appended
 * to the scroll view's first child. Each toggle sends an asynchronous AJAX-style request on a
 * proxied client. On any response it stores the session cookie found in the response headers.
 */
package app.movies2;

import app.domain.DeviceType;
import app.domain.DomainUpdater;
import app.flags.BannerFlags;
import app.misc.NetworkClients;
import app.settings.FilmixCookiePrefs;
import app.settings.WebBaseSettings;
import app.settings.WebDataSettings;
import app.settings.WebSkipAfterSettings;
import app.settings.WebSkipPrefs;
import app.pellato.json.RegexUtils;
import client.BaseClientManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.global.frameworks.App;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.dalsanix.khd.app.R;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

public class FilmixActions {
    public static OkHttpClient client = new OkHttpClient();

    /**
     * Format order is domain, item id, action; the auth part starts with an ampersand because the
     * query is already open.
     */
    public static final String FAVORITES_URL = "%s/engine/ajax/favorites.php?fav_id=%s&action=%s&skin=Filmix&alert=0" + Auth.authedUrlPath("&");
    /**
     * Only the domain is formatted in here; the id and action travel in the form body.
     */
    public static final String WATCH_LATER_URL = "%s/engine/ajax/watch_later.php" + Auth.authedUrlPath("?");

    // Consumes move events so the web view does not scroll.
    public static boolean isActionMove(View v, MotionEvent event) {
        // Only ACTION_MOVE returns true; down, up and cancel return false so taps still reach the
        // view.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
    public static void injectHiddenWebView(Activity context, String id) {
        try {
            // Returning before the counter is touched means a disabled banner does not advance it.
            if (BannerFlags.isBannerDisabled()) return;

            // The banner is shown only once the skip counter reaches the configured value.
            if (WebSkipAfterSettings.getWebSkipAfter(context) != WebSkipPrefs.getWebSkipNow(context)) {
                // Example: with skip-after 2, calls that see 0 and 1 increment and return. The
                // third call sees 2, shows the banner and resets to 0, so one call in three shows
                // it.
                WebSkipPrefs.setWebSkipNow(context, WebSkipPrefs.getWebSkipNow(context) + 1);
                return;
            }

            WebSkipPrefs.setWebSkipNow(context, 0);

            ScrollView root = context.findViewById(R.id.scroller);
            // If the scroller's first child is not a LinearLayout, the cast or null access throws
            // and the catch below skips the banner.
            LinearLayout contentHolder = (LinearLayout) root.getChildAt(0);

            WebView webview = new WebView(context);
            webview.setVisibility(View.GONE);
            webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 320));
            webview.setHorizontalScrollBarEnabled(false);
            webview.setVerticalScrollBarEnabled(false);
            webview.getSettings().setJavaScriptEnabled(true);

            // Non-short-circuit OR evaluates both checks, and either one switches to the shared
            // client's user agent.
            if (DeviceType.isTvOrNoTouchscreen() | DeviceType.isAndroidTv(context)) {
                webview.getSettings().setUserAgentString(BaseClientManager.getUserAgent());
            }

            webview.setOnTouchListener((v, event) -> isActionMove(v, event));

            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // A console message equal to sticker_show, ignoring case and surrounding
                    // spaces, reveals the view before the page finishes.
                    if (consoleMessage.message().trim().equalsIgnoreCase("sticker_show"))
                        webview.setVisibility(View.VISIBLE);
                    return super.onConsoleMessage(consoleMessage);
                }
            });

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webview.setVisibility(View.VISIBLE);
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Any navigation shrinks the view to 1x1 pixels, while returning false lets
                    // the WebView load the URL itself.
                    view.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
                    return false;
                }
            });

            // The configured base template receives the id; the HTML itself comes from settings.
            webview.loadDataWithBaseURL(String.format(WebBaseSettings.getWebBase(context), id), WebDataSettings.getWebData(context), "text/html", "utf-8", "");
            contentHolder.addView(webview);
        } catch (Exception e) {
        }
    }

    public static void toggleWatchLater(Context context, String action, String post) {
        FormBody formBody = new FormBody.Builder()
                .add("post_id", post)
                .add("action", action)
                .build();

        // Blank User-Agent and Accept headers are sent, and the final post(formBody) replaces the
        // empty body set by method just before it.
        Request httpRequest = new Request.Builder()
                .url(String.format(WATCH_LATER_URL, DomainUpdater.getTrimmedDomain(context)))
                .header("Cookie", Auth.buildCookieHeader(context))
                .header("User-Agent", "")
                .header("Accept", "")
                .header("X-Requested-With", "XMLHttpRequest")
                .method("POST", RequestBody.create(null, new byte[0]))
                .post(formBody)
                .build();

        OkHttpClient httpClient = NetworkClients.createProxiedClient();
        httpClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Headers are flattened to text, the value between FILMIXNET and the next
                // semicolon is captured, and it is stored rewrapped as a full cookie pair.
                String cookies = response.headers().toString();
                String match = RegexUtils.findGroup(cookies, "FILMIXNET(.*?);");
                FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(), String.format("FILMIXNET%s;", match));
            }

            @Override
            public void onFailure(Call call, IOException e) {}
        });
    }

    public static void toggleFavorite(Context context, String action, String post) {
        Request httpRequest = new Request.Builder()
                .url(String.format(FAVORITES_URL, DomainUpdater.getTrimmedDomain(context), post, action))
                .header("Cookie", Auth.buildCookieHeader(context))
                .header("User-Agent", "")
                .header("Accept", "")
                .header("X-Requested-With", "XMLHttpRequest")
                .build();

        OkHttpClient httpClient = NetworkClients.createProxiedClient();
        httpClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Same cookie capture as the watch-later response.
                String cookies = response.headers().toString();
                String match = RegexUtils.findGroup(cookies, "FILMIXNET(.*?);");
                FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(), String.format("FILMIXNET%s;", match));
            }

            @Override
            public void onFailure(Call call, IOException e) {}
        });
    }
}
