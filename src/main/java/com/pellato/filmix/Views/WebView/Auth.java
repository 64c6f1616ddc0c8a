/*
 * Shows the authentication layout and calls CookieCleaner to clear cookies each time the screen is
 * created.
 */
package com.pellato.filmix.Views.WebView;

import app.domain.CookieCleaner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalsanix.khd.app.R;

public class Auth extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        CookieCleaner.clearCookies(Auth.this);
    }
}
