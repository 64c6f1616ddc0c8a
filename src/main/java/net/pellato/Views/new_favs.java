/*
 * Shows one of three local lists, picked by extra "i", or forwards a signed-in site user to the
 * site's own list screen. Each stored item is a JSON string whose "id" prefix decides which title
 * page a tap opens. Back and up both go through goBack, which reads the static fromLauncher and
 * fromLeft flags set in onCreate to decide what to reopen before closing.
 */
package net.pellato.Views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Views.Others.Kinopoisk;
import com.pellato.filmix.Views.Sync.Favourites;
import com.pellato.filmix.Views.Sync.LastSeen;
import com.pellato.fx.FilmixMain;
import com.pellato.global.frameworks.App;

import org.json.JSONObject;

import app.settings.FavouritesDatabase;
import app.settings.AppCatalogPrefs;
import app.settings.AppThemePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.HistoryDatabase;
import app.settings.NextListStore;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.SplashScreen;

import ui.film.FavsAdapter;

/**
 * The user's lists: bookmarks (extra "i" = 0), watch-later (1) and viewing history (2), titled by
 * extra "t". A signed-in site user gets the site's lists (Sync.Favourites / Sync.LastSeen), as the
 * TV channels do; everyone else gets the local stores. Items are keyed by catalog: "kp_" Kinopoisk
 * id, "r_" Rezka page (its link), "f_" site post id.
 */
public class new_favs extends AppCompatActivity {
    /**
     * Static, so both flags outlive this activity and are shared by every instance. They change
     * only when an opening carries a "from" extra.
     */
    public static Boolean fromLauncher = false;
    public static Boolean fromLeft = false;
    public String[] items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        int list = getIntent().getIntExtra("i", 0);
        // Both checks must pass. The extras are copied so the site screen gets the same "i" and
        // "t"; list 2 opens LastSeen, while 0 and 1 both open Favourites. Returning here skips
        // setContentView for a screen that is closing.
        if (FilmixUserHasPrefs.getFilmixUserHas(this) && Auth.isLoggedIn(this)) {
            Intent intent = new Intent(this, list == 2 ? LastSeen.class : Favourites.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_new_favs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("t"));
        if (getIntent().hasExtra("from")) {
            fromLauncher = getIntent().getStringExtra("from").equals("launcher");
            fromLeft = getIntent().getStringExtra("from").equals("left");
        }
        // An "i" outside 0 to 2 leaves items null, which the following check turns into an empty
        // list.
        switch (list) {
            case 0:
                items = FavouritesDatabase.getAll();
                break;
            case 1:
                items = NextListStore.getNextList();
                break;
            case 2:
                items = HistoryDatabase.getHistory();
                break;
        }
        // The stores return null for an empty list.
        if (items == null) items = new String[0];
        ListView listView = findViewById(R.id.new_favs_list);
        // The empty view shows the new_favs_empty text whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.new_favs_empty));
        listView.setAdapter(new FavsAdapter(this, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Each item is parsed only on tap. A string that is not JSON, or that lacks
                    // "id" (or "link" for Rezka items), throws, and the tap opens nothing.
                    JSONObject item = new JSONObject(items[position]);
                    String key = item.getString("id");
                    Intent intent;
                    // Example: "kp_301" opens Kinopoisk with id "301"; an "r_" item opens the
                    // Rezka page at its "link" field. "f_512" opens the site post "512", and an id
                    // with no known prefix is passed whole.
                    if (key.startsWith("kp_")) {
                        intent = new Intent(new_favs.this, Kinopoisk.class);
                        intent.putExtra("id", key.substring(3));
                    } else if (key.startsWith("r_")) {
                        intent = new Intent(new_favs.this, com.pellato.hdrezka.views.Profile.class);
                        intent.putExtra("u", item.getString("link"));
                    } else {
                        intent = new Intent(new_favs.this, com.pellato.fx.API.Profile.class);
                        intent.putExtra("u", key.startsWith("f_") ? key.substring(2) : key);
                    }
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
        ((TextView) findViewById(R.id.new_favs_empty)).setText(R.string.new_favs_empty);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public boolean onSupportNavigateUp() {
        goBack();
        return true;
    }

    /**
     * Like the site lists: back reopens the splash for a launcher entry, or the catalog's main
     * screen when the list was opened in its place (catalogs 0 and 3).
     */
    public final void goBack() {
        // The two checks are independent. A launcher entry reopens the splash; a side-menu entry
        // reopens FilmixMain only for catalogs 0 and 3. finish runs in every case.
        if (fromLauncher) {
            startActivity(new Intent(this, SplashScreen.class));
        }
        if (fromLeft) {
            int catalog = AppCatalogPrefs.getAppCatalog(App.getPellatoContext());
            if (catalog == 0 || catalog == 3) {
                startActivity(new Intent(this, FilmixMain.class));
            }
        }
        finish();
    }
}
