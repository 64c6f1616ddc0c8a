/*
 * Sets up a support screen: it applies the saved theme, loads an inline HTML page into a WebView
 * that starts a VAST video ad, and wires buttons that open payment pages, show an ad or check a
 * typed amount. A switch, shown only once a stored launch counter passes 9, calls
 * DonateButtonPrefs.markDonateButtonShown and relaunches the app. The counter lives in
 * AppLaunchCountSettings: opening this screen while the switch is hidden adds one, and so does
 * each tap on either payment link.
 */
package ru.dalsanix.khd.app.Views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;

import app.settings.AppLaunchCountSettings;
import app.settings.AppThemePrefs;
import app.settings.DonateButtonPrefs;

import ads.AdsHelper;

import ru.dalsanix.khd.app.R;

public class Donate extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it; "White" and "Dark" match anywhere in the stored name, "Black" only as the whole
        // name in any case, and any other value keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            this.setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            this.setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            this.setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
        // getSupportActionBar is dereferenced directly, so whichever theme was applied has to
        // supply an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(this.getString(R.string.help_to_project));
        //Задаём настройки для View, отображающую рекламу
        WebView wv = findViewById(R.id.web);
        // JavaScript and DOM storage let the page's player script run, and dropping the
        // user-gesture requirement lets the ad video start by itself once loaded.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setGeolocationEnabled(true);
        final String mime = "text/html";
        final String encoding = "utf-8";
        final String ads_code = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "    <head>\n" +
                "        <script src=\"https://cdn.jsdelivr.net/npm/vast-player@latest/dist/vast-player.min.js\"></script>\n" +
                "    </head>\n" +
                "    <body>\n" +
                "        <div id=\"container\"></div>\n" +
                "        <script>\n" +
                "            (function(VASTPlayer) {\n" +
                "                'use strict';\n" +
                "\n" +
                "                var player = new VASTPlayer(document.getElementById('container'));\n" +
                "\n" +
                "                player.once('AdStopped', function() {\n" +
                "                    console.log('Ad finished playback!');\n" +
                "                });\n" +
                "\n" +
                "                player.load(\n" +
                "                    'https://z.cdn.trafficbass.com/load?o=v&z=YOUR_ZONE_ID&random=123456&url=https://movies.example/'\n" +
                "                ).then(function startAd() {\n" +
                "                    return player.startAd();\n" +
                "                }).catch(function(reason) {\n" +
                "                    setTimeout(function() { throw reason; }, 0);\n" +
                "                });\n" +
                "            }(window.VASTPlayer));\n" +
                "        </script>\n" +
                "    </body>\n" +
                "</html>";
        // The base URL gives the inline page an https origin instead of an empty data origin, so
        // the script and ad requests resolve against that site.
        wv.loadDataWithBaseURL("https://movies.example/", ads_code, mime, encoding, "https://movies.example/");
        final SwitchCompat s1 = findViewById(R.id.switch1);
        s1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                // Only switching on acts; switching off does nothing.
                if (isChecked) {
                    DonateButtonPrefs.markDonateButtonShown(Donate.this);
                    //Перезапускаем приложение
                    Intent ii = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ii);
                }

            }
        });
        // Example: with a stored count of 9 the switch stays hidden and the count becomes 10, so
        // the next opening of this screen shows the switch.
        if (AppLaunchCountSettings.getAppLaunchedTime(this) > 9) {
            s1.setVisibility(View.VISIBLE);
        } else {
            s1.setVisibility(View.GONE);
            AppLaunchCountSettings.setAppLaunchedTime(this, AppLaunchCountSettings.getAppLaunchedTime(this)+1);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void on_ads_click(View v) {
        AdsHelper.show(this);
    }

    public void on_qiwi_click(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("http://pay.example/cc"), "text/html");
        startActivity(intent);
        // Opening a payment page counts as one more launch, bringing the switch closer to being
        // shown.
        AppLaunchCountSettings.setAppLaunchedTime(this, AppLaunchCountSettings.getAppLaunchedTime(this)+1);
    }

    public void on_yandex_click(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("http://donate.example/donate"), "text/html");
        startActivity(intent);
        AppLaunchCountSettings.setAppLaunchedTime(this, AppLaunchCountSettings.getAppLaunchedTime(this)+1);
    }

    public void on_pp_click(View v) {
    }

    /**
     * Blank text, text that is not an integer and numbers below 10 each show a toast; for example
     * "5" gives the minimum-amount toast and "abc" fails parseInt and gives the fill-in toast,
     * while the outer catch maps any other failure to that same toast.
     */
    public void on_dn_click(View v) {
        try {
            TextInputEditText summ = findViewById(R.id.donate_summ);
            String value = summ.getText().toString().trim();
            if (value.length() == 0) {
                Toast.makeText(this, "Заполните все поля", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (Integer.parseInt(value) < 10) {
                    Toast.makeText(this, "Сумма не можеть быть меньше 10", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Заполните все поля", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Заполните все поля", Toast.LENGTH_SHORT).show();
        }
    }
}
