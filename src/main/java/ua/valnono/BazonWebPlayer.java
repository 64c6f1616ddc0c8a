/*
 * Plays a video embed page in a full-screen landscape WebView. onCreate applies the theme,
 * orientation and window flags, then configures the view and loads the "u" extra. onDestroy
 * releases the view.
 */
package ua.valnono;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalsanix.khd.app.R;

/**
 * Full-screen landscape WebView player for the embed page of Bazon and Vibix, given in the "u"
 * extra ("q" is the quality that was chosen, "c"/"kp" the Vibix type and Kinopoisk id).
 */
public class BazonWebPlayer extends AppCompatActivity {
    public WebView webView;

    @SuppressLint({"SourceLockedOrientationActivity", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is built with it; set afterwards,
        // it would not reach this window's decor.
        this.setTheme(R.style.AppDarkTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The platform clears this flag on the next user touch, so the navigation bar can reappear
        // during playback.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display on while this window is visible, so the screen does not dim during
        // playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bazon_web_player);

        webView = findViewById(R.id.bazon_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets the embed page's script start the video without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps the page's navigations inside this view instead of passing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra("u"));
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Frees the view's resources. The field is then cleared so nothing later touches a
            // destroyed view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
