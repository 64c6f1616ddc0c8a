/*
 * Plays a video page in a full-screen, landscape WebView and drives its video.js player from a TV
 * remote. launchPlayer reads season and episode from the page URL into static fields and starts
 * this activity with the URL as an extra; onCreate loads that URL with a referer header. When the
 * page logs a console message containing "ready", the Chrome client either clicks through the
 * page's playlist buttons for that season and episode before playing, or simply plays. Remote keys
 * then become JavaScript calls on the player named vjs_video_3, and outgoing links go through a
 * confirmation dialog.
 */
package ua.valnono.solutions;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.global.frameworks.App;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.settings.VcdnWebWarningPrefs;

import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.R;

public class LumexWeb extends AppCompatActivity {
    /**
     * Set to null once destroyed, so the back key and onDestroy never destroy it twice.
     */
    public WebView webView;
    public ProgressBar loadingBar;

    /**
     * Static, so they are shared by every instance: the last launchPlayer call sets them and the
     * page callbacks read them. Both are 0 when the URL names no episode, and the playlist script
     * runs only when both are above 0.
     */
    public static int seasonNumber;
    public static int episodeNumber;

    public static int getSeasonNumber() {
        return seasonNumber;
    }
    public static int getEpisodeNumber() {
        return episodeNumber;
    }

    /**
     * Enter and D-pad center act on key release: the page is asked whether the player is paused,
     * and setPlayingState toggles based on the answer. The center press is consumed on
     * ACTION_DOWN, so it is not dispatched further.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
            boolean isEnterKey = (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) | (keyCode == KeyEvent.KEYCODE_ENTER);

            if (isEnterKey) {
                webView.evaluateJavascript("videojs.getPlayers().vjs_video_3.paused()", this::setPlayingState);
                return true;
            }else
                return super.dispatchKeyEvent(event);
        } else if (action == KeyEvent.ACTION_DOWN) {
            switch(keyCode)
            {
                // Back tears the WebView down before finishing, so the page and its playback are
                // released before the activity closes; errors during destroy are ignored.
                case KeyEvent.KEYCODE_BACK:
                    try {
                        if(webView != null) {
                            webView.destroy();
                            webView = null;
                        }
                    }catch(Exception ignored){
                    }
                    finish();
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    webView.evaluateJavascript("videojs.getPlayers().vjs_video_3.volume(1)", null);
                    return true;
                // Down sets the volume to 0 rather than one step lower; Up restores full volume.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    webView.evaluateJavascript("videojs.getPlayers().vjs_video_3.volume(0)", null);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                {
                    event.isLongPress();
                    return true;
                }
                // Seeks 10 seconds back (Right: forward) from the current time, then resets the
                // volume to 1, which also undoes a silencing by D-pad down.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    webView.evaluateJavascript("videojs.getPlayers().vjs_video_3.currentTime(videojs.getPlayers().vjs_video_3.currentTime(videojs.getPlayers().vjs_video_3.currentTime() - 10))", null);
                    webView.evaluateJavascript("videojs.getPlayers().vjs_video_3.volume(1)", null);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    webView.evaluateJavascript("videojs.getPlayers().vjs_video_3.currentTime(videojs.getPlayers().vjs_video_3.currentTime(videojs.getPlayers().vjs_video_3.currentTime() + 10))", null);
                    webView.evaluateJavascript("videojs.getPlayers().vjs_video_3.volume(1)", null);
                    return true;
                default: {
                    return super.dispatchKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window setup: the theme is applied before super.onCreate, then the screen is forced to
        // landscape with the navigation bar hidden, full screen and kept on during playback.
        setTheme(R.style.AppDarkTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcdn_web);
        webView = (WebView) findViewById(R.id.webview);
        loadingBar = (ProgressBar) findViewById(R.id.web_loader);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Подсказка по управлению пультом показывается один раз на устройствах без сенсорного экрана
        if (!VcdnWebWarningPrefs.getVcdnWebWarning(LumexWeb.this) & !getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
            // The flag is stored before the dialog appears, so leaving while it is open still
            // counts as shown.
            VcdnWebWarningPrefs.setVcdnWebWarning(LumexWeb.this, true);
            new MaterialDialog.Builder(LumexWeb.this).title("Инфо")
                    .content("1. Нажатие на Enter ПЛЕЙ/ПАУЗА\n2. Кнопки Влево/Вправо ПЕРЕМОТКА\n3. Кнопки Вверх/Вниз громкость")
                    .positiveText(R.string.ok_button)
                    .show();
        }

        // This is the same view as webView, looked up again by id. Autoplay without a user gesture
        // is allowed so that play() calls from script can start the video.
        WebView viewer = (WebView) findViewById(R.id.webview);
        viewer.getSettings().setMediaPlaybackRequiresUserGesture(false);
        viewer.getSettings().setJavaScriptEnabled(true);
        viewer.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The last test accepts any message containing "ready" in any letter case, so it
                // alone decides. Every line the page logs is checked, and the block runs again for
                // each matching message.
                if (consoleMessage.message().equalsIgnoreCase("Player Ready!")
                        |
                        consoleMessage.message().contains("Player Ready!")
                        |
                        consoleMessage.message().contains("Player Ready")
                        |
                        consoleMessage.message().toLowerCase().contains("ready")
                ) {
                    // Trace for season=2 and episode=3 in the URL (episodeNumber 4): click
                    // playlist button 0; after 500 ms click button 2 and then button 1; after
                    // another 500 ms click button 4; call play 2000 ms after the start. The
                    // numbers are button indexes inside the element with id playlist-params.
                    if ((getSeasonNumber() > 0) & (getEpisodeNumber() > 0)){
                        final String child = "var p = document.getElementById('playlist-params'); " +
                                "p.getElementsByTagName('button')[0].click(); " +
                                "setTimeout(function(){p.getElementsByTagName('button')[%d].click(); " +
                                "p.getElementsByTagName('button')[1].click(); " +
                                "setTimeout(function(){p.getElementsByTagName('button')[%d].click(); }, 500); }, 500); " +
                                "setTimeout(function() {videojs.getPlayers().vjs_video_3.play();}, 2000)";

                        webViewOf(LumexWeb.this).evaluateJavascript(String.format(Locale.getDefault(), child, getSeasonNumber(), getEpisodeNumber()), null);
                    }else{
                        webViewOf(LumexWeb.this).evaluateJavascript("videojs.getPlayers().vjs_video_3.play()", null);
                    }
                    // Unmute and full volume are applied on every matching message, in both
                    // branches.
                    webViewOf(LumexWeb.this).evaluateJavascript("videojs.getPlayers().vjs_video_3.muted(false)", null);
                    webViewOf(LumexWeb.this).evaluateJavascript("videojs.getPlayers().vjs_video_3.volume(1)", null);
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

        viewer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // With an episode selected, playback starts from the console-message script
                // instead; otherwise play is called once the page finishes loading. The loader is
                // hidden in both cases.
                if ((getSeasonNumber()  > 0) & (getEpisodeNumber()  > 0)) {

                } else {
                    webViewOf(LumexWeb.this).evaluateJavascript("videojs.getPlayers().vjs_video_3.play()", null);
                }
                hideWebLoader(LumexWeb.this);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any http or https navigation inside the page is stopped by returning true and
                // offered as an external link. "ЗАКРЫТЬ" only dismisses the dialog, while
                // "ОТКРЫТЬ" hands the URL to another app through ACTION_VIEW. Other schemes return
                // false and load in the WebView.
                if ((url != null) && (url.startsWith("http://") || (url.startsWith("https://")))) {
                    new AlertDialog.Builder(LumexWeb.this)
                            .setTitle("Открыть в браузере?")
                            .setMessage("Ставки и азартные игры ЗЛО! Не переходи по ссылкам!")
                            .setPositiveButton("ЗАКРЫТЬ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton("ОТКРЫТЬ", (dialog, whichButton) -> openInBrowser(view, url, dialog, whichButton))
                            .show();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The page is requested with a fixed referer header; a missing "url" extra throws
        // NullPointerException from requireNonNull.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("referer", "https://a-apps.ru/");
        webView.loadUrl(Objects.requireNonNull(getIntent().getStringExtra("url")), extraHeaders);
    }

    /**
     * Starts the viewer from the WebView's context; the dialog and button arguments only match the
     * listener signature.
     */
    private static void openInBrowser(WebView view, String url, DialogInterface dialog, int which) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        view.getContext().startActivity(i);
    }

    public static void hideWebLoader(LumexWeb act) {
        act.hideLoader();
    }

    public final void hideLoader() {
        loadingBar.setVisibility(View.GONE);
    }
    /**
     * Releases the WebView unless the back key already did so.
     */
    @Override
    public void onDestroy() {
        try{
            if(webView != null) {
                webView.destroy();
                webView = null;
            }
        }catch(Exception ignored){
        }
        super.onDestroy();
    }
    public static void launchPlayer(String URL, int qualityNum) {
        if (URL.startsWith("//")) URL = MessageFormat.format("https:{0}", URL);

        if (URL.contains("season") & URL.contains("episode")) {
            Uri uri = Uri.parse(URL);
            seasonNumber = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("season")));
            episodeNumber = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("episode"))) + 1;
        } else {
            seasonNumber = 0;
            episodeNumber = 0;
        }

        Intent playerIntent;
        // Started from the application context, which has no task of its own, hence
        // FLAG_ACTIVITY_NEW_TASK.
        playerIntent = new Intent(App.getPellatoContext(), LumexWeb.class);
        playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        playerIntent.putExtra("url", URL);
        playerIntent.putExtra("quality", qualityNum);
        App.getPellatoContext().startActivity(playerIntent);
    }
    public static WebView webViewOf(LumexWeb activity) {
        return activity.webView;
    }
    /**
     * value is the script result as a string: "true" means the player was paused, so it plays.
     * Anything else, including "null" when the player is missing, pauses it.
     */
    private void setPlayingState(String value) {
        if ( value.equalsIgnoreCase("true")) {
            webView.evaluateJavascript("videojs.getPlayers().vjs_video_3.play()",null);
        }else{
            webView.evaluateJavascript("videojs.getPlayers().vjs_video_3.pause()",null);
        }
    }
}
