/*
 * Routes an incoming data URI to another screen by its query parameters, then finishes so that it
 * stays only a pass-through. The "cat" parameter wins first and selects history or favorites in
 * new_favs, or the news or tops section through SplashScreen. Failing that, "id" opens a Kinopoisk
 * screen when "catalog" is "kp", or a Profile screen when the saved app catalog is 0 or 3.
 * "rezka_uri" opens the hdrezka Profile. Any URI without a recognised route shows a toast and
 * closes.
 */
package com.pellato.global.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppCatalogPrefs;

import com.pellato.global.frameworks.App;

import net.pellato.Views.new_favs;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.SplashScreen;

public class Catalizator extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalizator);
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                Uri u = getIntent().getData();
                if (u.getQueryParameterNames().contains("cat")) {
                    // For example, "?cat=favs" opens new_favs with index 0, and "?cat=history"
                    // opens it with index 2.
                    switch (u.getQueryParameter("cat")) {
                        case "history": {
                            Intent intent = new Intent(this, new_favs.class);
                            intent.putExtra("t", getResources().getString(R.string.history));
                            intent.putExtra("i", 2);
                            // The "from" extra marks these launches as coming from outside the
                            // app's own navigation.
                            intent.putExtra("from", "launcher");
                            launchAndFinish(intent);
                            break;
                        }
                        case "favs": {
                            Intent intent = new Intent(this, new_favs.class);
                            intent.putExtra("t", getResources().getString(R.string.favs));
                            intent.putExtra("i", 0);
                            intent.putExtra("from", "launcher");
                            launchAndFinish(intent);
                            break;
                        }
                        case "news": {
                            // News and tops go through the splash screen, which receives the
                            // section in its "cat" extra.
                            Intent intent = new Intent(Catalizator.this, SplashScreen.class);
                            intent.putExtra("cat", "news");
                            launchAndFinish(intent);
                            break;
                        }
                        case "tops": {
                            Intent intent = new Intent(Catalizator.this, SplashScreen.class);
                            intent.putExtra("cat", "tops");
                            launchAndFinish(intent);
                            break;
                        }

                        default: {
                            finishWithUnknownAction();
                            break;
                        }
                    }
                } else if (u.getQueryParameterNames().contains("id")) {
                    // When a catalog is given, only "kp" is handled; every other catalog value
                    // ends the method here.
                    if (u.getQueryParameterNames().contains("catalog")) {
                        if (!u.getQueryParameter("catalog").equals("kp")) {
                            return;
                        } else {
                            String id = u.getQueryParameter("id");
                            Intent intent;
                            intent = new Intent(this, com.pellato.filmix.Views.Others.Kinopoisk.class);
                            // Underscores are stripped from the id, so "_123_" becomes "123".
                            intent.putExtra("id", id.replace("_", ""));
                            launchAndFinish(intent);
                            return;
                        }
                    }
                    String id = u.getQueryParameter("id");
                    Intent intent;
                    // Catalogs 0 and 3 both open the same Profile class with the raw id in the "u"
                    // extra.
                    if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 0) {
                        intent = new Intent(this, com.pellato.fx.API.Profile.class);
                    } else if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 3) {
                        intent = new Intent(this, com.pellato.fx.API.Profile.class);
                    } else {
                        return;
                    }

                    intent.putExtra("u", id);
                    launchAndFinish(intent);
                } else if (u.getQueryParameterNames().contains("rezka_uri")) {
                    String id = u.getQueryParameter("rezka_uri");
                    Intent intent = new Intent(this, com.pellato.hdrezka.views.Profile.class);
                    intent.putExtra("u", id);
                    launchAndFinish(intent);
                } else {
                    finishWithUnknownAction();
                }
            } else {
                finishWithUnknownAction();
            }
        } else {
            finishWithUnknownAction();
        }
    }

    /**
     * Used for every input that has no route, so the user gets a message instead of a blank
     * screen.
     */
    public final void finishWithUnknownAction() {
        Toast.makeText(this, getString(R.string.unknown_action_exit_app), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Finishing after the launch keeps this routing screen out of the back stack.
     */
    public final void launchAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }
}
