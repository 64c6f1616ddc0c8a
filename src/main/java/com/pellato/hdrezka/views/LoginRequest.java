/*
 * Shows a fixed instruction screen with two public methods taking a View, the signature used for
 * click handlers set in the layout. on_copy puts a fixed email address on the clipboard and
 * confirms with a toast. on_email opens a mail app with the recipient, subject and body filled in.
 */
package com.pellato.hdrezka.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppThemePrefs;

import ru.dalsanix.khd.app.R;

public class LoginRequest extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_actionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_request);

        setTitle("Инструкция");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void on_copy(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);;
        // The clip label "email" is the description shown with the clip; the text part is the
        // address itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("email", "mirror@hdrezka.org"));
        Toast.makeText(this, "Email адрес скопирован!", Toast.LENGTH_SHORT).show();
    }

    public void on_email(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare "mailto:" URI limits the match to email apps, and the
        // recipient goes in EXTRA_EMAIL.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"mirror@hdrezka.org"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Запрос на получение зеркала сайта HDREZKA");
        intent.putExtra(Intent.EXTRA_TEXT, "Актуальное зеркало сайта HDREZKA");

        // resolveActivity returns null when no installed app handles the intent. In that case
        // nothing starts and startActivity cannot throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
