/*
 * Opened with a "shortcut" extra holding a movie as JSON. It builds a Movie from that JSON, passes
 * it to Profile and then finishes. If the JSON fails to parse, Profile is not started, but the
 * loader still finishes. Without the extra it stays open.
 */
package org.pellato.api.views;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.movies.Movie;

import org.json.JSONException;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class ShortcutLoader extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_loader);
        if (getIntent().hasExtra("shortcut")) {
            Intent intent = new Intent(this, Profile.class);
            try {
                JSONObject movieJSON = new JSONObject(getIntent().getExtras().getString("shortcut"));
                Movie movie = new Movie(movieJSON);
                intent.putExtra("movie", movie);
                startActivity(intent);
            } catch (JSONException e) {}
            finish();
        }
    }
}
