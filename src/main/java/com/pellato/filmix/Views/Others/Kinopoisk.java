package com.pellato.filmix.Views.Others;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import app.domain.DeviceType;
import app.domain.DomainUpdater;
import app.domain.TrailerFinder;
import app.domain.TrailerOpener;
import app.ads5.AdManager;
import app.misc.NetworkClients;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;

import tracking.Tracker;

import analytics.Analytics;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.pellato.filmix.Framework.VideoSources;
import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Views.API.Comments;
import com.pellato.fx.FilmixMain;
import com.pellato.filmix.Views.Persons;
import com.pellato.filmix.Views.ReviewsFilmix;
import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.Library;
import com.pellato.global.views.ImageViewer;
import com.pellato.global.views.TorrentsApi;
import com.pellato.hdrezka.views.RezkaMain;

import java.io.IOException;
import java.util.ArrayList;

import app.settings.AppCatalogPrefs;
import app.settings.AppThemePrefs;
import app.settings.AutoSetCheckedPrefs;
import app.settings.CastDevices;
import app.settings.DefaultCastPlayerPrefs;
import app.settings.DefaultPlayActionSettings;
import app.settings.DisableImagesPrefs;
import app.settings.FavouritesDatabase;
import app.settings.HistoryDatabase;
import app.settings.KidsAge18Control;
import app.settings.KidsAge6Control;
import app.settings.KidsAnimeControlSettings;
import app.settings.KidsControlAge12Prefs;
import app.settings.KidsControlAge16Prefs;
import app.settings.KidsControlActionPrefs;
import app.settings.KidsControlStatePrefs;
import app.settings.KidsEroControlSettings;
import app.settings.KidsFantasyControlSettings;
import app.settings.KidsHorrorControlSettings;
import app.settings.KidsPinPrefs;
import app.settings.KidsTrillerPrefs;
import app.settings.LastItemDatabase;
import app.settings.NextListStore;
import app.settings.ProxySettings;
import app.settings.StorageHelper;
import app.settings.TextSizePrefs;
import app.settings.VideoDisableFrom;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Request;
import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.Views.UpdaterView;

/**
 * Activity whose layout callbacks (on_*_clicked and similar) are bound by name from the layout, so
 * renaming them breaks the buttons.
 */
public class Kinopoisk extends AppCompatActivity {

    /**
     * Toggle icons for favourites, the next-to-watch list and history; onCreate binds them and
     * loadFilm sets their first state from the stores.
     */
    public ImageView heartButton, eyeButton, checkButton;
    /**
     * Film data taken from the Kinopoisk response. Each stays null when its JSON key is missing,
     * and the play, cast and download handlers fall back from originalTitle to filmTitle.
     */
    public String filmTitle, posterUrl, searchName, infoHtml, genres, originalTitle, storageKey, year, pinCode;
    /**
     * Static list of poster URLs for the image viewer. loadFilm replaces it on each response and
     * adds at most one URL, none when images are disabled.
     */
    public static ArrayList<String> posterUrls;
    /**
     * "M" when the response type is FILM or has no type, "S" for anything else; passed to
     * VideoSources.startSearch.
     */
    public String mediaType;
    /**
     * Static, so every instance of this activity shares it. onCreate or resolveFilmId sets it
     * before loadFilm reads it.
     */
    public static String filmId = "666";
    /**
     * Static trailer link read by on_trailer_click: null means search for one, the text "null"
     * means none was found.
     */
    public static String trailerUrl;
    /**
     * True only when the intent extra "from" equals "splash"; the back and up handlers then open a
     * catalog screen first.
     */
    public boolean fromSplash;
    /**
     * Copy of filmId taken when loadFilm starts; comments, reviews and analytics use it.
     */
    public String itemId;
    /**
     * Indeterminate progress dialog shown in onCreate and dismissed when the film request succeeds
     * or fails, or when the activity is destroyed.
     */
    public MaterialDialog loadingDialog;

    /**
     * Blocks the screen with a PIN prompt. Cancelling it closes the activity, and typing the PIN
     * stored in pinCode dismisses it.
     */
    public final void showPinDialog() {
        View pin_view = getLayoutInflater().inflate(R.layout.activity_kids_control, null, false);
        // Cancelling the dialog (back key or outside tap) finishes the activity, so the film
        // cannot be viewed without the PIN.
        AlertDialog pin_dialog = new AlertDialog.Builder(this)
                .setView(pin_view).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }
                }).show();
        // Keeps the soft keyboard visible so the PIN can be typed straight away, including on TV
        // remotes.
        pin_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        TextInputEditText pinView = pin_view.findViewById(R.id.kids_control_pinview);
        pinView.requestFocus();
        pinView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only editor action code 6 checks the PIN. Other actions fall through and return
                // false, so the default handling still runs.
                if (i == 6) {
                    // Compared case-insensitively with pinCode. A wrong entry shows a toast and
                    // leaves the dialog open.
                    if (textView.getText().toString().equalsIgnoreCase(pinCode)) {
                        if (pin_dialog.isShowing()) {
                            pin_dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(Kinopoisk.this, getString(R.string.wrong_pin_code), Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the editor go on with its own handling of the action.
                return false;
            }
        });
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Dismisses as soon as the typed text matches, so no confirm key is needed. A
                // partial PIN leaves the dialog open.
                if (charSequence.toString().equalsIgnoreCase(pinCode)) {
                    if (pin_dialog.isShowing()) {
                        pin_dialog.dismiss();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Marks the film as watched, but only when the auto-check setting is on; the play, cast and
     * download paths call it.
     */
    public final void markChecked() {
        if (AutoSetCheckedPrefs.getAutoSetChecked(this)) {
            // An existing entry is removed first, so the save below stores a fresh copy with the
            // current title, poster and genres.
            if (HistoryDatabase.hasHistoryItem(storageKey)) {
                HistoryDatabase.removeHistoryItem(storageKey);
            }
            // The two "0" values and the "Filmix" tag match what on_check_clicked writes, so both
            // paths store the same shape of entry.
            HistoryDatabase.saveHistoryItem(storageKey, storageKey, posterUrl, genres, infoHtml, filmTitle, "0", "0", "Filmix");
            checkButton.setImageResource(R.drawable.check_all);
        }
    }

    /**
     * Applies the user's text size to the detail labels and the play button.
     */
    public final void applyTextSizes() {
        try {
            boolean is_not_tv = (!DeviceType.isAndroidTv(this));
            // Runs only on non-TV devices and when the stored size differs from 14, which is
            // treated as the default and left as the layout sets it.
            boolean enable_themes = is_not_tv & (TextSizePrefs.getTextSize(this) != 14.0F);
            if (enable_themes) {
                ((TextView) findViewById(R.id.filmix_api_subtitle)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_quality)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_serials_status)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_added_episodes)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_country_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_country)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_year_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_year)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_directors_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_directors)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_actors_headers)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_actors)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_genres_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_genres)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_duration_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_duration)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_translate_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_translate)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_added_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_added)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_description_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_description)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_api_quality)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(R.id.filmix_play_btn)).setTextSize(TextSizePrefs.getTextSize(this));
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Asks the launcher to pin a home-screen shortcut that reopens this activity for the current
     * film.
     */
    public final void createShortcut(Bitmap icon) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {

            // The shortcut id is "id" + storageKey, and its intent carries filmId as the "id"
            // extra. onCreate reads that extra first, so the shortcut skips all URL parsing.
            ShortcutManagerCompat.requestPinShortcut(this, new ShortcutInfoCompat.Builder(this, "id" + storageKey).setIntent(
                    new Intent(this, Kinopoisk.class)
                            .setAction(Intent.ACTION_MAIN)
                            .putExtra("id", filmId)
            ).setShortLabel(filmTitle).setLongLabel(filmTitle).setIcon(IconCompat.createWithBitmap(icon)).build(), null);
        } else {
            Toast.makeText(this, R.string.shortcut_launcher_err, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the poster as a bitmap and turns it into the shortcut icon once it arrives; it needs
     * posterUrl, which loadFilm sets.
     */
    public final void loadPosterForShortcut() {
        String img_url = posterUrl;
        // A path starting with "/" is relative, so the current mirror domain is put in front;
        // "/img/1.jpg" becomes the mirror host followed by "/img/1.jpg".
        if (img_url.startsWith("/")) {
            img_url = String.format("%s%s", DomainUpdater.getMirrorDomain(this), img_url);
        }
        Glide.with(this).asBitmap().load(img_url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Launcher icons are scaled to 128 by 128 pixels with filtering, whatever the
                // poster size.
                Bitmap icon = Bitmap.createScaledBitmap(resource, 128, 128, true);
                createShortcut(icon);
                // Returning true marks the resource as handled; submit() has no view target, so
                // the listener is the only consumer.
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On a failed load no shortcut is made and nothing is shown to the user.
                return false;
            }
        }).submit();
    }

    /**
     * Opens the system share sheet with the title and a kinopoisk.ru film link.
     */
    public final void shareFilm() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // share_body takes three arguments: the title, the film URL and an empty third value.
        String shareBody = String.format(getString(R.string.share_body), filmTitle, "https://kinopoisk.ru/film/" + filmId, "");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, filmTitle);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
    }

    public final void resolveFilmId(final String url) {
        // At this point filmId still holds the raw link from the intent, so that is what gets
        // tracked.
        Tracker.track(this, filmId);
        NetworkClients.createSimpleClient().newCall(
                (new Request.Builder()).url(url)
                        .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("else", e.getMessage() + "/");
                        Toast.makeText(Kinopoisk.this, R.string.unable_to_find_kpid, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String html = response.body().string();
                            // Any failure (no link in the page, a bad body or a network error)
                            // shows the same toast and closes the activity.
                            if (html.contains("kp://filmDetail/")) {
                                // the id runs from the deep link prefix up to the closing quote
                                String threeChars = html.substring(html.indexOf("kp://filmDetail/") + 16);
                                String threeChars4 = threeChars.substring(0, threeChars.indexOf("\""));
                                filmId = threeChars4.trim();
                                loadFilm();

                            } else {
                                Log.e("else", html);
                                Toast.makeText(Kinopoisk.this, R.string.unable_to_find_kpid, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (Exception e) {
                            Log.e("ex", e.getMessage() + "/");
                            Toast.makeText(Kinopoisk.this, R.string.unable_to_find_kpid, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the film for filmId: it first syncs the toggle icons from local storage, then fetches
     * the JSON and fills the screen on the UI thread.
     */
    public final void loadFilm() {
        itemId = filmId;
        // Keys in history, the next list and favourites are "kp_" plus the id (for example
        // "kp_435"), which keeps them apart from other catalogs' entries.
        storageKey = "kp_" + itemId;
        // The last opened item is recorded before the network call, so it is saved even if loading
        // fails.
        LastItemDatabase.setLastItem(storageKey);
        if (HistoryDatabase.hasHistoryItem(storageKey)) {
            checkButton.setImageResource(R.drawable.check_all);
        }
        if (NextListStore.hasNextListItem(storageKey)) {
            eyeButton.setImageResource(R.drawable.eye_light);
        }
        if (FavouritesDatabase.contains(storageKey)) {
            heartButton.setImageResource(R.drawable.a_heart);
        }
        // Film data plus rating comes from the unofficial Kinopoisk API, with the key sent in the
        // X-API-KEY header.
        NetworkClients.createSimpleClient().newCall(
                (new Request.Builder()).url(
                        String.format("https://kinopoiskapiunofficial.tech/api/v2.1/films/%s?append_to_response=RATING", filmId))
                        .header("X-API-KEY", "YOUR_API_KEY")
                        .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request closes the activity after a toast, since the screen has
                        // nothing to show.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(Kinopoisk.this, R.string.kp_data_err, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        try {
                            String json = response.body().string();
                            // posterUrls is rebuilt for each response so the image viewer never
                            // shows posters from an earlier film.
                            posterUrls = new ArrayList<>();
                            // Fields are read from the "data" object, while the ratings and
                            // creators further down are read from the top-level object.
                            JSONObject filmItem = new JSONObject(json).getJSONObject("data");
                            if (filmItem.has("nameRu")) {
                                String title = filmItem.getString("nameRu");
                                filmTitle = title;
                                // The plain title is what the YouTube search (encoded there), the
                                // torrent screen and VideoSources receive. It stays null if
                                // "nameRu" is missing.
                                searchName = ProxySettings.Encoder.encode(title);
                                Kinopoisk.this.setTitle(title);
                                ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_title)).setText(title);
                            }
                            if (filmItem.has("nameEn")) {
                                String enTitle = filmItem.getString("nameEn");
                                Kinopoisk.this.getSupportActionBar().setSubtitle(enTitle);
                                originalTitle = filmItem.getString("nameEn");
                                if (enTitle != null) {
                                    ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_subtitle)).setText(enTitle.replace("null", ""));
                                }
                            }
                            if (filmItem.has("year")) {
                                String yearItem = filmItem.getString("year");
                                year = yearItem;
                                infoHtml = "Год: " + year + "<br/>";
                                ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_year)).setText(yearItem.replace("null", ""));
                            }
                            // These three calls run right after the title and year are parsed, so
                            // they get null for either field when its key was missing.
                            Auth.showPlayer(Kinopoisk.this, filmTitle, year);
                            // The ivi and Okko lookups run in parallel and only reveal their
                            // partner cards when a match is found.
                            runIviSearch(filmTitle, year);
                            runOkkoSearch(filmTitle, year);
                            // Country names are joined with ", ", so [{country: A}, {country: B}]
                            // shows "A, B". An explicit JSON null is skipped.
                            if (filmItem.has("countries") && filmItem.isNull("countries") == false) {
                                JSONArray countryJSONArray = filmItem.getJSONArray("countries");
                                StringBuilder countries = new StringBuilder();
                                for (int l = 0; l < countryJSONArray.length(); l++) {
                                    JSONObject countryJSON = countryJSONArray.getJSONObject(l);
                                    countries.append(countryJSON.getString("country"));
                                    if (l < countryJSONArray.length() - 1) {
                                        countries.append(", ");
                                    }
                                }
                                ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_country)).setText(countries.toString());
                            }
                            // Set to "" before parsing so the kids-control genre checks below
                            // never see null.
                            genres = "";
                            if (filmItem.has("genres") && filmItem.isNull("genres") == false) {
                                JSONArray genreJsonArray = filmItem.getJSONArray("genres");
                                StringBuilder genres_list = new StringBuilder();
                                for (int l = 0; l < genreJsonArray.length(); l++) {
                                    JSONObject genreJSON = genreJsonArray.getJSONObject(l);
                                    genres_list.append(genreJSON.getString("genre"));
                                    if (l < genreJsonArray.length() - 1) {
                                        genres_list.append(", ");
                                    }

                                }
                                genres = genres_list.toString();
                                ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_genres)).setText(genres_list.toString());
                            }
                            if (filmItem.has("description")) {
                                String description = filmItem.getString("description");
                                ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_description)).setText(description.replace("null", ""));
                            }
                            // With images disabled the poster view is hidden and posterUrl and
                            // posterUrls stay empty.
                            if (DisableImagesPrefs.getDisableImages(App.getPellatoContext())) {
                                ((ImageView) Kinopoisk.this.findViewById(R.id.filmix_api_poster)).setVisibility(View.GONE);
                            } else {
                                if (filmItem.has("posterUrlPreview")) {
                                    String posterArt = filmItem.getString("posterUrlPreview");
                                    posterUrls.add(posterArt);
                                    Glide.with(Kinopoisk.this).load(posterArt).into(((ImageView) Kinopoisk.this.findViewById(R.id.filmix_api_poster)));
                                    posterUrl = posterArt;
                                } else {
                                    // Without a preview URL the poster is built from the film id
                                    // on the Kinopoisk static image host.
                                    String posterArt = "https://st.kp.yandex.net/images/film_iphone/iphone360_" + filmId + ".jpg";
                                    posterUrls.add(posterArt);
                                    Glide.with(Kinopoisk.this).load(posterArt).into(((ImageView) Kinopoisk.this.findViewById(R.id.filmix_api_poster)));
                                    posterUrl = posterArt;
                                }
                            }
                            // mpaa starts as "", so when the key is missing none of the age checks
                            // below match.
                            String mpaa = "";
                            if (filmItem.has("ratingAgeLimits")) {
                                mpaa = filmItem.getString("ratingAgeLimits");
                                TextView mpaaView = ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_mpaa));
                                if (mpaa != null) {
                                    mpaaView.setText(mpaa.replace("null", ""));
                                    Kinopoisk.this.findViewById(R.id.filmix_api_mpaa_panel).setVisibility(View.VISIBLE);
                                }
                            }
                            // Each flag needs both its parental setting on and a match: the adult
                            // or erotica, thriller, action or crime, sci-fi or fantasy, horror or
                            // anime genre names in the lower-cased genre list.
                            boolean ero = KidsEroControlSettings.getKidsControlEro() & (genres.toLowerCase().contains("для взрослых") | genres.toLowerCase().contains("эротика"));
                            boolean triller = KidsTrillerPrefs.isKidsTriller() & genres.toLowerCase().contains("триллер");
                            boolean action = KidsControlActionPrefs.getKidsControlAction() & (genres.toLowerCase().contains("боевик") | genres.toLowerCase().contains("криминал"));
                            boolean fantasy = KidsFantasyControlSettings.getKidsControlFantasy() & (genres.toLowerCase().contains("фантастика") | genres.toLowerCase().contains("фэнтези"));
                            boolean horror = KidsHorrorControlSettings.getKidsControlHorror() & genres.toLowerCase().contains("ужасы");
                            boolean anime = KidsAnimeControlSettings.getKidsControlAnime() & genres.toLowerCase().contains("аниме");
                            boolean my_six = KidsAge6Control.getKidsAge6() & mpaa.equalsIgnoreCase("6");
                            boolean my_sw = KidsControlAge12Prefs.getKidsControlAge12() & mpaa.equalsIgnoreCase("12");
                            boolean my_sixtin = KidsControlAge16Prefs.getKidsControlAge16() & mpaa.equalsIgnoreCase("16");
                            boolean dev_eighteen = KidsAge18Control.getKidsAge18() & mpaa.equalsIgnoreCase("18");
                            // kids control: ask for the PIN when any enabled genre or age filter matches
                            if (KidsControlStatePrefs.getKidsControlState(Kinopoisk.this) && (dev_eighteen | my_sixtin | ero | triller | action | fantasy | horror | anime | my_six | my_sw)) {
                                showPinDialog();
                            }
                            if (filmItem.has("filmLength")) {
                                String dur = filmItem.getString("filmLength");
                                ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_duration)).setText(dur.replace("null", ""));
                            }

                            // For example a type of "TV_SERIES" gives "S", and "film" gives "M"
                            // because the comparison ignores case.
                            if (filmItem.has("type")) {
                                if (filmItem.getString("type").equalsIgnoreCase("FILM")) {
                                    mediaType = "M";
                                } else {
                                    mediaType = "S";
                                }
                            } else {
                                mediaType = "M";
                            }
                            // The body is parsed again as a whole because the ratings and creators
                            // sit beside "data", not inside it.
                            JSONObject MainObject = new JSONObject(json);
                            try {
                                // Shown as "rating (votes)". Literal null values read as text
                                // become "0", and a missing rating object just leaves the field
                                // unchanged.
                                String imdb = String.format("%s (%s)", MainObject.getJSONObject("rating").getString("ratingImdb"), MainObject.getJSONObject("rating").getString("ratingImdbVoteCount"));
                                ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_imdb)).setText(imdb.replace("null", "0"));
                            } catch (Exception e) {
                                // ignored
                            }
                            try {
                                String kpData = String.format("%s (%s)", MainObject.getJSONObject("rating").getString("rating"), MainObject.getJSONObject("rating").getString("ratingVoteCount"));
                                ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_kp)).setText(kpData.replace("null", "0"));
                            } catch (Exception e) {
                                // ignored
                            }
                            try {
                                JSONArray creators = MainObject.getJSONArray("creators");
                                StringBuilder actors_r = new StringBuilder();
                                // creators is an array of arrays of people. Every entry whose
                                // professionKey is "actor" is added, whichever group it is in.
                                for (int i = 0; i < creators.length(); i++) {
                                    JSONArray creatorObjects = creators.getJSONArray(i);
                                    for (int k = 0; k < creatorObjects.length(); k++) {
                                        if (creatorObjects.getJSONObject(k).getString("professionKey").equalsIgnoreCase("actor")) {
                                            // A separator goes before each name, so [A, B] builds
                                            // ", A, B"; the leading comma is cut below, which
                                            // gives "A, B".
                                            actors_r.append(", ");
                                            actors_r.append(creatorObjects.getJSONObject(k).getString("nameRU"));
                                        }
                                    }
                                }
                                String actors_tmp = actors_r.toString();
                                if (actors_tmp.startsWith(",")) {
                                    actors_tmp = actors_tmp.substring(1).trim();
                                }
                                ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_actors)).setText(actors_tmp);
                            } catch (Exception e) {
                                // ignored
                            }
                            try {
                                JSONArray creators = MainObject.getJSONArray("creators");
                                StringBuilder directors_r = new StringBuilder();
                                for (int i = 0; i < creators.length(); i++) {
                                    JSONArray creatorObjects = creators.getJSONArray(i);
                                    for (int k = 0; k < creatorObjects.length(); k++) {
                                        if (creatorObjects.getJSONObject(k).getString("professionKey").equalsIgnoreCase("director")) {
                                            directors_r.append(", ");
                                            directors_r.append(creatorObjects.getJSONObject(k).getString("nameRU"));
                                        }
                                    }
                                }
                                String directors_tmp = directors_r.toString();
                                if (directors_tmp.startsWith(",")) {
                                    directors_tmp = directors_tmp.substring(1).trim();
                                }
                                ((TextView) Kinopoisk.this.findViewById(R.id.filmix_api_directors)).setText(directors_tmp);
                            } catch (Exception e) {
                                // ignored
                            }
                            // Catalog-only parts of the shared profile layout (added date, user
                            // votes, translation, comments) are hidden because Kinopoisk has no
                            // data for them.
                            Kinopoisk.this.findViewById(R.id.filmix_api_added).setVisibility(View.GONE);
                            try {
                                Kinopoisk.this.findViewById(R.id.filmix_api_added_header).setVisibility(View.GONE);
                            } catch (Exception e) {
                                // ignored
                            }
                            try {
                                Kinopoisk.this.findViewById(R.id.filmix_api_user_votes_header).setVisibility(View.GONE);
                            } catch (Exception e) {
                                // ignored
                            }
                            try {
                                Kinopoisk.this.findViewById(R.id.filmix_api_user_votes_panel).setVisibility(View.GONE);
                            } catch (Exception e) {
                                // ignored
                            }
                            try {
                                Kinopoisk.this.findViewById(R.id.filmix_api_translate_header).setVisibility(View.GONE);
                            } catch (Exception e) {
                                // ignored
                            }
                            try {
                                Kinopoisk.this.findViewById(R.id.filmix_api_comments_btn_panel).setVisibility(View.GONE);
                            } catch (Exception e) {
                                // ignored
                            }
                            try {
                                ((LinearLayout) Kinopoisk.this.findViewById(R.id.filmix_profile_play_btn_tv)).requestFocus();
                            } catch (Exception e) {
                                // ignored
                            }
                            Kinopoisk.this.findViewById(R.id.filmix_api_translate).setVisibility(View.GONE);
                        } catch (Exception e) {
                            // Any parsing error logs the whole stack trace, then shows the
                            // data-error toast and closes the screen.
                            for (int i = 0; i < e.getStackTrace().length; i++) {
                                Log.e("STCK " + i, e.getStackTrace()[i].toString());
                            }
                            Log.e("ERROR", e.getMessage() + " / ");
                            Toast.makeText(Kinopoisk.this, R.string.kp_data_err, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles the result of the storage-permission screen started under request code 2296.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only on Android 11 and above, once all-files access is granted, are the app folders
        // created. Otherwise a toast says storage access is needed to keep offline bookmarks and
        // history.
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    StorageHelper.createAppFolders();
                } else {
                    Toast.makeText(this, "Чтобы сохранить офлайн закладки, историю и всякие данные нужно дать разрешения на память!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * When this screen was opened from the splash there is nothing behind it, so the catalog
     * chosen in settings is started before going back.
     */
    @Override
    public void onBackPressed() {
        if (fromSplash) {
            Intent intent;
            // Catalog 0 opens FilmixMain without proxy and catalog 2 opens RezkaMain. Any other
            // value opens nothing and only the normal back runs.
            if (AppCatalogPrefs.getAppCatalog(this) == 0) {
                intent = new Intent(Kinopoisk.this, FilmixMain.class);
                intent.putExtra("use_proxy", false);
                startActivity(intent);
            } else if (AppCatalogPrefs.getAppCatalog(this) == 2) {
                intent = new Intent(Kinopoisk.this, RezkaMain.class);
                startActivity(intent);
            }
        }
        super.onBackPressed();
    }

    /**
     * Sets up the screen, then works out the film id from the intent and starts loadFilm, or
     * resolveFilmId when the link needs a page fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to take effect. A theme
        // name matching none of the three keeps the theme from the manifest.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        // Everything below needs the content view, because findViewById and the action bar depend
        // on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // fromSplash is true only for the exact value "splash"; without the extra it stays false.
        if (getIntent().hasExtra("from")) {
            fromSplash = getIntent().getStringExtra("from").equals("splash");
        }
        setTitle(getString(R.string.kp_title));
        pinCode = KidsPinPrefs.getKidsControlPin(this);
        heartButton = ((ImageView) findViewById(R.id.filmix_heart_btn));
        eyeButton = ((ImageView) findViewById(R.id.filmix_eye_btn));
        checkButton = ((ImageView) findViewById(R.id.filmix_check_btn));
        // permitAll lifts the main-thread network checks, which matters because the callbacks in
        // this class read response bodies inside runOnUiThread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            // Blocking update check: the dots are stripped from versionName and the digits
            // compared as a number, so "2.3.1" becomes 231 and is checked against the stored
            // threshold.
            int VER = VideoDisableFrom.getVideoDisableFrom(this);
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // If the version is at or below the threshold, a dialog that cannot be cancelled sends
            // the user to the updater and closes this screen.
            if (Integer.parseInt(version.replace(".", "")) <= VER) {
                new AlertDialog.Builder(this)
                        .setTitle("Необходимо обновить")
                        .setMessage("Приложения нужно обновить чтобы дальше работал.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.update_word, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(Kinopoisk.this, UpdaterView.class));
                                finish();
                            }
                        }).show();
            }
        } catch (Exception e) {
            // ignore
        }
        // The action bar is hidden on TV, so navigation there relies on focus.
        if (DeviceType.isAndroidTv(this)) {
            getSupportActionBar().hide();
        }
        Library.initLibrary(Kinopoisk.this);
        // The progress dialog stays up until the film request returns, or until an early finish
        // leads to onDestroy.
        loadingDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();
        String path;
        // Id sources in order: the "id" extra (shortcuts and other screens), then the intent data
        // URL in one of several forms.
        if (getIntent().hasExtra("id")) {
            path = getIntent().getExtras().getString("id");
        } else if (getIntent() == null) {
            Toast.makeText(this, R.string.filmix_profile_uri_error_404, Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            // filmId briefly holds the whole data string and is only narrowed to the id in the
            // branches below.
            Uri data = Uri.parse(filmId = getIntent().getDataString());
            if (filmId != null && filmId.startsWith("kp://filmDetail")) {
                path = data.getLastPathSegment();
            } else {
                // Web links with a slug such as /film/some-title-435/ carry the id after the final
                // hyphen.
                if (filmId.contains("-")) {
                    try {
                        // the id follows the last '-' and ends at the next '/'
                        int stringLength = filmId.lastIndexOf("-");
                        // For ".../some-title-435/" this gives "435/", and cutting at the slash
                        // leaves "435"; a link without a slash after the id throws and ends in the
                        // error toast.
                        String threeChars = filmId.substring(stringLength + 1);
                        String threeChars4 = threeChars.substring(0, threeChars.indexOf("/"));
                        filmId = threeChars4.trim();
                        loadFilm();
                        return;
                    } catch (Exception e) {
                        // ignored
                    }
                    Toast.makeText(this, R.string.unable_to_find_kpid, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else if (data.getPathSegments().size() != 2) {
                    resolveFilmId(filmId);
                    return;
                }
                // With two segments, as in /film/435, the second one is the id.
                path = data.getPathSegments().get(1);
            }
        }
        filmId = path;
        loadFilm();


    }

    /**
     * Inflates the Kinopoisk profile menu that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.kp_profile, menu);
        return true;
    }

    /**
     * Dismisses the progress dialog if still showing, so a finish during loading does not leave it
     * attached to a destroyed window.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Handles the profile menu items; every branch ends by handing the item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent browserIntent;
        int id = item.getItemId();
        switch (id) {
            // Comments and reviews both get the raw id as "u" and the title as "t".
            case R.id.kp_menu_comments:
                browserIntent = new Intent(Kinopoisk.this, Comments.class);
                browserIntent.putExtra("u", itemId);
                browserIntent.putExtra("t", filmTitle);
                startActivity(browserIntent);
                break;

            case R.id.kp_menu_reviews:
                browserIntent = new Intent(Kinopoisk.this, ReviewsFilmix.class);
                browserIntent.putExtra("u", itemId);
                browserIntent.putExtra("t", filmTitle);
                startActivity(browserIntent);
                break;
            // Tries the Kinopoisk app through its deep link first. If starting it throws, for
            // example when no app handles the link, the film page opens on the web instead.
            case R.id.kp_menu_open_kp:
                Intent intentKP = new Intent(Intent.ACTION_VIEW, Uri.parse("kp://filmDetail/" + filmId));
                try {
                    startActivity(intentKP);
                } catch (Exception e) {
                    TrailerOpener.openLink(this, String.format("https://www.kinopoisk.ru/film/%s", filmId));
                }
                break;
            case R.id.kp_menu_open_yt:
                // Opens a YouTube results page searched by the film title.
                browserIntent = new Intent(Intent.ACTION_VIEW);
                // searchName is encoded into the URL. It is null if the title never loaded.
                browserIntent.setData(Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(searchName)));
                startActivity(browserIntent);
                break;
            case R.id.kp_menu_create_shortcut:
                loadPosterForShortcut();
                break;
            case R.id.kp_menu_share:
                shareFilm();
                break;
            // Casting uses the original title when one is known and falls back to the local title
            // otherwise.
            case R.id.kp_menu_cast_to_tv:
                String nameFilm = filmTitle;

                // A null originalTitle is turned into "" so the length check cannot throw; this
                // also changes the field for later handlers.
                if (originalTitle == null) {
                    originalTitle = "";
                }
                if (originalTitle.length() > 0) {
                    nameFilm = originalTitle;
                }
                final String finalNameFilm = nameFilm;
                MaterialDialog.Builder dialogBuilder;
                // No cast apps at all: only an information dialog is shown.
                if (CastDevices.getCastDevices(this).size() < 1) {
                    dialogBuilder = new MaterialDialog.Builder(this)
                            .content(R.string.cast_to_tv_not_found_message_text)
                            .positiveText(R.string.ok_button)
                            .title(R.string.cast_app_not_found);
                } else if (CastDevices.isCastAvailable(this)) {
                    // When a cast player is already available the search starts right away with
                    // play action 1, and break skips the dialog below.
                    DefaultPlayActionSettings.setDefaultPlayAction(this, 1);
                    VideoSources.startSearch(this, finalNameFilm, year, searchName, mediaType, "", filmId, null);
                    markChecked();
                    break;
                } else {
                    // Otherwise the user picks a cast app from the list, which is saved as the
                    // default before the search starts.
                    dialogBuilder = new MaterialDialog.Builder(this)
                            .items(CastDevices.getCastDevices(this))
                            .title(R.string.choose_cast_player).itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // The chosen name is stored as the default cast player, so
                                    // later casts can skip this list.
                                    DefaultCastPlayerPrefs.setDefaultCastPlayer(Kinopoisk.this, text.toString());
                                    DefaultPlayActionSettings.setDefaultPlayAction(Kinopoisk.this, 1);
                                    VideoSources.startSearch(Kinopoisk.this, finalNameFilm, year, searchName, mediaType, "", filmId, null);
                                    markChecked();
                                }
                            });
                }
                dialogBuilder.show();
                break;
            default:
                break;
        }
        // Returning the superclass result lets home and other unhandled ids keep their default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Text sizes are applied on every start, so a changed setting shows when the user returns to
     * this screen, and the banner ad is loaded each time too.
     */
    @Override
    public void onStart() {
        super.onStart();
        applyTextSizes();
        AdManager.loadBannerAd(this);
    }


    /**
     * Up navigation matches onBackPressed for the splash case, but ends with finish instead of the
     * normal back handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (fromSplash) {
            Intent intent;
            if (AppCatalogPrefs.getAppCatalog(this) == 0) {
                intent = new Intent(Kinopoisk.this, FilmixMain.class);
                intent.putExtra("use_proxy", false);
                startActivity(intent);
            } else if (AppCatalogPrefs.getAppCatalog(this) == 2) {
                intent = new Intent(Kinopoisk.this, RezkaMain.class);
                startActivity(intent);
            }
        }
        finish();
        return true;
    }

    /**
     * Toggles the watched mark by hand. Unlike markChecked, it does not depend on the auto-check
     * setting.
     */
    public void on_check_clicked(View v) {
        if (HistoryDatabase.hasHistoryItem(storageKey)) {
            HistoryDatabase.removeHistoryItem(storageKey);
            checkButton.setImageResource(R.drawable.a_check);
        } else {
            HistoryDatabase.saveHistoryItem(storageKey, storageKey, posterUrl, genres, infoHtml, filmTitle, "0", "0", "Filmix");
            checkButton.setImageResource(R.drawable.check_all);
        }
    }

    /**
     * Splits the directors text into a pick list; choosing a name opens Persons for that person.
     */
    public void on_directors_click(View v) {
        TextView actors = ((TextView) findViewById(R.id.filmix_api_directors));
        // Uniform separators first: "A, B" becomes "A,B" and then ["A", "B"]; the trim on
        // selection handles any other spacing.
        String actorsString = actors.getText().toString().replace(", ", ",");
        String[] actorsArray = actorsString.split(",");
        // String.split always returns at least one element, so an empty field still opens the
        // dialog with one blank item.
        if (actorsArray.length > 0) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.directors))
                    .items(actorsArray)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            String trueActor = text.toString().trim();
                            Intent PersonsIntent = new Intent(Kinopoisk.this, Persons.class);
                            PersonsIntent.putExtra("person", trueActor);
                            startActivity(PersonsIntent);
                        }
                    })
                    .cancelable(true)
                    .show();
        }
    }

    /**
     * Starts the source search in download mode, with play action 2 and the original title
     * preferred.
     */
    public void on_download_clicked(View view) {
        String nameFilm = filmTitle;
        if (originalTitle == null) {
            originalTitle = "";
        }
        if (originalTitle.length() > 0) {
            nameFilm = originalTitle;
        }
        // The play action value passed to VideoSources is 0 from play and trailer, 1 from cast and
        // 2 from download.
        DefaultPlayActionSettings.setDefaultPlayAction(this, 2);
        VideoSources.startSearch(this, nameFilm, year, searchName, mediaType, "", filmId, null);
        markChecked();
    }

    /**
     * Adds or removes the film on the next-to-watch list and swaps the eye icon to match.
     */
    public void on_eye_clicked(View v) {
        if (NextListStore.hasNextListItem(storageKey)) {
            NextListStore.removeNextListItem(storageKey);
            eyeButton.setImageResource(R.drawable.eye_outline);
        } else {
            NextListStore.saveNextListItem(storageKey, storageKey, posterUrl, genres, infoHtml, filmTitle);
            eyeButton.setImageResource(R.drawable.eye_light);
        }
    }

    /**
     * Adds or removes the favourite under storageKey and swaps the heart icon to match.
     */
    public void on_heart_clicked(View v) {
        if (FavouritesDatabase.contains(storageKey)) {
            FavouritesDatabase.remove(storageKey);
            heartButton.setImageResource(R.drawable.a_heart_outline);
        } else {
            FavouritesDatabase.addOrReplace(storageKey, storageKey, posterUrl, genres, infoHtml, filmTitle);
            heartButton.setImageResource(R.drawable.a_heart);
        }
    }

    /**
     * Opens the poster viewer with the static posterUrls list, which is empty until loadFilm has
     * run with images enabled.
     */
    public void on_image_clicked(View v) {
        ImageViewer.showImages(this, posterUrls);
    }

    /**
     * Opens the partner link stored as the card's tag by runIviSearch or runOkkoSearch; a card
     * with no tag fails silently.
     */
    public void on_partner_clicked(View v) {
        try {
            String tag = v.getTag().toString();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(tag));
            startActivity(browserIntent);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Same as on_directors_click but for the actors field, whose names come from the creators
     * entries marked "actor".
     */
    public void on_person_click(View v) {
        TextView actors = ((TextView) findViewById(R.id.filmix_api_actors));
        String actorsString = actors.getText().toString().replace(", ", ",");
        String[] actorsArray = actorsString.split(",");
        if (actorsArray.length > 0) {
            new MaterialDialog.Builder(this)
                    .title(R.string.actors).
                    items(actorsArray)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            String trueActor = text.toString().trim();
                            Intent PersonsIntent = new Intent(Kinopoisk.this, Persons.class);
                            PersonsIntent.putExtra("person", trueActor);
                            startActivity(PersonsIntent);
                        }
                    })
                    .cancelable(true)
                    .show();
        }
    }

    /**
     * Starts playback: play action 0, logs a "kp"+id analytics event, then searches sources and
     * may mark the film as watched.
     */
    public void on_play_clicked(View view) {
        String nameFilm = filmTitle;
        if (originalTitle == null) {
            originalTitle = "";
        }
        if (originalTitle.length() > 0) {
            nameFilm = originalTitle;
        }
        DefaultPlayActionSettings.setDefaultPlayAction(this, 0);
        // The event name is "kp" plus the id, for example "kp435".
        Analytics.logEvent("kp" + itemId, filmTitle, "", "");
        VideoSources.startSearch(this, nameFilm, year, searchName, mediaType, "", filmId, null);
        markChecked();
    }

    /**
     * Opens the torrent search with the title as "q", the original title as "o", the year as "y"
     * and "fx" set to "0".
     */
    public void on_torrent_finder_click(View view) {
        Intent b = new Intent(Kinopoisk.this, TorrentsApi.class);
        b.putExtra("q", searchName);
        b.putExtra("o", originalTitle);
        b.putExtra("y", year);
        b.putExtra("fx", "0");
        startActivity(b);
    }

    /**
     * Plays the trailer if a link is already known; otherwise it asks TrailerFinder to look one
     * up.
     */
    public void on_trailer_click(View view) {
        DefaultPlayActionSettings.setDefaultPlayAction(this, 0);
        // Three cases: null means not looked up yet, the text "null" means a lookup found nothing,
        // and any other value is played directly.
        if (trailerUrl != null) {
            if (!trailerUrl.equals("null")) {
                VideoLauncher.launch(this, trailerUrl, String.format("%s - трейлер", filmTitle), null, "0", null, null, null);
            } else {
                Toast.makeText(this, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
            }
        } else {
            TrailerFinder.searchTrailer(this, filmTitle, filmId, "", year, "");
        }
    }

    /**
     * Looks up the film on ivi using n as the title and y as the year, and reveals the ivi card
     * when the first result matches.
     */
    public final void runIviSearch(String n, String y) {
        // The title and year go into the query joined by a space, without further encoding here.
        // Network failures are ignored and leave the card hidden.
        NetworkClients.createSimpleClient().newCall(
                (new Request.Builder()).url(
                        String.format("https://api2.ivi.ru/mobileapi/search/v5/?query=%s %s&app_version=870&fields=id,title,orig_title,year,hru", n, y))
                        .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String js = response.body().string();
                            // Only the first result is checked; an empty result array throws and
                            // is swallowed, so the card stays hidden.
                            JSONObject iviItem = new JSONObject(js).getJSONArray("result").getJSONObject(0);
                            if (iviItem.has("year")) {
                                if (iviItem.has("orig_title")) {
                                    // n must equal either title field ignoring case, and the year
                                    // strings must match exactly, so "Film" from 2010 matches a
                                    // result titled "film" with year "2010".
                                    boolean nameEq = (iviItem.getString("orig_title").equalsIgnoreCase(n) || iviItem.getString("title").equalsIgnoreCase(n));
                                    boolean dateEq = (iviItem.getString("year").equalsIgnoreCase(y));
                                    if (nameEq & dateEq) {
                                        // The watch URL uses the readable "hru" slug when present
                                        // and the numeric id otherwise; both reveal the card and
                                        // the partner block.
                                        if (iviItem.has("hru")) {
                                            CardView iviBtn = (CardView) findViewById(R.id.ivi_btn);
                                            iviBtn.setTag("https://www.ivi.ru/watch/" + iviItem.getString("hru"));
                                            iviBtn.setVisibility(View.VISIBLE);
                                            findViewById(R.id.llp_block).setVisibility(View.VISIBLE);
                                        } else if (iviItem.has("id")) {
                                            CardView iviBtn = (CardView) findViewById(R.id.ivi_btn);
                                            iviBtn.setTag("https://www.ivi.ru/watch/" + iviItem.getString("id"));
                                            iviBtn.setVisibility(View.VISIBLE);
                                            findViewById(R.id.llp_block).setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    boolean nameEq = (iviItem.getString("title").equalsIgnoreCase(n));
                                    boolean dateEq = (iviItem.getString("year").equalsIgnoreCase(y));
                                    if (nameEq & dateEq) {
                                        if (iviItem.has("hru")) {
                                            CardView iviBtn = (CardView) findViewById(R.id.ivi_btn);
                                            iviBtn.setTag("https://www.ivi.ru/watch/" + iviItem.getString("hru"));
                                            iviBtn.setVisibility(View.VISIBLE);
                                            findViewById(R.id.llp_block).setVisibility(View.VISIBLE);
                                        } else if (iviItem.has("id")) {
                                            CardView iviBtn = (CardView) findViewById(R.id.ivi_btn);
                                            iviBtn.setTag("https://www.ivi.ru/watch/" + iviItem.getString("id"));
                                            iviBtn.setVisibility(View.VISIBLE);
                                            findViewById(R.id.llp_block).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else if (iviItem.has("orig_title")) {
                                // Results without a year are matched on the title alone.
                                if (iviItem.getString("orig_title").equalsIgnoreCase(n) || iviItem.getString("title").equalsIgnoreCase(n)) {
                                    if (iviItem.has("hru")) {
                                        CardView iviBtn = (CardView) findViewById(R.id.ivi_btn);
                                        iviBtn.setTag("https://www.ivi.ru/watch/" + iviItem.getString("hru"));
                                        iviBtn.setVisibility(View.VISIBLE);
                                        findViewById(R.id.llp_block).setVisibility(View.VISIBLE);
                                    } else if (iviItem.has("id")) {
                                        CardView iviBtn = (CardView) findViewById(R.id.ivi_btn);
                                        iviBtn.setTag("https://www.ivi.ru/watch/" + iviItem.getString("id"));
                                        iviBtn.setVisibility(View.VISIBLE);
                                        findViewById(R.id.llp_block).setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // No year and no original title: only the main title is compared.
                                if (iviItem.getString("title").equalsIgnoreCase(n)) {
                                    if (iviItem.has("hru")) {
                                        CardView iviBtn = (CardView) findViewById(R.id.ivi_btn);
                                        iviBtn.setTag("https://www.ivi.ru/watch/" + iviItem.getString("hru"));
                                        iviBtn.setVisibility(View.VISIBLE);
                                        findViewById(R.id.llp_block).setVisibility(View.VISIBLE);
                                    } else if (iviItem.has("id")) {
                                        CardView iviBtn = (CardView) findViewById(R.id.ivi_btn);
                                        iviBtn.setTag("https://www.ivi.ru/watch/" + iviItem.getString("id"));
                                        iviBtn.setVisibility(View.VISIBLE);
                                        findViewById(R.id.llp_block).setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                });
            }
        });
    }


    /**
     * Looks up the film on Okko with a one-result search and reveals the Okko card when the name
     * matches n.
     */
    public final void runOkkoSearch(String n, String y) {
        // As with ivi, failures and missing results just leave the card hidden.
        NetworkClients.createSimpleClient().newCall(
                (new Request.Builder()).url(
                        String.format("https://ctx.playfamily.ru/screenapi/v1/noauth/groupedsearch/web/1?keyword=%s %s&limit=1", n, y))
                        .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String js = response.body().string();
                            // The search result nests two collection levels; the first item of
                            // each is followed down to the film element.
                            JSONObject okkoItem =
                                    new JSONObject(js)
                                            .getJSONObject("element")
                                            .getJSONObject("collectionItems")
                                            .getJSONArray("items")
                                            .getJSONObject(0)
                                            .getJSONObject("element")
                                            .getJSONObject("collectionItems")
                                            .getJSONArray("items")
                                            .getJSONObject(0).getJSONObject("element");
                            // Only the name is checked, ignoring case; the year in the query
                            // narrows the search but is not compared.
                            if (okkoItem.getString("name").equalsIgnoreCase(n)) {
                                CardView okkoBtn = (CardView) findViewById(R.id.okko_btn);
                                okkoBtn.setTag(String.format("https://okko.tv/%s/%s", okkoItem.getString("type").toLowerCase(), okkoItem.getString("alias")));
                                okkoBtn.setVisibility(View.VISIBLE);
                                findViewById(R.id.llp_block).setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }
}
