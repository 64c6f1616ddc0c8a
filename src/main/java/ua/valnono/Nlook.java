/*
 * Shows HTML from NlookPrefs in a WebView behind a close button that stays locked for 10 seconds.
 * The base URL is a WebBaseSettings format string filled with a random number. Back does nothing
 * until the countdown ends. Any navigation the page starts is handed to an external app, and the
 * activity then closes.
 */
package ua.valnono;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.Random;

import app.settings.NlookPrefs;
import app.settings.WebBaseSettings;

import ru.dalsanix.khd.app.R;

public class Nlook extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // While the countdown runs, back is ignored. Afterwards it calls finish directly instead
        // of the default back handling.
        if (closeEnabled)
            finish();
    }

    public boolean closeEnabled = false;
    /**
     * Updated on every tick but not read inside this class.
     */
    public long secondsLeft;

    public static void show(Activity context){
        context.startActivity(new Intent(context, Nlook.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // nextInt(999999) gives 0 to 999998, which is substituted into the format's first
        // placeholder.
        String baseUrl = String.format(WebBaseSettings.getWebBase(this), String.valueOf(new Random().nextInt(999999)));
        String view = NlookPrefs.getNlook();
        // finish only schedules the close, so for content shorter than 3 characters the rest of
        // onCreate still runs before the activity goes away.
        if (view.length() < 3) finish();

        setContentView(R.layout.activity_nlook);
        getSupportActionBar().hide();
        closeEnabled = false;
        secondsLeft = 0;

        WebView webView = findViewById(R.id.nlook);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        // The base URL serves both as the origin for relative links in the HTML and as the history
        // URL.
        webView.loadDataWithBaseURL(baseUrl, view, "text/html", "utf-8", baseUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation is opened in an external app and then the activity closes. The
                // web view itself does not load it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                finish();
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        Button closeButton = findViewById(R.id.nlook_btn);
        closeButton.setOnClickListener(v -> finish());
        closeButton.setEnabled(false);
        // The countdown runs 10,000 ms with a 10 ms tick, and the label shows whole seconds. For
        // example, 7,450 ms left shows 7.
        new CountDownTimer(10_000, 10) {
            @Override
            public void onFinish() {
                closeButton.setText("Закрыть");
                closeButton.setEnabled(true);
                // Only from here on does onBackPressed close the activity.
                closeEnabled = true;
                secondsLeft = 0;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = millisUntilFinished / 1000;
                closeButton.setText(String.format(
                        Locale.getDefault(),
                        "Закрыть через %d cек.",
                        secondsLeft)
                );
            }
        }.start();
    }
}
