package net.pellato.Views;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Views.Others.Kinopoisk;
import com.pellato.hdrezka.views.Profile;

/**
 * Title page of the older new_main UI for the item "u". Items carry the prefix of the catalog
 * they come from, as the last-item store keeps them: "kp_" + Kinopoisk id, "r_" + Rezka page,
 * anything else a site post. The item opens on that catalog's title page, as the side menu's
 * "last film" of the main screen does, and this screen closes.
 */
public class new_profile extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String item = getIntent().getStringExtra("u");
        // Without a "u" extra nothing is opened, but the screen still closes.
        if (item != null) {
            Intent intent;
            if (item.startsWith("kp_")) {
                intent = new Intent(this, Kinopoisk.class);
                // substring(3) drops the "kp_" prefix, so "kp_301" opens Kinopoisk with id "301".
                intent.putExtra("id", item.substring(3));
            } else if (item.startsWith("r_")) {
                intent = new Intent(this, Profile.class);
                // substring(2) drops "r_", so "r_abc" passes "abc".
                intent.putExtra("u", item.substring(2));
            } else {
                intent = new Intent(this, com.pellato.fx.API.Profile.class);
                intent.putExtra("u", item);
            }
            startActivity(intent);
        }
        // This runs on every path, so the screen never stays on the back stack.
        finish();
    }
}
