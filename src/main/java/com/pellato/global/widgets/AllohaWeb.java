/*
 * Full-screen landscape activity that plays a video page in a WebView and drives its player from a
 * remote control or keyboard. onCreate sets up the window and the WebView clients, reads the URL
 * from the intent, then calls loadPlayer to load it either directly or wrapped in an iframe with
 * id "player". Key events run JavaScript against a page-global `player` object. The page reports
 * back through JSON sent to alert(), which onJsAlert parses into play, seek and track-selection
 * dialogs. The webView field is shared by all callbacks and set to null once destroyed, so delayed
 * callbacks check it first.
 */
package com.pellato.global.widgets;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import app.settings.AllohaIframeTypePrefs;
import app.settings.AllohaWebWarningPrefs;
import app.settings.LongLog;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class AllohaWeb extends AppCompatActivity {
    /**
     * Set in onCreate and nulled after destroy, either by the back key or by onDestroy.
     */
    public WebView webView;
    public ProgressBar loader;
    /**
     * Default address used only when the intent carries no "u" extra.
     */
    public String url = "https://bayas.newplayjj.com/?kp=666&token=YOUR_ALLOHA_TOKEN";
    public String title = "Форсаж";
    /**
     * Only ever set to the empty string in this activity.
     */
    public String current_path;
    /**
     * Only assigned false in onCreate.
     */
    public boolean pageLoaded;
    /**
     * Chosen from AllohaIframeTypePrefs in onCreate. It decides how loadPlayer loads the url:
     * inside an iframe, or directly.
     */
    public boolean isIframe;

    public final void setLoaderVisible(boolean visible) {
        loader.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the listed keys are consumed; every other key, and every other action of these
        // keys, goes to the default dispatch.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // Back tears down the WebView before finishing, so playback stops at once rather
                // than when onDestroy runs.
                case KeyEvent.KEYCODE_BACK:
                    try {
                        if (webView != null) {
                            webView.destroy();
                            webView = null;
                        }
                    } catch (Exception ignored) {

                    }
                    finish();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Seeks 10 seconds through the page's `player` object; for example,
                    // currentTime 95 becomes 85.
                    webView.evaluateJavascript("player.currentTime = player.currentTime - 10", null);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    webView.evaluateJavascript("player.currentTime = player.currentTime + 10", null);
                    return true;
            }
        } else if (action == KeyEvent.ACTION_UP) {
            // Play/pause is handled on key up, so the key-down event still reaches the default
            // handling; holding the center key can therefore still open the page menu, as the hint
            // dialog describes.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // evaluateJavascript returns the value JSON-encoded, so a playing player yields
                // the string "true", which applyPlayingState reads.
                webView.evaluateJavascript("player.playing", AllohaWeb.this::applyPlayingState);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void applyPlayingState(String result) {
        // Any result other than "true", including "null" when `player` is missing, leads to
        // play().
        if (result.equalsIgnoreCase("true")) {
            webView.evaluateJavascript("player.pause()", null);
        } else {
            webView.evaluateJavascript("player.play()", null);
        }
        // Every toggle also unmutes the player and sets its volume to full.
        webView.evaluateJavascript("player.muted = 0", null);
        webView.evaluateJavascript("player.volume = 1", null);
    }

    @SuppressLint({"SourceLockedOrientationActivity", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.AppDarkTheme_NoActionBar);
        super.onCreate(savedInstanceState);

        // Read before the WebView is set up; loadPlayer uses it at the end of onCreate.
        isIframe = AllohaIframeTypePrefs.getAllohaIframeType();

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_alloha_web);

        pageLoaded = false;

        // Remote control hint, shown once on devices without a touchscreen
        if (!AllohaWebWarningPrefs.getAllohaWebWarning(this) & !this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
            AllohaWebWarningPrefs.setAllohaWebWarning(this, true);

            new MaterialDialog.Builder(this).title("Инфо").content("1. Удерживание кнопки Enter (центральная кнопка) вызывает меню\n2. Обычное нажатие на Enter ПЛЕЙ/ПАУЗА\n3. Кнопки Влево/Вправо ПЕРЕМОТКА").positiveText(R.string.ok_button).show();
        }

        loader = this.findViewById(R.id.alloha_web_loader);

        current_path = "";
        webView = this.findViewById(R.id.allohawebview);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // The page's console output doubles as an event signal: a message containing
                // "event: canplay" starts playback unmuted at full volume.
                if (cm.message().contains("event: canplay")) {
                    getWebView(AllohaWeb.this).evaluateJavascript("player.play()", null);
                    getWebView(AllohaWeb.this).evaluateJavascript("player.muted = 0", null);
                    getWebView(AllohaWeb.this).evaluateJavascript("player.volume = 1", null);
                }

                return super.onConsoleMessage(cm);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                try {
                    // alert() is used as a message channel from the page. Only messages that begin
                    // with "{" are parsed, as JSON with an "action" string and a "val" field, and
                    // then forwarded as postMessage commands to the iframe whose id is "player".
                    if (message.startsWith("{")) {


                        JSONObject js = new JSONObject(message);
                        if (js.getString("action").equalsIgnoreCase("play")) {
                            if (js.getBoolean("val")) {
                                getWebView(AllohaWeb.this).loadUrl("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"play\"}, \"*\");");
                            } else {
                                getWebView(AllohaWeb.this).loadUrl("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"pause\"}, \"*\");");
                            }
                        } else if (js.getString("action").equalsIgnoreCase("forward")) {
                            // Skips 30 seconds past the reported position "val"; for example, val
                            // 100 seeks to 130.
                            int val = js.getInt("val") + 30;
                            getWebView(AllohaWeb.this).loadUrl(String.format("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"seek\",\"set\":%d}, \"*\");", val));
                        } else if (js.getString("action").equalsIgnoreCase("backward")) {

                            int val = js.getInt("val") - 30;
                            // Clamps at the start; for example, val 20 gives -10 and seeks to 0.
                            if (val < 0)
                                val = 0;
                            getWebView(AllohaWeb.this).loadUrl(String.format("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"seek\",\"set\":%d}, \"*\");", val));
                        } else if (js.getString("action").equalsIgnoreCase("getAudio")) {
                            // "val" is a comma-separated list of track names. The index of the
                            // picked entry is what gets posted as the audiotrack number.
                            String[] ccc = js.getString("val").split(",");

                            // A trimmed value of at most one character is taken to mean there are
                            // no tracks, so a toast is shown instead of a dialog.
                            if (js.getString("val").trim().length() <= 1) {
                                Toast.makeText(AllohaWeb.this, R.string.audiotrack_empty_msg, Toast.LENGTH_SHORT).show();
                            } else {
                                new MaterialDialog.Builder(AllohaWeb.this)
                                        .items(ccc)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                getWebView(AllohaWeb.this).loadUrl(String.format("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"audiotrack\",\"set\":%d}, \"*\");", which));
                                                getWebView(AllohaWeb.this).loadUrl("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"play\"}, \"*\");");
                                            }
                                        }).title(R.string.mw_choose_voice).cancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Dismissing the chooser resumes playback, just as a
                                        // selection does.
                                        getWebView(AllohaWeb.this).loadUrl("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"play\"}, \"*\");");
                                    }
                                }).show();
                            }

                        } else if (js.getString("action").equalsIgnoreCase("getQualities")) {
                            // Known quality labels are swapped for localized strings before
                            // splitting, so the dialog shows local names while the posted index
                            // still follows the original order.
                            String[] ccc = js.getString("val").replace("360p", getString(R.string._360p)).replace("480p", getString(R.string._480p)).replace("720p", getString(R.string._720p)).replace("1080p", getString(R.string._1080p)).replace("Auto", "АВТО").split(",");

                            if (js.getString("val").trim().length() <= 1) {
                                Toast.makeText(AllohaWeb.this, R.string.quality_empty_msg, Toast.LENGTH_SHORT).show();
                            } else {
                                new MaterialDialog.Builder(AllohaWeb.this)
                                        .items(ccc)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                getWebView(AllohaWeb.this).loadUrl(String.format("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"quality\",\"set\":%d}, \"*\");", which));
                                                getWebView(AllohaWeb.this).loadUrl("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"play\"}, \"*\");");
                                            }
                                        }).title(R.string.mw_choose_quality).cancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        getWebView(AllohaWeb.this).loadUrl("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"play\"}, \"*\");");
                                    }
                                }).show();
                            }


                        } else if (js.getString("action").equalsIgnoreCase("getSubs")) {
                            String[] ccc = js.getString("val").split(",");

                            if (js.getString("val").trim().length() <= 1) {
                                Toast.makeText(AllohaWeb.this, R.string.subs_empty_msg, Toast.LENGTH_SHORT).show();
                            } else {
                                new MaterialDialog.Builder(AllohaWeb.this)
                                        .items(ccc)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                // An entry named "off", in any case, posts -1
                                                // instead of its index.
                                                if (text.toString().equalsIgnoreCase("off"))
                                                    which = -1;

                                                getWebView(AllohaWeb.this).loadUrl(String.format("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"subtitle\",\"set\":%d}, \"*\");", which));
                                                getWebView(AllohaWeb.this).loadUrl("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"play\"}, \"*\");");
                                            }
                                        }).title(R.string.choose_subtitle).cancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        getWebView(AllohaWeb.this).loadUrl("javascript:document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"play\"}, \"*\");");
                                    }
                                }).show();
                            }

                        }
                    }
                } catch (Exception ex) {
                    // Malformed JSON or a missing key ends up here; the alert is still confirmed
                    // below.
                    LongLog.logLong("EXXX", ex.getMessage() + " / ");
                }
                // Confirming and returning true marks the alert as handled, so no native alert
                // dialog is shown to the user.
                result.confirm();
                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The loader is hidden on each finished page load.
                setLoaderVisible(false);

                // Handler() binds to the current thread's looper. After one second it retries
                // autoplay, unmuted at full volume.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebView wv = getWebView(AllohaWeb.this);
                        // The activity may have destroyed the WebView during the delay, through
                        // the back key or onDestroy.
                        if (wv == null)
                            return;
                        wv.evaluateJavascript("player.play()", null);
                        wv.evaluateJavascript("player.muted = 0", null);
                        wv.evaluateJavascript("player.volume = 1", null);
                    }
                }, 1000);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors and SSL errors are only passed to the base class.
                super.onReceivedError(view, request, error);
            }


            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Null and non-HTTP(S) URLs return false, which lets the WebView handle them
                // itself.
                if (url == null || (!url.startsWith("http://") && !url.startsWith("https://")))
                    return false;

                // HTTP(S) navigations are not loaded in place: a warning toast is shown and the
                // URL is handed to an external ACTION_VIEW activity. Returning true keeps the
                // WebView on the player page.
                Toast.makeText(AllohaWeb.this, "Ставки и азартные игры ЗЛО! Не переходите по ссылкам!", Toast.LENGTH_LONG).show();
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }


        });

        // "u" supplies the player URL and "t" the title. Without "u", finish() is requested, but
        // the method still runs on and loadPlayer uses the default url.
        if (getIntent().hasExtra("u")) {
            url = getIntent().getStringExtra("u");
            title =  getIntent().getStringExtra("t");
        } else {
            finish();
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        loadPlayer();
    }

    public final void loadPlayer() {
        // Despite the map's name, it holds only a referer header, and only the direct load uses
        // it.
        Map<String, String> noCacheHeaders = new HashMap<String, String>();
        noCacheHeaders.put("referer", "https://referrer.example/");

        if (isIframe) {
            // The iframe's id 'player' is the element that onJsAlert and on_web_alloha target with
            // postMessage. The appended parameters begin with "&", so url is expected to already
            // contain a query string; for example, "...?kp=1" becomes
            // "...?kp=1&hidden=season,translation,episode&autoplay=1" before being HTML-encoded
            // for the attribute.
            webView.loadDataWithBaseURL("https://referrer.example/", "<iframe id='player' src='" + TextUtils.htmlEncode(String.format("%s&hidden=season,translation,episode&autoplay=1", url)) + "' style=\"position:fixed; top:0; left:0; bottom:0; right:0; width:100%; height:100%; border:none; margin:0; padding:0; overflow:hidden; z-index:999999;\"/>", "text/html", "UTF-8", "https://referrer.example/");
        } else {
            webView.loadUrl(url, noCacheHeaders);
        }
    }

    /**
     * Used by the anonymous clients to reach the current WebView; it returns null once the view
     * has been destroyed.
     */
    public static WebView getWebView(AllohaWeb act) {
        return act.webView;
    }

    public static void setLoaderVisibleFor(AllohaWeb act, boolean visible) {
        act.setLoaderVisible(visible);
    }

    @Override
    public void onDestroy() {
        try {
            // The null check skips a WebView that the back key has already destroyed.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    public void on_web_alloha(View view) {

        // Runs script inside the page that raises an alert carrying action getSubs. The alert
        // comes back through onJsAlert, which opens the subtitle chooser or shows the empty-list
        // toast.
        webView.loadUrl("javascript:alert('{\"action\":\"getSubs\",\"val\":\"' + document.getElementById(\"player\").contentWindow.postMessage({\"api\":\"subtitles\"}, \"*\") + '\"}');");
    }
}
