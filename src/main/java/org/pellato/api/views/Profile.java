/*
 * Shows the details of one Movie passed in as a serializable "movie" extra and offers actions on
 * it. onCreate reads the movie and calls populateViews, which fills the text fields, hides each
 * panel whose value is null or zero, and splits the actor list into the actors array used by the
 * person dialog. The play, download and cast actions record a default play action and then call
 * VideoSources.startSearch with the titles, year, type and Kinopoisk id taken from the movie. The
 * options menu adds shortcut creation, where loadShortcutIcon loads the poster as a bitmap and
 * passes it to createShortcut, plus sharing, reviews, comments and external links.
 */
package org.pellato.api.views;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import app.domain.TrailerOpener;
import app.movies.Movie;
import app.settings.CastDevices;
import app.settings.DefaultCastPlayerPrefs;
import app.settings.DefaultPlayActionSettings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.IconCompat;

import com.pellato.filmix.Framework.VideoSources;
import com.pellato.filmix.Views.API.Comments;
import com.pellato.filmix.Views.ReviewsFilmix;
import com.pellato.global.views.ImageViewer;
import com.pellato.global.views.TorrentsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.afollestad.materialdialogs.MaterialDialog;

import org.pellato.api.helpers.Api;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import ru.dalsanix.khd.app.R;

public class Profile extends AppCompatActivity {
    /**
     * Set once in onCreate and read by every handler, which therefore relies on onCreate having
     * succeeded.
     */
    public Movie movie;
    /**
     * Actor names for the selection dialog; an empty array means a person click does nothing.
     */
    public String[] actors;

    /**
     * Asks the launcher to pin a shortcut whose id is "id" plus the movie id, so the same movie
     * always maps to the same shortcut id. The shortcut opens ShortcutLoader with the movie's
     * toString as its "shortcut" extra. Launchers without pin support get a toast instead.
     */
    public final void createShortcut(Bitmap icon) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(this, "id" + movie.getId())
                    .setIntent(new Intent(this, ShortcutLoader.class)
                            .setAction(Intent.ACTION_MAIN)
                            .putExtra("shortcut", movie.toString())
                    )
                    .setShortLabel(movie.getName())
                    .setLongLabel(movie.getName())
                    .setIcon(IconCompat.createWithBitmap(icon))
                    .build();
            ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, null);
        } else {
            Toast.makeText(this, R.string.shortcut_launcher_err, Toast.LENGTH_SHORT).show();
        }
    }

    public final void populateViews() {
        setTitle(movie.getName());
        // The English name appears both as the action-bar subtitle and in the subtitle view, and
        // both are skipped when it is null.
        if (movie.getNameEnglish() != null)
            getSupportActionBar().setSubtitle(movie.getNameEnglish());
        ImageView imageView = findViewById(R.id.api_profile_poster);
        Glide
                .with(this)
                .load(movie.getPosterUrl())
                .into(imageView);

        TextView api_profile_title = findViewById(R.id.api_profile_title);
        api_profile_title.setText(movie.getName());

        TextView api_profile_subtitle = findViewById(R.id.api_profile_subtitle);
        if (movie.getNameEnglish() == null)
            api_profile_subtitle.setVisibility(View.GONE);
        else
            api_profile_subtitle.setText(movie.getNameEnglish());

        TextView api_profile_kp = findViewById(R.id.api_profile_kp);
        // A zero rating shows the fixed text "0.0 (0)" without reading the vote count. Otherwise
        // the rating and votes fill "%s (%d)", so 7.5 with 1200 votes gives "7.5 (1200)". The IMDb
        // block below does the same with the test reversed.
        if (movie.getKinopoiskRating() == 0.0d)
            api_profile_kp.setText("0.0 (0)");
        else
            api_profile_kp.setText(String.format(Locale.getDefault(), "%s (%d)", movie.getKinopoiskRating(), movie.getKinopoiskVotes()));

        TextView api_profile_imdb = findViewById(R.id.api_profile_imdb);
        if (movie.getImdbRating() != 0.0d)
            api_profile_imdb.setText(String.format(Locale.getDefault(), "%s (%d)", movie.getImdbRating(), movie.getImdbVotes()));
        else
            api_profile_imdb.setText("0.0 (0)");

        // From here on, each field hides its whole panel when the value is null (or zero, for year
        // and duration) instead of showing an empty row.
        LinearLayout api_profile_country_panel = findViewById(R.id.api_profile_country_panel);
        TextView api_profile_country = findViewById(R.id.api_profile_country);
        if (movie.getCountries() == null)
            api_profile_country_panel.setVisibility(View.GONE);
        else
            api_profile_country.setText(movie.getCountries());

        LinearLayout api_profile_year_panel = findViewById(R.id.api_profile_year_panel);
        TextView api_profile_year = findViewById(R.id.api_profile_year);
        if (movie.getYear() == 0)
            api_profile_year_panel.setVisibility(View.GONE);
        else
            api_profile_year.setText(Integer.toString(movie.getYear()));

        LinearLayout api_profile_directors_panel = findViewById(R.id.api_profile_directors_panel);
        TextView api_profile_directors = findViewById(R.id.api_profile_directors);
        if (movie.getDirector() == null)
            api_profile_directors_panel.setVisibility(View.GONE);
        else
            api_profile_directors.setText(movie.getDirector());

        LinearLayout api_profile_actors_panel = findViewById(R.id.api_profile_actors_panel);
        TextView api_profile_actors = findViewById(R.id.api_profile_actors);
        if (movie.getActors() == null) {
            api_profile_actors_panel.setVisibility(View.GONE);
            actors = new String[]{};
        } else {
            api_profile_actors.setText(movie.getActors());
            // Turns ", " into "," before splitting, so "A, B,C" becomes "A,B,C" and then the three
            // names A, B and C. A null list leaves actors empty, so the dialog is never shown.
            actors = movie.getActors().replace(", ", ",").split(",");
        }

        LinearLayout api_profile_genres_panel = findViewById(R.id.api_profile_genres_panel);
        TextView api_profile_genres = findViewById(R.id.api_profile_genres);
        if (movie.getGenres() == null)
            api_profile_genres_panel.setVisibility(View.GONE);
        else
            api_profile_genres.setText(movie.getGenres());

        LinearLayout api_profile_duration_panel = findViewById(R.id.api_profile_duration_panel);
        TextView api_profile_duration = findViewById(R.id.api_profile_duration);
        if (movie.getTime() == 0)
            api_profile_duration_panel.setVisibility(View.GONE);
        else
            api_profile_duration.setText(Api.formatDuration(movie.getTime()));

        LinearLayout api_profile_translate_panel = findViewById(R.id.api_profile_translate_panel);
        TextView api_profile_translate = findViewById(R.id.api_profile_translate);
        if (movie.getTranslation() == null)
            api_profile_translate_panel.setVisibility(View.GONE);
        else
            api_profile_translate.setText(movie.getTranslation());

        LinearLayout api_profile_added_panel = findViewById(R.id.api_profile_added_panel);
        TextView api_profile_added = findViewById(R.id.api_profile_added);
        if (movie.getReleaseDate() == null)
            api_profile_added_panel.setVisibility(View.GONE);
        else
            api_profile_added.setText(Api.formatDate(movie.getReleaseDate()));

        LinearLayout api_profile_description_panel = findViewById(R.id.api_profile_description_panel);
        TextView api_profile_description = findViewById(R.id.api_profile_description);
        if (movie.getDescription() == null)
            api_profile_description_panel.setVisibility(View.GONE);
        else
            api_profile_description.setText(movie.getDescription());

    }

    /**
     * Loads the poster as a bitmap through Glide's submit, so nothing is drawn into a view; the
     * listener does all the work.
     */
    public final void loadShortcutIcon() {
        String poster_url = movie.getPosterUrl();
        Glide.with(this).asBitmap().load(poster_url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Scales the poster to 128 by 128 pixels for the launcher icon and builds the
                // shortcut; returning true tells Glide that the result was handled.
                Bitmap icon = Bitmap.createScaledBitmap(resource, 128, 128, true);
                createShortcut(icon);
                return true;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure no shortcut is created and no message is shown; returning false
                // leaves Glide's normal failure handling in place.
                return false;
            }
        }).submit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without the extra, or if reading it or filling the views throws, the activity closes at
        // once rather than staying open with missing data.
        if (getIntent().hasExtra("movie")) {
            try {
                movie = (Movie) getIntent().getExtras().getSerializable("movie");
                // Reset before populateViews, which replaces it when the movie has actors.
                actors = new String[]{};
                populateViews();
            } catch (Exception e) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void on_torrent_finder_click(View view) {
        // Passes the name as "q", the English name as "o" (which may be null), the year as text as
        // "y", and an empty "fx".
        Intent intent = new Intent(this, TorrentsApi.class);
        intent.putExtra("q", movie.getName());
        intent.putExtra("o", movie.getNameEnglish());
        intent.putExtra("y", Integer.toString(movie.getYear()));
        intent.putExtra("fx", "");
        startActivity(intent);
    }

    public void on_heart_clicked(View view) {

    }

    public void on_eye_clicked(View view) {

    }

    public void on_check_clicked(View view) {

    }

    public void on_image_clicked(View view) {
        List<String> images = new ArrayList<>();
        // The viewer gets a one-image list holding only the poster URL.
        images.add(movie.getPosterUrl());
        ImageViewer.showImages(this, images);
    }

    public void on_trailer_click(View view) {
        // Without a trailer URL, only a toast is shown.
        if (movie.getTrailerUrl() != null) {
            Api.openTrailer(this, movie.getTrailerUrl(), movie.getName());
        } else {
            Toast.makeText(this, R.string.trailer_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void on_person_click(View view) {
        // The list dialog appears only when populateViews found at least one actor.
        if (actors.length > 0) {
            new MaterialDialog.Builder(this).title(R.string.actors).items(actors).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    text.toString();
                }
            }).show();
        }
    }

    public void on_play_clicked(View view) {
        // Records 0 as the default play action before searching; download records 2 and casting
        // records 1, each followed by the same search call.
        DefaultPlayActionSettings.setDefaultPlayAction(this, 0);
        String orig_title = movie.getName();
        String filmix_search_url = "";
        String kinopoisk_id = Integer.toString(movie.getKinopoiskId());
        // A serial flag of 1 maps to type "S" and any other value to "M". The English title, when
        // present, replaces the name as the original title, while the name is still passed
        // separately.
        String filmix_m_t = movie.getIsSerial() == 1 ? "S" : "M";
        if (movie.getNameEnglish() != null) {
            orig_title = movie.getNameEnglish();
        }
        // The search-URL argument is always empty here and the last argument is null.
        VideoSources.startSearch(this,
                orig_title,
                Integer.toString(movie.getYear()),
                movie.getName(),
                filmix_m_t,
                filmix_search_url,
                kinopoisk_id,
                null
        );
    }

    public void on_episodes_info_click(View view) {

    }

    public void on_download_clicked(View view) {
        // Runs the same search as on_play_clicked and differs only in the recorded play action.
        DefaultPlayActionSettings.setDefaultPlayAction(this, 2);
        String orig_title = movie.getName();
        String filmix_search_url = "";
        String kinopoisk_id = Integer.toString(movie.getKinopoiskId());
        String filmix_m_t = movie.getIsSerial() == 1 ? "S" : "M";
        if (movie.getNameEnglish() != null) {
            orig_title = movie.getNameEnglish();
        }
        VideoSources.startSearch(this,
                orig_title,
                Integer.toString(movie.getYear()),
                movie.getName(),
                filmix_m_t,
                filmix_search_url,
                kinopoisk_id,
                null
        );
    }

    public final void shareMovie() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text formats the name and then the page URL twice into the share_body
        // resource.
        String shareBody = String.format(getString(R.string.share_body), movie.getName(), movie.getPage(), movie.getPage());
        intent.putExtra(Intent.EXTRA_SUBJECT, movie.getName());
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.api_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Built up front from the Kinopoisk id; only the Kinopoisk item below uses it.
        String kp_uri = "kp://filmDetail/" + movie.getKinopoiskId();
        String url = "";
        switch (item.getItemId()) {
            case R.id.api_menu_create_shortcut:
                loadShortcutIcon();
                break;

            case R.id.api_menu_share:
                shareMovie();
                break;

            case R.id.api_menu_reviews:
                url = movie.getPage();
                intent = new Intent(Profile.this, ReviewsFilmix.class);
                intent.putExtra("u", url);
                startActivity(intent);
                break;
            case R.id.api_menu_comments:
                intent = new Intent(Profile.this, Comments.class);
                intent.putExtra("u", String.valueOf(movie.getId()));
                intent.putExtra("t", movie.getName());
                startActivity(intent);
                break;
            case R.id.api_menu_open_site:
                // An id of 0 falls back to the movie's own page; any other id builds a query URL
                // carrying it as the "kp" parameter, so id 123 ends in "?kp=123".
                if (movie.getKinopoiskId() == 0)
                    url = movie.getPage();
                else
                    url = "https://video-portal.example/videos/?" + "kp" + "=" + movie.getKinopoiskId();
                TrailerOpener.openLink(this, url);
                break;
            case R.id.api_menu_open_yt:
                intent = new Intent(Intent.ACTION_VIEW);
                // Searches YouTube with the movie name appended to the results URL.
                intent.setData(Uri.parse("https://www.youtube.com/results?search_query=" + movie.getName()));
                startActivity(intent);
                break;
            case R.id.api_menu_open_kp:
                // With a positive id the app URI is tried first; if starting it throws, for
                // example when no app handles the scheme, the Kinopoisk web page for that id opens
                // instead. Any other id falls back to a site search by name.
                if (movie.getKinopoiskId() > 0) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(kp_uri));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        url = String.format("https://www.kinopoisk.ru/film/%s", movie.getKinopoiskId());
                        TrailerOpener.openLink(this, url);
                    }
                } else {
                    url = String.format("https://www.kinopoisk.ru/index.php?kp_query=%s", movie.getName());
                    TrailerOpener.openLink(this, url);

                }

                break;
            case R.id.api_menu_cast_to_tv:
                String searchOrigTitle = movie.getName();
                String kId = Integer.toString(movie.getKinopoiskId());
                String fType = movie.getIsSerial() == 1 ? "S" : "M";
                if (movie.getNameEnglish() != null) {
                    searchOrigTitle = movie.getNameEnglish();
                }
                // Captured in a local that is never reassigned, so the dialog callback below can
                // use it.
                String addedTitle = searchOrigTitle;

                MaterialDialog.Builder builder;

                // With at least one configured cast device: if casting is available, the search
                // starts at once and break skips the dialog; otherwise the user picks a device,
                // which is stored as the default cast player before the same search runs. With no
                // devices, a dialog says no cast app was found.
                if (CastDevices.getCastDevices(this).size() >= 1) {
                    if (CastDevices.isCastAvailable(this)) {
                        DefaultPlayActionSettings.setDefaultPlayAction(this, 1);
                        VideoSources.startSearch(this,
                                addedTitle,
                                Integer.toString(movie.getYear()),
                                movie.getName(),
                                fType,
                                "",
                                kId,
                                null
                        );
                        break;
                    } else
                        builder = new MaterialDialog.Builder(this)
                                .items(CastDevices.getCastDevices(this))
                                .title(R.string.choose_cast_player)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence item) {
                                        DefaultCastPlayerPrefs.setDefaultCastPlayer(Profile.this, item.toString());
                                        DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 1);
                                        VideoSources.startSearch(Profile.this,
                                                addedTitle,
                                                Integer.toString(movie.getYear()),
                                                movie.getName(),
                                                fType,
                                                "",
                                                kId,
                                                null
                                        );
                                    }
                                });
                } else
                    builder = new MaterialDialog.Builder(this)
                            .content(R.string.cast_to_tv_not_found_message_text)
                            .positiveText(R.string.ok_button)
                            .title(R.string.cast_app_not_found);
                // Shows whichever dialog the branches above built; the direct-cast path never
                // reaches this line.
                builder
                        .show();
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        // Items handled above also return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }
}
