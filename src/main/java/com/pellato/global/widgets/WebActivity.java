/*
 * Shows a web page inside the app. onCreate applies the stored theme, sets the titles, and loads
 * the URL from the "u" extra into a WebView with JavaScript enabled. The WebViewClient hides the
 * progress bar when a page finishes. It sends links on one payment host to an outside app through
 * ACTION_VIEW and keeps every other link in the WebView. Without the "u" extra the activity
 * finishes at once.
 */
package com.pellato.global.widgets;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppThemePrefs;

import ru.dalsanix.khd.app.R;

public class WebActivity extends AppCompatActivity {

    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setTheme has to run before super.onCreate and setContentView so the layout inflates with
        // it; a stored name matching none of the three checks keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_actionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.ads_off);
        // The action bar shows this title; the setTitle call above still sets the activity's own
        // title.
        getSupportActionBar().setTitle(R.string.project_support);

        progressBar = findViewById(R.id.web_progress);

        if (getIntent().hasExtra("u")){

            if (getIntent().getStringExtra("u").contains("upstream")) {
                // A URL containing "upstream" changes only the activity title, since the bar title
                // is set to the same string again.
                setTitle("Donation");
                getSupportActionBar().setTitle(R.string.project_support);
            }

            WebView wv = findViewById(R.id.webview_client);

            wv.getSettings().setJavaScriptEnabled(true);

            wv.setWebChromeClient(new WebChromeClient());

            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs once the WebView reports the page done, which is after the bar was made
                    // visible below, so the bar covers the whole load.
                    setProgressVisible(false);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load the URL itself.
                    if (url == null) return false;

                    // страницы оплаты открываем во внешнем приложении
                    if (url.contains("pay.freekassa.ru")) {
                        view.getContext().startActivity(
                                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                        );
                        // Returning true stops the WebView from loading the payment page, because
                        // an outside activity now shows it.
                        return true;
                    }
                    return false;
                }
            });

            wv.loadUrl(getIntent().getStringExtra("u"));

            // loadUrl only starts an asynchronous load, so the bar is shown here and hidden later
            // by onPageFinished.
            setProgressVisible(true);
        } else {
            finish();
        }
    }

    /**
     * progressBar is assigned in onCreate before any load starts, so calls from the WebViewClient
     * always find it set.
     */
    public final void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
