/*
 * Shows the detail page for one catalogue title. onCreate takes the page URL from the "u" extra or
 * from the launch URI, and loadFilmPage downloads the HTML, parses it into film, and fills the
 * poster, metadata, related titles and toggle icons on the UI thread. The same load starts lookups
 * on ivi and Okko, and a Kinopoisk keyword search when the page has no Kinopoisk id; each lookup
 * only reveals a partner card whose tag holds the link. A genre and age check may then cover the
 * page with a PIN prompt. The click handlers all read the shared film field, which stays null
 * until a 200 response arrives.
 */
package com.pellato.hdrezka.views;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import adapters.FranchiseAdapter;

import app.ads5.AdManager;

import app.domain.DeviceType;
import app.domain.DomainUpdater;
import app.domain.TrailerFinder;
import app.domain.TrailerOpener;

import app.movie.MovieInfo;

import app.pellato.json.FavoritesManager;
import app.pellato.json.RegexUtils;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import prefs.FilmIdStore;

import recent.RecentItems;

import app.settings.AppCatalogPrefs;
import app.settings.AppThemePrefs;
import app.settings.AutoSetCheckedPrefs;
import app.settings.BlDontQuestSettings;
import app.settings.BlacklistDatabase;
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
import app.settings.RezkaSyncPrefs;
import app.settings.RezkaUserPrefs;
import app.settings.StorageHelper;
import app.settings.TextSizePrefs;
import app.settings.VideoDisableFrom;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.pellato.filmix.Framework.VideoSources;
import com.pellato.filmix.Helpers.Auth;
import com.pellato.fx.FilmixMain;
import com.pellato.filmix.Views.Others.AccountSettings;
import com.pellato.filmix.Views.Persons;
import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.Library;
import com.pellato.global.views.ImageViewer;
import com.pellato.global.views.TorrentsApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Views.UpdaterView;


import ua.valnono.RezkaDiagnosis;


/**
 * Fields are filled in stages: pinCode, the three buttons and an empty franchiseItems are set in
 * onCreate, while film, posterUrls and the replacement franchiseItems are set only inside the 200
 * branch of loadFilmPage. Handlers that call getFilm() therefore depend on that load having
 * finished.
 */
public class Profile extends AppCompatActivity {

    /**
     * Parsed page model. It is assigned only when loadFilmPage gets a 200 response, and it stays
     * null if the request fails, returns 403 or another code, or the body cannot be parsed.
     */
    public MovieInfo film;
    /**
     * Address fetched by loadFilmPage. onCreate sets it from the "u" extra, or builds it from the
     * alternate domain plus the path of the launch data URI.
     */
    public String pageUrl;
    /**
     * Passed unchanged to TrailerFinder.searchTrailer together with the film's own titles when the
     * page offers no trailer of its own.
     */
    public String localTitle;
    /**
     * Parental-control PIN read once from KidsPinPrefs in onCreate. showPinDialog compares typed
     * text against it, ignoring case.
     */
    public String pinCode;
    /**
     * Starts as an empty list in onCreate and is replaced by the film's translators list after a
     * successful load. on_heart_clicked treats each entry as a favourites category and reads its
     * title, id, fid and isChecked keys.
     */
    public List<JSONObject> franchiseItems;
    /**
     * The check, eye and heart icons are looked up once in onCreate. loadFilmPage and the click
     * handlers swap their drawables to show the history, next-list and favourite state of this
     * title.
     */
    public ImageView checkButton;
    public ImageView eyeButton;
    public ImageView heartButton;
    /**
     * Like localTitle, handed to TrailerFinder.searchTrailer in on_trailer_click when the film has
     * no trailer on its own page.
     */
    public String originalTitle;
    /**
     * Holds only the main poster URL once the page has loaded, and stays null before that.
     * on_image_clicked hands it to ImageViewer.
     */
    public ArrayList<String> posterUrls;
    /**
     * True only when the intent's "from" extra equals "splash". In that case back and up
     * navigation first start a catalogue home screen, chosen by AppCatalogPrefs, before this
     * activity finishes.
     */
    public boolean fromSplash;

    private MovieInfo getFilm() {
        return film;
    }

    private void setFilm(final MovieInfo f) {
        film = f;
    }

    /**
     * Covers the page with a modal PIN prompt. Cancelling it, by back or a tap outside, finishes
     * the whole activity, and a matching PIN dismisses it. The entry is checked both on every text
     * change and on the IME Done action, so a correct PIN closes the dialog as soon as its last
     * character is typed, without pressing Done.
     */
    public final void showPinDialog() {
        View mKidsControllView = getLayoutInflater().inflate(R.layout.activity_kids_control, null, false);
        final AlertDialog mPinDialog = new AlertDialog.Builder(this)
                .setView(mKidsControllView)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();

        // Forces the soft keyboard open so the PIN can be typed without first tapping the field.
        // getWindow() is usable here because show() has already created the dialog window.
        mPinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        TextInputEditText mEditText = (TextInputEditText) mKidsControllView.findViewById(R.id.kids_control_pinview);
        mEditText.requestFocus();
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only the Done path reports a mismatch: for a stored PIN "1234", typing
                    // "1235" and pressing Done shows the wrong-PIN toast and leaves the dialog
                    // open for another try.
                    if (v.getText().toString().equalsIgnoreCase(getPinCode())) {
                        // The isShowing guard matters because the text watcher below may already
                        // have dismissed the dialog for the same input before Done is pressed.
                        if (mPinDialog.isShowing()) {
                            mPinDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(Profile.this, getString(R.string.wrong_pin_code), Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the IME's default Done handling in place, even after a
                // successful match.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Checked on every keystroke with no toast, since partial input such as "12" for a
                // PIN "1234" is expected not to match yet.
                if (s.toString().equalsIgnoreCase(getPinCode())) {
                    if (mPinDialog.isShowing()) {
                        mPinDialog.dismiss();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private String getPinCode() {
        return pinCode;
    }

    /**
     * Shows the progress dialog, requests pageUrl with the headers from
     * RezkaDiagnosis.buildDefaultHeaders, and handles the reply on the UI thread. A 200 body is
     * parsed into film and drives every view on the page; 403 opens a dialog about login; any
     * other status only hides the progress dialog. Exceptions while parsing or filling views are
     * logged frame by frame and reported with a short toast, and the play button gets focus in
     * every case.
     */
    public final void loadFilmPage() {
        DialogHelper.toggleDialog(Profile.this, true);

        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url(pageUrl)
                .headers(RezkaDiagnosis.buildDefaultHeaders())
                .build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                // OkHttp runs callbacks on a background thread, so hiding the progress dialog and
                // the toast are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Profile.this, false);
                        Toast.makeText(Profile.this, "Не удалось загрузить страницу фильма", Toast.LENGTH_SHORT).show();
                    }
                });
            }


            @Override
            public void onResponse(okhttp3.Call call, final Response response) {
                // Response handling, including the blocking body read, runs inside this UI-thread
                // runnable. The permitAll StrictMode policy set in onCreate is what allows that
                // network read on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden before any branch, so the dialog also closes for statuses other
                        // than 200 and 403, which fill nothing and show no message.
                        DialogHelper.toggleDialog(Profile.this, false);
                        try {
                            // A 403 means the configured domain requires an authorised session.
                            // The dialog offers the account settings screen or the LoginRequest
                            // screen, and no page data is shown; film stays null.
                            if (response.code() == 403) {
                                new AlertDialog.Builder(Profile.this)
                                        .setTitle("Ограниченный домен")
                                        .setMessage("Установленный домен требует авторизации, без авторизации не работает. Рекомендую войти в аккаунт Rezka (настройки-аккаунты-rezka), если нет логина и пароля нажми кнопку Как получить логин или поменяй домен на другой рабочий в настройках (настройки-домены-rezka).")
                                        .setNegativeButton("Перейти в аккаунты", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(Profile.this, AccountSettings.class));
                                            }
                                        })
                                        .setPositiveButton("Как получить логин", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(Profile.this, LoginRequest.class));
                                            }
                                        })
                                        .setCancelable(true)
                                        .show();

                            } else if (response.code() == 200) {
                                // string() reads the whole body and closes it, so the response is
                                // consumed once here and the full HTML goes to MovieInfo for
                                // parsing.
                                String fullPage = response.body().string();
                                setFilm(new MovieInfo(fullPage));
                                // Persists the film id as text through FilmIdStore before the
                                // views are filled, so it is saved even if a later step throws.
                                FilmIdStore.save(Profile.this, String.valueOf(getFilm().getId()));
                                setTitle(getFilm().getTitle());

                                // search film in ivi.ru
                                searchIvi(getFilm().getTitle(), getFilm().getYear());
                                // search film in okko.tv
                                searchOkko(getFilm().getTitle(), getFilm().getYear());

                                // A Kinopoisk id of 0 means the page carried none, so one is
                                // looked up by keyword; when an id exists the Kinopoisk card is
                                // shown at once with its link built from that id.
                                if (getFilm().getKinopoiskId() == 0) {

                                    // getOriginalTitle is used with length() later on, so it may
                                    // be empty but not null. An empty original title falls back
                                    // to the title here.
                                    String keyword = getFilm().getAlternativeTitle() != null && getFilm().getAlternativeTitle().length() > 0 ? getFilm().getAlternativeTitle() : getFilm().getTitle();
                                    // The year narrows the search: alternative title "Heat" and
                                    // year "1995" give the keyword "Heat 1995".
                                    keyword += " " + getFilm().getYear();

                                    // The lookup runs in parallel with the rest of this method.
                                    // Its failures are silent: onFailure is empty and any parse
                                    // error in the reply is caught and ignored, which leaves the
                                    // Kinopoisk card hidden.
                                    NetworkClients.createSimpleClient().newCall(new Request.Builder()
                                            .header("X-API-KEY", "YOUR_KINOPOISK_API_KEY")
                                            .url("https://kinopoiskapiunofficial.tech/api/v2.1/films/search-by-keyword?keyword=" + keyword)
                                            .build()).enqueue(new okhttp3.Callback() {
                                        @Override
                                        public void onFailure(okhttp3.Call call, IOException e) {

                                        }

                                        @Override
                                        public void onResponse(okhttp3.Call call, final Response response) {

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    try {
                                                        String body = response.body().string();
                                                        JSONObject object = new JSONObject(body);
                                                        // Takes the first entry of the films array as the
                                                        // match. An empty array or a missing key throws into
                                                        // the ignored catch, so no id is stored and the card
                                                        // stays hidden.
                                                        int id = object.getJSONArray("films").getJSONObject(0).getInt("filmId");
                                                        // Writes the found id back into film, so later
                                                        // actions that pass getKinopoiskId(), such as the
                                                        // play search, the Kinopoisk menu item and the
                                                        // trailer search, use it instead of 0.
                                                        getFilm().setKinopoiskId(id);

                                                        CardView mKpBtn = (CardView) findViewById(R.id.kp_btn);
                                                        // The card's tag carries its target URL, and
                                                        // on_partner_clicked opens whatever the tag holds.
                                                        // The llp_block container is made visible too,
                                                        // because it wraps all partner cards.
                                                        mKpBtn.setTag("https://www.kinopoisk.ru/film/" + id + "/");
                                                        mKpBtn.setVisibility(View.VISIBLE);
                                                        ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);

                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            });

                                        }
                                    });
                                } else {
                                    CardView mKpBtn = (CardView) findViewById(R.id.kp_btn);
                                    mKpBtn.setTag("https://www.kinopoisk.ru/film/" + getFilm().getKinopoiskId() + "/");
                                    mKpBtn.setVisibility(View.VISIBLE);
                                    ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);
                                }

                                // Kids control
                                boolean bl_ero = KidsEroControlSettings.getKidsControlEro() & (
                                        getFilm().getGenre().toLowerCase().contains("для взрослых")
                                                | getFilm().getGenre().toLowerCase().contains("эротика")
                                );
                                // Each flag needs both its setting switched on and a match in the
                                // lower-cased genre text. The non-short-circuit & and | evaluate
                                // both sides but give the same result as && and ||. Example: with
                                // horror and thriller filters on, a genre of "Ужасы, Триллеры"
                                // sets both bl_horror and bl_trailer.
                                boolean bl_trailer = KidsTrillerPrefs.isKidsTriller() & (getFilm().getGenre().toLowerCase().contains("триллеры"));
                                boolean bl_fight = KidsControlActionPrefs.getKidsControlAction() & (
                                        getFilm().getGenre().toLowerCase().contains("боевик")
                                                | getFilm().getGenre().toLowerCase().contains("криминал")
                                );
                                boolean bl_fantasy = KidsFantasyControlSettings.getKidsControlFantasy() & (
                                        getFilm().getGenre().toLowerCase().contains("фантастика")
                                                | getFilm().getGenre().toLowerCase().contains("фэнтези")
                                );
                                boolean bl_horror = KidsHorrorControlSettings.getKidsControlHorror() & (getFilm().getGenre().toLowerCase().contains("ужасы"));
                                boolean bl_anime = KidsAnimeControlSettings.getKidsControlAnime() & (getFilm().getGenre().toLowerCase().contains("аниме"));
                                // Age flags compare the whole label ignoring case, so "16+" can
                                // set only bl_16, and an empty age label sets none of the four.
                                boolean bl_6 = KidsAge6Control.getKidsAge6() & (getFilm().getAge().equalsIgnoreCase("6+"));
                                boolean bl_12 = KidsControlAge12Prefs.getKidsControlAge12() & (getFilm().getAge().equalsIgnoreCase("12+"));
                                boolean bl_16 = KidsControlAge16Prefs.getKidsControlAge16() & (getFilm().getAge().equalsIgnoreCase("16+"));
                                boolean bl_18 = KidsAge18Control.getKidsAge18() & (getFilm().getAge().equalsIgnoreCase("18+"));

                                // The PIN prompt appears only when the global kids-control switch
                                // is on and at least one flag matched. The rest of this method
                                // still fills the page behind the dialog.
                                if (
                                        KidsControlStatePrefs.getKidsControlState(Profile.this) && (
                                                (bl_ero | bl_trailer | bl_fight | bl_fantasy | bl_horror | bl_anime | bl_6|bl_12 | bl_16 | bl_18)
                                        )
                                ) {
                                    showPinDialog();
                                }

                                // With a signed-in user and sync on, the heart follows the
                                // favourite flag parsed from the page. Otherwise it follows the
                                // local FavouritesDatabase entry stored under the key "r_" plus
                                // the film id, the same key on_heart_clicked toggles.
                                if (RezkaUserPrefs.getRezkaHasUser(App.getPellatoContext()) & RezkaSyncPrefs.getRezkaSync(App.getPellatoContext())) {
                                    if (!getFilm().isFavorite()) {
                                        getHeartButton().setImageResource(R.drawable.a_heart_outline);
                                    } else {
                                        getHeartButton().setImageResource(R.drawable.a_heart);
                                    }
                                } else {
                                    if (!FavouritesDatabase.contains("r_" + getFilm().getId())) {
                                        getHeartButton().setImageResource(R.drawable.a_heart_outline);
                                    } else {
                                        getHeartButton().setImageResource(R.drawable.a_heart);
                                    }
                                }

                                // The translators list from the page becomes franchiseItems.
                                // on_heart_clicked reads titles from this list and checked states
                                // from getTranslators(), so both are indexed alike.
                                setFranchiseItems(getFilm().getTranslators());
                                // The eye and check icons are switched here only when an entry
                                // already exists under the "r_" key; otherwise they keep the
                                // drawable they already have.
                                if (NextListStore.hasNextListItem("r_" + getFilm().getId())) {
                                    getEyeButton().setImageResource(R.drawable.eye_light);
                                }
                                if (HistoryDatabase.hasHistoryItem("r_" + getFilm().getId())) {
                                    getCheckButton().setImageResource(R.drawable.check_all);
                                }

                                // With images disabled the poster view is hidden instead of
                                // loaded. The poster URL is still added to posterUrls below, so
                                // the image viewer can open it.
                                if (DisableImagesPrefs.getDisableImages(App.getPellatoContext())) {
                                    ((ImageView) findViewById(R.id.filmix_api_poster)).setVisibility(View.GONE);
                                } else {
                                    Glide
                                            .with(Profile.this)
                                            .load(getFilm().getPoster())
                                            .into(((ImageView) findViewById(R.id.filmix_api_poster)));
                                }

                                // A new list is created on each successful load and holds exactly
                                // one URL, the main poster.
                                posterUrls = new ArrayList<>();
                                posterUrls.add(getFilm().getPoster());

                                ((TextView) findViewById(R.id.filmix_api_title)).setText(getFilm().getTitle());

                                // An empty alternative title hides the subtitle row and leaves the
                                // action-bar subtitle unset. The existing comment above covers why
                                // length() is safe here.
                                if (getFilm().getAlternativeTitle().length() > 0) {
                                    ((TextView) findViewById(R.id.filmix_api_subtitle)).setText(getFilm().getAlternativeTitle());
                                    getSupportActionBar().setSubtitle((getFilm().getAlternativeTitle()));
                                } else {
                                    ((TextView) findViewById(R.id.filmix_api_subtitle)).setVisibility(View.GONE);
                                }

                                ((TextView) findViewById(R.id.filmix_api_quality)).setText(getFilm().getQuality());
                                // The age panel shows only when the page gave an age label such as
                                // "16+"; an empty label hides it.
                                if (getFilm().getAge().length() > 0) {
                                    ((TextView) findViewById(R.id.filmix_api_mpaa)).setText(getFilm().getAge());
                                    ((RelativeLayout) findViewById(R.id.filmix_api_mpaa_panel)).setVisibility(View.VISIBLE);
                                } else {
                                    ((RelativeLayout) findViewById(R.id.filmix_api_mpaa_panel)).setVisibility(View.GONE);
                                }

                                // On Android TV the age panel is hidden regardless of the check
                                // above, because this runs after it.
                                if (DeviceType.isAndroidTv(Profile.this)) {
                                    ((RelativeLayout) findViewById(R.id.filmix_api_mpaa_panel)).setVisibility(View.GONE);
                                }

                                ((TextView) findViewById(R.id.filmix_api_kp)).setText(String.format("%s %s", getFilm().getKinopoiskRating(), getFilm().getKinopoiskVotes()));
                                ((TextView) findViewById(R.id.filmix_api_imdb)).setText(String.format("%s %s", getFilm().getImdbRating(), getFilm().getImdbVotes()));

                                // Release info, when present, fills the status panel; an empty
                                // string hides the whole panel.
                                if (getFilm().getReleaseInfo().length() > 0) {
                                    ((TextView) findViewById(R.id.filmix_api_added_episodes)).setText(getFilm().getReleaseInfo());
                                    ((LinearLayout) findViewById(R.id.filmix_api_serials_status_panel)).setVisibility(View.VISIBLE);
                                } else {
                                    ((LinearLayout) findViewById(R.id.filmix_api_serials_status_panel)).setVisibility(View.GONE);
                                }

                                ((TextView) findViewById(R.id.filmix_api_country)).setText(getFilm().getCountry());
                                ((TextView) findViewById(R.id.filmix_api_year)).setText(getFilm().getYear());

                                Auth.check(Profile.this, getFilm().getTitle(), getFilm().getYear());

                                ((TextView) findViewById(R.id.filmix_api_directors)).setText(getFilm().getDirector());
                                ((TextView) findViewById(R.id.filmix_api_actors)).setText(getFilm().getActors());
                                ((TextView) findViewById(R.id.filmix_api_genres)).setText(getFilm().getGenre());
                                ((TextView) findViewById(R.id.filmix_api_duration)).setText(getFilm().getDuration());
                                ((TextView) findViewById(R.id.filmix_api_translate)).setText(getFilm().getTranslation());
                                ((LinearLayout) findViewById(R.id.filmix_added_panel)).setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.filmix_api_description)).setText(Html.fromHtml(getFilm().getDescription().trim()));
                                ((LinearLayout) findViewById(R.id.filmix_api_user_votes_panel)).setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.filmix_api_user_votes_header)).setVisibility(View.GONE);

                                // Only the first five related titles get a card. Indexes 0 to 4
                                // fill slots n_1 to n_5, and any later entries match no case and
                                // are skipped. Each card stores its page URL in
                                // contentDescription, which on_item_click reads to open that title
                                // in a new Profile.
                                for (int i = 0; i < getFilm().getRelated().size(); i++) {

                                    switch (i) {
                                        case 0:
                                            ((LinearLayout) findViewById(R.id.n_1)).setVisibility(View.VISIBLE);
                                            ((TextView) findViewById(R.id.t_1)).setText(getFilm().getRelated().get(i).getName());
                                            ((LinearLayout) findViewById(R.id.n_1)).setContentDescription(getFilm().getRelated().get(i).getUrl());
                                            // With images disabled only the poster view of the
                                            // card is hidden; its name and link are still set.
                                            String url = getFilm().getRelated().get(i).getPoster();

                                            if (DisableImagesPrefs.getDisableImages(App.getPellatoContext())) {
                                                ((ImageView) findViewById(R.id.p_1)).setVisibility(View.GONE);
                                            } else {
                                                Glide
                                                        .with(Profile.this)
                                                        .load(url)
                                                        .placeholder(R.drawable.null_poster)
                                                        .into((ImageView) findViewById(R.id.p_1));
                                            }
                                            break;
                                        // Cases 1 to 4 repeat case 0 for the next slot's view ids,
                                        // so a change to one slot normally needs the same change
                                        // in the others.
                                        case 1:
                                            ((LinearLayout) findViewById(R.id.n_2)).setVisibility(View.VISIBLE);
                                            ((TextView) findViewById(R.id.t_2)).setText(getFilm().getRelated().get(i).getName());
                                            ((LinearLayout) findViewById(R.id.n_2)).setContentDescription(getFilm().getRelated().get(i).getUrl());
                                            String url2 = getFilm().getRelated().get(i).getPoster();

                                            if (DisableImagesPrefs.getDisableImages(App.getPellatoContext())) {
                                                ((ImageView) findViewById(R.id.p_2)).setVisibility(View.GONE);
                                            } else {
                                                Glide
                                                        .with(Profile.this)
                                                        .load(url2)
                                                        .placeholder(R.drawable.null_poster)
                                                        .into((ImageView) findViewById(R.id.p_2));
                                            }

                                            break;
                                        case 2:
                                            ((LinearLayout) findViewById(R.id.n_3)).setVisibility(View.VISIBLE);
                                            ((TextView) findViewById(R.id.t_3)).setText(getFilm().getRelated().get(i).getName());
                                            ((LinearLayout) findViewById(R.id.n_3)).setContentDescription(getFilm().getRelated().get(i).getUrl());
                                            String url3 = getFilm().getRelated().get(i).getPoster();

                                            if (DisableImagesPrefs.getDisableImages(App.getPellatoContext())) {
                                                ((ImageView) findViewById(R.id.p_3)).setVisibility(View.GONE);
                                            } else {
                                                Glide
                                                        .with(Profile.this)
                                                        .load(url3)
                                                        .placeholder(R.drawable.null_poster)
                                                        .into((ImageView) findViewById(R.id.p_3));
                                            }

                                            break;
                                        case 3:
                                            ((LinearLayout) findViewById(R.id.n_4)).setVisibility(View.VISIBLE);
                                            ((TextView) findViewById(R.id.t_4)).setText(getFilm().getRelated().get(i).getName());
                                            ((LinearLayout) findViewById(R.id.n_4)).setContentDescription(getFilm().getRelated().get(i).getUrl());
                                            String url4 = getFilm().getRelated().get(i).getPoster();

                                            if (DisableImagesPrefs.getDisableImages(App.getPellatoContext())) {
                                                ((ImageView) findViewById(R.id.p_4)).setVisibility(View.GONE);
                                            } else {
                                                Glide
                                                        .with(Profile.this)
                                                        .load(url4)
                                                        .placeholder(R.drawable.null_poster)
                                                        .into((ImageView) findViewById(R.id.p_4));
                                            }

                                            break;
                                        case 4:
                                            ((LinearLayout) findViewById(R.id.n_5)).setVisibility(View.VISIBLE);
                                            ((TextView) findViewById(R.id.t_5)).setText(getFilm().getRelated().get(i).getName());
                                            ((LinearLayout) findViewById(R.id.n_5)).setContentDescription(getFilm().getRelated().get(i).getUrl());
                                            String url5 = getFilm().getRelated().get(i).getPoster();

                                            if (DisableImagesPrefs.getDisableImages(App.getPellatoContext())) {
                                                ((ImageView) findViewById(R.id.p_5)).setVisibility(View.GONE);
                                            } else {
                                                Glide
                                                        .with(Profile.this)
                                                        .load(url5)
                                                        .placeholder(R.drawable.null_poster)
                                                        .into((ImageView) findViewById(R.id.p_5));
                                            }
                                            break;
                                    }
                                }
                                // The franchise button shows only when the page listed at least
                                // one part; on_franchise_clicked then lists those parts.
                                if (getFilm().getParts() != null && getFilm().getParts().size() > 0) {
                                    ((RelativeLayout) findViewById(R.id.rezka_franchise_btn)).setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (Exception e) {
                            // Logs each stack frame under its own tag, SATC0, SATC1 and so on,
                            // then the message. A failure part-way through leaves the views filled
                            // before it as they are.
                            for (int i = 0; i < e.getStackTrace().length; i++) {
                                Log.e("SATC" + i, e.getStackTrace()[i].toString());
                            }
                            Log.e("ex", e.getMessage() + " / ");

                            // The toast is the only user-visible sign of the failure; the progress
                            // dialog was already hidden above.
                            Toast.makeText(Profile.this, "Не удалось получить данные", Toast.LENGTH_SHORT).show();
                        }

                        // Runs after both success and failure, so a TV remote starts on the play
                        // button. The catch covers the case where the view is not found and the
                        // cast or call throws.
                        try {
                            ((LinearLayout) findViewById(R.id.filmix_profile_play_btn_tv)).requestFocus();
                        } catch (Exception ignored) {
                        }

                    }
                });
            }
        });
    }

    /**
     * Queries the Okko grouped-search endpoint for title plus year with a limit of 1. The Okko
     * card is shown only if the top nested result's name equals the title, ignoring case. Network
     * failures, missing keys and empty arrays are all swallowed and leave the card hidden.
     */
    public final void searchOkko(final String t, final String y) {
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url("https://ctx.playfamily.ru/screenapi/v1/noauth/groupedsearch/web/1?keyword=" +
                        String.format("%s %s&limit=1", t, y))
                .build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String body = response.body().string();
                            JSONObject object = new JSONObject(body);
                            // Walks two levels of collectionItems, taking the first item at each
                            // level, to reach the element of the top result.
                            JSONObject jitem = object.getJSONObject("element")
                                    .getJSONObject("collectionItems")
                                    .getJSONArray("items")
                                    .getJSONObject(0)
                                    .getJSONObject("element")
                                    .getJSONObject("collectionItems")
                                    .getJSONArray("items")
                                    .getJSONObject(0)
                                    .getJSONObject("element");

                            // Only the name is compared and the year is not checked again, so a
                            // same-titled item from another year would still match.
                            if (jitem.getString("name").equalsIgnoreCase(t)) {
                                CardView mOkkoBtn = (CardView) findViewById(R.id.okko_btn);
                                // The type is lower-cased for the path: type "MOVIE" with alias
                                // "heat" gives okko.tv/movie/heat.
                                mOkkoBtn.setTag(String.format("https://okko.tv/%s/%s", jitem.getString("type").toLowerCase(), jitem.getString("alias")));
                                mOkkoBtn.setVisibility(View.VISIBLE);
                                ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });

            }
        });
    }

    /**
     * Applies the user's text size to the detail labels and the play button. It is skipped on
     * Android TV and when the preference equals 14, which this code treats as needing no change.
     * onCreate and onStart both call it, so a size changed on another screen applies when the user
     * returns. A view that cannot be found throws, and the catch stops the remaining setters
     * silently.
     */
    public final void applyTextSizes() {
        try {
            // & evaluates both calls but gives the same result as &&: sizes change only off TV and
            // only for values other than 14.
            if (!DeviceType.isAndroidTv(this) & TextSizePrefs.getTextSize(this) != 14f) {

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
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a plain-text share intent. The body fills the share_body string with the title and
     * then the page URL twice, with hdrzk.org replaced by rezka.ag in both copies; the subject is
     * the title alone.
     */
    public final void shareFilm() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = String.format(
                getString(R.string.share_body),
                getFilm().getTitle(),
                getFilm().getUrl().replace("hdrzk.org", "rezka.ag"),
                getFilm().getUrl().replace("hdrzk.org", "rezka.ag")
        );
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getFilm().getTitle());
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // createChooser shows the system picker every time instead of reusing a default sharing
        // app.
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_title)));
    }

    /**
     * Loads the poster as a bitmap through submit(), scales it to 128x128 and pins a shortcut with
     * it. If the load fails, the round launcher icon is scaled and used instead, so a shortcut
     * request is made either way.
     */
    public final void loadShortcutIcon() {

        String mIcon = getFilm().getPoster();
        Glide.with(Profile.this)
                .asBitmap()
                .load(mIcon)
                .listener(new RequestListener<Bitmap>() {
                          @Override
                          public boolean onResourceReady(final Bitmap bitmap, final Object model, final Target<Bitmap> target, final DataSource dataSource, boolean isFirstResource) {
                              Bitmap b_s = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
                              createShortcutFromIcon(b_s);
                              // Returning true tells Glide the result was handled here, so the
                              // future's target is not updated with the bitmap.
                              return true;
                          }

                          @Override
                          public boolean onLoadFailed(final GlideException e, final Object model, final Target<Bitmap> target, final boolean isFirstResource) {
                              // The fallback decodes the launcher mipmap so the shortcut still
                              // gets an icon of the same 128x128 size.
                              Bitmap b_s = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round), 128, 128, true);
                              createShortcutFromIcon(b_s);
                              return true;
                          }
                      }

                ).submit();
    }

    /**
     * When auto-mark is enabled, marks the title as watched by rewriting its history entry: any
     * existing entry is removed first, so the save below replaces it with the given source domain
     * and "0" for the two numeric fields. With the preference off nothing changes, and the check
     * icon keeps its state.
     */
    public final void saveToCollection(String domain) {
        if (AutoSetCheckedPrefs.getAutoSetChecked(Profile.this)) {
            if (HistoryDatabase.hasHistoryItem("r_" + getFilm().getId())) {
                HistoryDatabase.removeHistoryItem("r_" + getFilm().getId());
            }
            HistoryDatabase.saveHistoryItem(
                    "r_" + getFilm().getId(),
                    getFilm().getUrl(),
                    getFilm().getPoster(),
                    getFilm().getGenre(),
                    getFilm().getDescription(),
                    getFilm().getTitle(),
                    "0",
                    "0",
                    domain
            );
            checkButton.setImageResource(R.drawable.check_all);
        }
    }

    /**
     * Asks the ivi search API for title plus year and looks only at the first result. With year
     * and orig_title present, either title may match and the year must equal y. With a year but no
     * orig_title, title and year must both match. Without a year, a title match alone is enough.
     * Any failure or missing key is swallowed and leaves the card hidden.
     */
    public final void searchIvi(final String t, final String y) {
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url("https://api2.ivi.ru/mobileapi/search/v5/?query=" +
                        String.format("%s %s&app_version=870&fields=id,title,orig_title,year,hru", t, y))
                .build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String body = response.body().string();
                            JSONObject object = new JSONObject(body);
                            // An empty result array throws here and is caught, so no card appears.
                            JSONObject jitem = object.getJSONArray("result").getJSONObject(0);

                            if (jitem.has("year")) {

                                if (jitem.has("orig_title")) {

                                    // Either the original or the localised title may equal t,
                                    // ignoring case, since t is the page title and may be in
                                    // either language.
                                    if (jitem.getString("orig_title").equalsIgnoreCase(t) || jitem.getString("title").equalsIgnoreCase(t)) {
                                        // The year is compared as a string, so the result's year
                                        // must read exactly like the page year, for example
                                        // "1995".
                                        if (jitem.getString("year").equalsIgnoreCase(y)) {

                                            // hru is preferred for the watch link, and the numeric
                                            // id is the fallback. If neither key exists, no card
                                            // is shown even though the title matched.
                                            if (jitem.has("hru")) {
                                                CardView mIviBtn = (CardView) findViewById(R.id.ivi_btn);
                                                mIviBtn.setTag("https://www.ivi.ru/watch/" + jitem.getString("hru"));
                                                mIviBtn.setVisibility(View.VISIBLE);
                                                ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);
                                            } else if (jitem.has("id")) {
                                                CardView mIviBtn = (CardView) findViewById(R.id.ivi_btn);
                                                mIviBtn.setTag("https://www.ivi.ru/watch/" + jitem.getString("id"));
                                                mIviBtn.setVisibility(View.VISIBLE);
                                                ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }

                                } else {

                                    // Without orig_title, both the title and the year must match
                                    // before the card is shown.
                                    if (
                                            jitem.getString("title").equalsIgnoreCase(t) && jitem.getString("year").equalsIgnoreCase(y)
                                    ) {
                                        if (jitem.has("hru")) {
                                            CardView mIviBtn = (CardView) findViewById(R.id.ivi_btn);
                                            mIviBtn.setTag("https://www.ivi.ru/watch/" + jitem.getString("hru"));
                                            mIviBtn.setVisibility(View.VISIBLE);
                                            ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);
                                        } else if (jitem.has("id")) {
                                            CardView mIviBtn = (CardView) findViewById(R.id.ivi_btn);
                                            mIviBtn.setTag("https://www.ivi.ru/watch/" + jitem.getString("id"));
                                            mIviBtn.setVisibility(View.VISIBLE);
                                            ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);
                                        }

                                    }

                                }

                            } else if (jitem.has("orig_title")) {

                                if (jitem.getString("orig_title").equalsIgnoreCase(t) || jitem.getString("title").equalsIgnoreCase(t)) {

                                    if (jitem.has("hru")) {
                                        CardView mIviBtn = (CardView) findViewById(R.id.ivi_btn);
                                        mIviBtn.setTag("https://www.ivi.ru/watch/" + jitem.getString("hru"));
                                        mIviBtn.setVisibility(View.VISIBLE);
                                        ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);
                                    } else if (jitem.has("id")) {
                                        CardView mIviBtn = (CardView) findViewById(R.id.ivi_btn);
                                        mIviBtn.setTag("https://www.ivi.ru/watch/" + jitem.getString("id"));
                                        mIviBtn.setVisibility(View.VISIBLE);
                                        ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);
                                    }

                                }

                            } else {

                                // The result has neither a year nor orig_title, so only the main
                                // title is compared.
                                if (jitem.getString("title").equalsIgnoreCase(t)) {

                                    if (jitem.has("hru")) {
                                        CardView mIviBtn = (CardView) findViewById(R.id.ivi_btn);
                                        mIviBtn.setTag("https://www.ivi.ru/watch/" + jitem.getString("hru"));
                                        mIviBtn.setVisibility(View.VISIBLE);
                                        ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);
                                    } else if (jitem.has("id")) {
                                        CardView mIviBtn = (CardView) findViewById(R.id.ivi_btn);
                                        mIviBtn.setTag("https://www.ivi.ru/watch/" + jitem.getString("id"));
                                        mIviBtn.setVisibility(View.VISIBLE);
                                        ((LinearLayout) findViewById(R.id.llp_block)).setVisibility(View.VISIBLE);
                                    }

                                }

                            }

                        } catch (Exception ignored) {
                        }
                    }
                });

            }
        });
    }

    /**
     * Handles the return from a request with code 2296, only on API 30 and above. If all-files
     * access is now granted, the app folders are created; otherwise a toast says storage access is
     * needed to keep offline bookmarks, history and other data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2296 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            if (Environment.isExternalStorageManager()) {
                StorageHelper.createAppFolders();
            } else {
                Toast.makeText(Profile.this, "Чтобы сохранить офлайн закладки, историю и всякие данные нужно дать разрешения на память!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When opened from the splash screen, a catalogue home screen is started first based on
     * AppCatalogPrefs: 0 opens FilmixMain with use_proxy false, 2 opens RezkaMain, and any other
     * value starts nothing. super then finishes this activity as usual.
     */
    @Override
    public void onBackPressed() {
        if (fromSplash) {
            Intent intent;
            if (AppCatalogPrefs.getAppCatalog(this) == 0) {
                intent = new Intent(this, FilmixMain.class);
                intent.putExtra("use_proxy", false);
                startActivity(intent);
            } else if (AppCatalogPrefs.getAppCatalog(this) == 2) {
                intent = new Intent(this, RezkaMain.class);
                startActivity(intent);
            }
        }
        super.onBackPressed();
    }

    /**
     * The theme must be set before super.onCreate and setContentView so the views inflate with it.
     * "White" and "Dark" are substring matches, "Black" needs an exact case-insensitive match, and
     * any other value keeps the activity's default theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_profile);

        // fromSplash stays false when the extra is absent or holds any value other than "splash".
        if (getIntent().hasExtra("from")) {
            fromSplash = getIntent().getStringExtra("from").equals("splash");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Permits all operations on the main thread, including the blocking body reads that the
        // network callbacks perform inside their UI-thread runnables.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // Read once here, so a PIN changed elsewhere while this page is open is not seen until the
        // activity is recreated.
        pinCode = KidsPinPrefs.getKidsControlPin(this);

        // Blocks outdated builds. The dotted versionName becomes an integer by dropping the dots,
        // so "2.4.1" becomes 241. If that is at or below the VideoDisableFrom value, a
        // non-cancelable dialog sends the user to UpdaterView and finishes. A version name that
        // does not parse throws into the ignored catch, and the check is skipped.
        try {
            int disabledFrom = VideoDisableFrom.getVideoDisableFrom(this);
            if (Integer.parseInt(getPackageManager().getPackageInfo(getPackageName(), 0).versionName.replace(".", "")) <= disabledFrom) {
                new AlertDialog.Builder(Profile.this)
                        .setTitle("Необходимо обновить")
                        .setMessage("Приложения нужно обновить чтобы дальше работал.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.update_word, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Profile.this, UpdaterView.class));
                                finish();
                            }
                        })
                        .show();
            }
        } catch (Exception ignored) {

        }
        // An empty list lets on_heart_clicked test isEmpty before the page has loaded;
        // loadFilmPage later replaces it with the translators list.
        franchiseItems = new ArrayList<>();
        // TV layouts run without the action bar, so the title and subtitle set later do not appear
        // there.
        if (DeviceType.isAndroidTv(this)) {
            getSupportActionBar().hide();
        }
        Library.initLibrary(this);
        // Looked up once and kept in fields, because loadFilmPage and the click handlers update
        // these icons repeatedly.
        checkButton = (ImageView) findViewById(R.id.filmix_check_btn);
        eyeButton = (ImageView) findViewById(R.id.filmix_eye_btn);
        heartButton = (ImageView) findViewById(R.id.filmix_heart_btn);

        // There are two entry paths. The "u" extra carries a full page URL, and it is used by
        // related titles, franchise parts and pinned shortcuts. Otherwise the launch data URI is
        // re-based onto the alternate domain, and only its path is kept. In both cases the URL is
        // stored as the last item with an "r_" prefix before the load starts.
        if (getIntent().hasExtra("u")) {
            pageUrl = getIntent().getStringExtra("u");
            LastItemDatabase.setLastItem("r_" + pageUrl);
            loadFilmPage();
        } else {
            if (getIntent() == null) {
                Toast.makeText(this, R.string.filmix_profile_uri_error_404, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                String uri = getIntent().getDataString();
                // Query and fragment are dropped: a data URI with path /films/123.html becomes the
                // alternate domain followed by /films/123.html.
                pageUrl = DomainUpdater.getAltDomain(this) + Uri.parse(uri).getPath();
                LastItemDatabase.setLastItem("r_" + pageUrl);
                loadFilmPage();
            }
        }

        // Sizes are applied before the page data arrives. loadFilmPage only sets text on the same
        // views, so the sizes stay in place.
        applyTextSizes();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filmix_profile, menu);

        return true;
    }

    /**
     * Each handled item reads film, so these actions depend on a completed page load. The result
     * of super is returned for every item, including those handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_open_site:
                // The external link uses the same hdrzk.org to rezka.ag host swap as shareFilm.
                TrailerOpener.openLink(this, getFilm().getUrl().replace("hdrzk.org", "rezka.ag"));
                break;
            case R.id.filmix_menu_cast_to_tv:

                String title = getFilm().getTitle();
                // "S" marks a series and "M" a movie in the call to VideoSources.startSearch.
                String quality = getFilm().isSeries() ? "S" : "M";
                // Searches prefer the alternative title and fall back to the main title when it is
                // empty.
                final String sourceName = getFilm().getAlternativeTitle().length() > 0 ? getFilm().getAlternativeTitle() : title;

                MaterialDialog.Builder builder;
                // With no cast apps listed, the dialog only explains that none was found, and no
                // search starts.
                if (CastDevices.getCastDevices(Profile.this).size() < 1) {
                    builder = new MaterialDialog.Builder(Profile.this)
                            .content(R.string.cast_to_tv_not_found_message_text)
                            .positiveText(R.string.ok_button)
                            .title(R.string.cast_app_not_found);
                } else {

                    // When CastDevices.isCastAvailable is true, the search starts at once with
                    // play action 1, and the break skips builder.show(), so no chooser appears on
                    // this path.
                    if (CastDevices.isCastAvailable(Profile.this)) {
                        DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 1);
                        VideoSources.startSearch(Profile.this, sourceName, getFilm().getYear(), getFilm().getTitle(), quality, "", String.valueOf(getFilm().getKinopoiskId()), getFilm());
                        saveToCollection("Rezka");
                        break;
                    }

                    builder = new MaterialDialog.Builder(Profile.this)
                            .items(CastDevices.getCastDevices(Profile.this))
                            .title(R.string.choose_cast_player)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence string) {
                                    // The chosen player name is saved as the default cast player
                                    // before play action 1 is set and the search starts.
                                    DefaultCastPlayerPrefs.setDefaultCastPlayer(Profile.this, string.toString());
                                    DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 1);
                                    VideoSources.startSearch(Profile.this, sourceName, getFilm().getYear(), getFilm().getTitle(), quality, "", String.valueOf(getFilm().getKinopoiskId()), getFilm());
                                    saveToCollection("Rezka");
                                }
                            });

                }
                builder.show();
                break;
            case R.id.menu_share:
                shareFilm();
                break;
            case R.id.filmix_menu_comments:
                intent = new Intent(Profile.this, Comments.class);
                // Here "u" carries the numeric film id, not a page URL as in Profile's own "u"
                // extra.
                intent.putExtra("u", getFilm().getId());
                intent.putExtra("t", getFilm().getTitle());
                startActivity(intent);
                break;
            case R.id.menu_create_shortcut:
                loadShortcutIcon();
                break;
            case R.id.menu_open_yt:
                intent = new Intent(Intent.ACTION_VIEW);
                // Opens a YouTube search for the title in whichever app handles the view intent.
                intent.setData(Uri.parse("https://www.youtube.com/results?search_query=" + getFilm().getTitle()));
                startActivity(intent);
                break;
            case R.id.menu_open_kp:
                if (getFilm().getKinopoiskId() != 0) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kp://filmDetail/" + getFilm().getKinopoiskId()));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        TrailerOpener.openLink(Profile.this, String.format("https://www.kinopoisk.ru/film/%s", getFilm().getKinopoiskId()));
                    }
                } else {
                    TrailerOpener.openLink(Profile.this, String.format("https://www.kinopoisk.ru/index.php?kp_query=%s", getFilm().getTitle()));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the activity becomes visible: the banner ad is requested again and text sizes
     * are reapplied, so a size change made on another screen shows on return.
     */
    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadBannerAd(Profile.this);
        applyTextSizes();
    }

    /**
     * Mirrors onBackPressed: the same catalogue screen is started when fromSplash is true, then
     * the activity finishes. Returning true marks the up action as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (fromSplash) {
            Intent intent;
            if (AppCatalogPrefs.getAppCatalog(this) == 0) {
                intent = new Intent(this, FilmixMain.class);
                intent.putExtra("use_proxy", false);
                startActivity(intent);
            } else if (AppCatalogPrefs.getAppCatalog(this) == 2) {
                intent = new Intent(this, RezkaMain.class);
                startActivity(intent);
            }
        }
        finish();
        return true;
    }

    /**
     * Pins a launcher shortcut that reopens Profile with the page URL in the "u" extra. The intent
     * needs an action for a shortcut, so ACTION_MAIN is set. The id is "idr_" plus the film id, so
     * each title uses one shortcut id. Launchers without pin support get a toast instead.
     */
    public final void createShortcutFromIcon(Bitmap bitmap) {
        Intent shortcutIntent = new Intent(this, Profile.class)
                .setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("u", getFilm().getUrl());


        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(this, "idr_" + getFilm().getId())
                    .setIntent(shortcutIntent)
                    .setShortLabel(getFilm().getTitle())
                    .setLongLabel(getFilm().getTitle())
                    .setIcon(IconCompat.createWithBitmap(bitmap))
                    .build();

            // Passing null means no callback is sent when the user confirms the pin.
            ShortcutManagerCompat.requestPinShortcut(this, shortcut, null);
        } else {
            Toast.makeText(this, R.string.shortcut_launcher_err, Toast.LENGTH_SHORT).show();
        }

    }

    private ArrayList<String> getPosterUrls() {
        return posterUrls;
    }

    /**
     * Starts a play search with action 0 and records the title among recent items under "r" plus
     * the id, with no underscore, unlike the other stores. It also marks the title watched when
     * auto-mark is on. Any exception, including film still being null, is swallowed with no
     * message.
     */
    public void on_play_clicked(View v) {
        try {
            String title = getFilm().getTitle();
            String quality = getFilm().isSeries() ? "S" : "M";
            final String sourceName = getFilm().getAlternativeTitle().length() > 0 ? getFilm().getAlternativeTitle() : title;
            // The play action must be stored before startSearch, since the search is started in
            // the next steps with that stored action.
            DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 0);
            RecentItems.add("r" + getFilm().getId(), getFilm().getTitle(), getFilm().getUrl(), getFilm().getPoster());
            VideoSources.startSearch(Profile.this, sourceName, getFilm().getYear(), getFilm().getTitle(), quality, "", String.valueOf(getFilm().getKinopoiskId()), getFilm());
            saveToCollection("Rezka");
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Same search as on_play_clicked, but with play action 2 and no recent-items entry.
     */
    public void on_download_clicked(View v) {
        try {
            String title = getFilm().getTitle();
            String quality = getFilm().isSeries() ? "S" : "M";
            final String sourceName = getFilm().getAlternativeTitle().length() > 0 ? getFilm().getAlternativeTitle() : title;

            DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 2);
            VideoSources.startSearch(Profile.this, sourceName, getFilm().getYear(), getFilm().getTitle(), quality, "", String.valueOf(getFilm().getKinopoiskId()), getFilm());
            saveToCollection("Rezka");
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Toggles the title in the next-list store under "r_" plus the id and flips the eye icon to
     * match. The saved entry copies URL, poster, genre, description and title from film.
     */
    public void on_eye_clicked(View v) {
        if (NextListStore.hasNextListItem("r_" + getFilm().getId())) {
            NextListStore.removeNextListItem("r_" + getFilm().getId());
            eyeButton.setImageResource(R.drawable.eye_outline);
        } else {
            NextListStore.saveNextListItem("r_" + getFilm().getId(), getFilm().getUrl(), getFilm().getPoster(), getFilm().getGenre(), getFilm().getDescription(), getFilm().getTitle());
            eyeButton.setImageResource(R.drawable.eye_light);
        }
    }

    /**
     * Toggles the history entry directly. Unlike saveToCollection, it does not consult the
     * auto-mark preference, and it records "Rezka" as the source when adding.
     */
    public void on_check_clicked(View v) {
        if (HistoryDatabase.hasHistoryItem("r_" + getFilm().getId())) {
            HistoryDatabase.removeHistoryItem("r_" + getFilm().getId());
            checkButton.setImageResource(R.drawable.a_check);
        } else {
            HistoryDatabase.saveHistoryItem(
                    "r_" + getFilm().getId(),
                    getFilm().getUrl(),
                    getFilm().getPoster(),
                    getFilm().getGenre(),
                    getFilm().getDescription(),
                    getFilm().getTitle(),
                    "0",
                    "0",
                    "Rezka"
            );
            checkButton.setImageResource(R.drawable.check_all);
        }
    }

    /**
     * Works in two modes. With sync on and a signed-in user, favourites live in site categories:
     * if categories exist, a multi-choice dialog toggles the title per category; otherwise the
     * user is asked to name a new one. Without sync, the local FavouritesDatabase entry under "r_"
     * plus the id is toggled and the heart flips to match.
     */
    public void on_heart_clicked(View v) {
        if (RezkaSyncPrefs.getRezkaSync(this) & RezkaUserPrefs.getRezkaHasUser(this)) {
            //favs
            if (!franchiseItems.isEmpty()) {

                try {

                    List<CharSequence> items = new ArrayList<>();
                    List<Boolean> checked = new ArrayList<>();

                    // Titles come from franchiseItems, while checked states come from
                    // getTranslators(). franchiseItems was set from getTranslators() in
                    // loadFilmPage, so index i refers to the same category in both.
                    for (int i = 0; i < franchiseItems.size(); i++) {
                        items.add(franchiseItems.get(i).getString("title"));
                        checked.add(getFilm().getTranslators().get(i).getBoolean("isChecked"));
                    }

                    // The dialog needs an array of CharSequence and a boolean array of the same
                    // length, so both lists are converted in order.
                    CharSequence[] mItems = items.toArray(new CharSequence[items.size()]);
                    boolean[] mChecked = toBooleanArray(checked);

                    new AlertDialog.Builder(Profile.this)
                            .setTitle("Выберите раздел")
                            .setMultiChoiceItems(mItems, mChecked, new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                    try {
                                        // Each tick or untick calls addPostToCategory with that
                                        // category's id and fid, whichever way the box moved, and
                                        // then stores the new state in the item's isChecked key.
                                        FavoritesManager.addPostToCategory(getFranchiseItems().get(which).getString("id"), getFranchiseItems().get(which).getString("fid"));
                                        getFranchiseItems().get(which).put("isChecked", isChecked);
                                        if (getFranchiseItems().isEmpty()) {
                                            getHeartButton().setImageResource(R.drawable.a_heart_outline);
                                        } else {
                                            getHeartButton().setImageResource(R.drawable.a_heart);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            })
                            .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } catch (Exception ignored) {
                }
            } else {
                new MaterialDialog.Builder(this)
                        .content(getString(R.string.rezka_create_fav_cat_msg))
                        .title(getString(R.string.rezka_create_fav_cat))
                        .input(getString(R.string.rekza_fav_cat_name), "", false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                                // Creates the category with the film id, the typed name and the
                                // current franchiseItems, then shows a filled heart without
                                // waiting for a result.
                                FavoritesManager.addCategory(String.valueOf(getFilm().getId()), charSequence.toString(), getFranchiseItems());
                                getHeartButton().setImageResource(R.drawable.a_heart);
                            }
                        })
                        .show();
            }
        } else {
            // The local mode keys the entry as "r_" plus the id, matching the check in
            // loadFilmPage that chose the initial heart icon.
            if (FavouritesDatabase.contains("r_" + getFilm().getId())) {
                FavouritesDatabase.remove("r_" + getFilm().getId());
                heartButton.setImageResource(R.drawable.a_heart_outline);
            } else {
                FavouritesDatabase.addOrReplace("r_" + getFilm().getId(), getFilm().getUrl(), getFilm().getPoster(), getFilm().getGenre(), getFilm().getDescription(), getFilm().getTitle());
                heartButton.setImageResource(R.drawable.a_heart);
            }
        }

    }

    List<JSONObject> getFranchiseItems() {
        return franchiseItems;
    }

    /**
     * Stores the given reference itself, not a copy, and returns it so the call can be used inside
     * an expression.
     */
    List<JSONObject> setFranchiseItems(List<JSONObject> f) {
        franchiseItems = f;
        return f;
    }

    /**
     * Unboxes in list order, so [true, false] gives {true, false}. A null element would throw a
     * NullPointerException on unboxing.
     */
    public final boolean[] toBooleanArray(List<Boolean> list) {
        boolean[] ret = new boolean[list.size()];

        int i = 0;
        for (Boolean e : list) {
            ret[i++] = e;
        }

        return ret;
    }

    ImageView getCheckButton() {
        return this.checkButton;
    }

    ImageView getEyeButton() {
        return this.eyeButton;
    }

    ImageView getHeartButton() {
        return this.heartButton;
    }

    /**
     * Sets play action 0 before either path. If the page offers a trailer, the site's trailer
     * endpoint is sent the film id as an XHR-style form POST with the page as Referer. Otherwise
     * TrailerFinder searches elsewhere using the title, Kinopoisk id, original and local titles
     * and the year.
     */
    public void on_trailer_click(View v) {

        DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 0);

        if (getFilm().hasTrailer()) {
            DialogHelper.toggleDialog(Profile.this, true);
            NetworkClients.createSimpleClient().newCall(new Request.Builder()
                    .headers(RezkaDiagnosis.buildDefaultHeaders())
                    .header("Referer", getFilm().getUrl())
                    .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .header("X-Requested-With", "XMLHttpRequest")
                    .url(String.format("%s/engine/ajax/gettrailervideo.php", DomainUpdater.getAltDomain(Profile.this)))
                    .post(new okhttp3.FormBody.Builder()
                            .add("id", String.valueOf(getFilm().getId()))
                            .build()
                    )
                    .build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.toggleDialog(Profile.this, false);
                            Toast.makeText(Profile.this, "Не удалось загрузить трейлер с rezka", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(okhttp3.Call call, final Response response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.toggleDialog(Profile.this, false);
                            try {
                                String body = response.body().string();
                                JSONObject object = new JSONObject(body);
                                // The reply must report success and carry a code field with embed
                                // HTML. The first src attribute value is taken from it, so a code
                                // of <iframe src="abc"> yields abc.
                                if (object.getBoolean("success")) {
                                    if (object.has("code")) {
                                        String url = RegexUtils.firstGroup(object.getString("code"), "src=\"([^\"]+)\"");
                                        // Players from trailers.guru are fetched and scraped for a
                                        // direct stream. Any other src is handed to TrailerOpener
                                        // as a link.
                                        if (url.contains("trailers.guru")) {

                                            // The progress dialog is shown again for the second
                                            // request, since it was hidden when the first reply
                                            // arrived.
                                            DialogHelper.toggleDialog(Profile.this, true);
                                            NetworkClients.createSimpleClient().newCall(new Request.Builder()
                                                    .url(url)
                                                    .headers(RezkaDiagnosis.buildDefaultHeaders())
                                                    .build()).enqueue(new okhttp3.Callback() {
                                                @Override
                                                public void onFailure(okhttp3.Call call, IOException e) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DialogHelper.toggleDialog(Profile.this, false);
                                                            Toast.makeText(Profile.this, "Не удалось загрузить трейлер с rezka", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DialogHelper.toggleDialog(Profile.this, false);
                                                            try {
                                                                String body = response.body().string();
                                                                String m3u8 = body.substring(body.lastIndexOf("https://stream"));
                                                                int last_m3u8 = m3u8.indexOf(".mp4");
                                                                m3u8 = m3u8.substring(0, last_m3u8 + 4);

                                                                // The scraped URL is played directly, titled with
                                                                // the film title plus a trailer suffix.
                                                                VideoLauncher.launch(
                                                                        Profile.this,
                                                                        m3u8,
                                                                        getFilm().getTitle() + " - трейлер",
                                                                        null,
                                                                        "0",
                                                                        null,
                                                                        null,
                                                                        null
                                                                );

                                                            } catch (Exception e) {
                                                                Toast.makeText(Profile.this, "Не удалось загрузить трейлер с rezka", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });

                                                }
                                            });
                                        } else {
                                            TrailerOpener.openLink(Profile.this, url);
                                        }
                                    } else {
                                        Toast.makeText(Profile.this, "Не удалось загрузить трейлер с rezka", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(Profile.this, "Не удалось загрузить трейлер с rezka", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(Profile.this, "Не удалось загрузить трейлер с rezka", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            });
        } else {
            TrailerFinder.searchTrailer(Profile.this, getFilm().getTitle(), String.valueOf(getFilm().getKinopoiskId()), originalTitle, getFilm().getYear(), localTitle);
        }

    }

    /**
     * Opens the torrent search with the title, alternative title and year; the "fx" extra is sent
     * as an empty string.
     */
    public void on_torrent_finder_click(View v) {
        Intent mIntent = new Intent(Profile.this, TorrentsApi.class);
        mIntent.putExtra("q", getFilm().getTitle());
        mIntent.putExtra("o", getFilm().getAlternativeTitle());
        mIntent.putExtra("y", getFilm().getYear());
        mIntent.putExtra("fx", "");
        startActivity(mIntent);
    }

    /**
     * Same comments screen as the menu item: "u" is the numeric film id and "t" the title.
     */
    public void on_comments_clicked(View v) {
        Intent intent = new Intent(Profile.this, Comments.class);
        intent.putExtra("u", getFilm().getId());
        intent.putExtra("t", getFilm().getTitle());
        startActivity(intent);
    }

    /**
     * posterUrls is null until the page has loaded, and afterwards it holds only the main poster.
     */
    public void on_image_clicked(View v) {
        ImageViewer.showImages(Profile.this, getPosterUrls());
    }

    /**
     * Opens a related title in a new Profile on top of this one, using the URL stored in the
     * card's contentDescription by loadFilmPage.
     */
    public void on_item_click(View v) {
        String url = v.getContentDescription().toString();
        Intent intent = new Intent(this, Profile.class);
        intent.putExtra("u", url);
        startActivity(intent);
    }

    public void on_person_click(View view) {
        // Collapsing ", " to "," before splitting gives clean names: "A B, C D" becomes ["A B", "C
        // D"]. The selected name is still trimmed for any other spacing.
        String actors = ((TextView) findViewById(R.id.filmix_api_actors)).getText().toString().replace(", ", ",");
        String[] split = actors.split(",");
        if (split.length > 0) {
            new MaterialDialog.Builder(Profile.this)
                    .title(R.string.actors)
                    .items(split)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int pos, CharSequence string) {
                            // The trimmed name is passed as the "person" extra, and Persons
                            // handles the lookup from there.
                            String s = string.toString().trim();
                            Intent intent = new Intent(Profile.this, Persons.class);
                            intent.putExtra("person", s);
                            startActivity(intent);
                        }
                    })
                    .cancelable(true)
                    .show();
        }
    }

    /**
     * Same flow as on_person_click, but it reads the directors line and uses the directors title.
     */
    public void on_directors_click(View view) {
        String actors = ((TextView) findViewById(R.id.filmix_api_directors)).getText().toString().replace(", ", ",");
        String[] split = actors.split(",");
        if (split.length > 0) {
            new MaterialDialog.Builder(Profile.this)
                    .title(getString(R.string.directors))
                    .items(split)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int pos, CharSequence string) {
                            String s = string.toString().trim();
                            Intent intent = new Intent(Profile.this, Persons.class);
                            intent.putExtra("person", s);
                            startActivity(intent);
                        }
                    })
                    .cancelable(true)
                    .show();
        }
    }

    /**
     * Lists the episode release entries from the page in a plain dialog with no selection handler.
     */
    public void on_episodes_info_click(View view) {
        new MaterialDialog.Builder(Profile.this)
                .title("Дата выхода")
                .items(getFilm().getEpisodes())
                .show();
    }

    /**
     * Opens whatever URL the tapped card's tag holds, as set by the ivi, Okko and Kinopoisk
     * lookups. A view with no tag, or no app to handle the link, throws into the ignored catch,
     * and nothing happens.
     */
    public void on_partner_clicked(View v) {
        try {
            String url = v.getTag().toString();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds the title to the blacklist as "Title (Year)" under "r_" plus the id. If the user chose
     * earlier not to be asked, this happens at once with a toast. Otherwise a confirmation dialog
     * is shown, and answering yes also saves its checkbox as the new don't-ask setting.
     */
    public void on_block_clicked(View v) {

        if (BlDontQuestSettings.getBlDontQuest(this)) {
            BlacklistDatabase.addOrReplace("r_" + getFilm().getId(), String.format("%s (%s)", getFilm().getTitle(), getFilm().getYear()));
            Toast.makeText(this, getString(R.string.added_to_bl), Toast.LENGTH_SHORT).show();
        } else {

            View mDialogBlView = this.getLayoutInflater().inflate(R.layout.dialog_black_list, null, false);
            MaterialCheckBox cbox = mDialogBlView.findViewById(R.id.bl_dialog_checkbox);

            new AlertDialog.Builder(Profile.this)
                    .setView(mDialogBlView)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The checkbox is read only on yes, so ticking it and then answering
                            // no leaves the setting unchanged.
                            BlDontQuestSettings.setBlDontQuest(App.getPellatoContext(), cbox.isChecked());
                            BlacklistDatabase.addOrReplace("r_" + getFilm().getId(), String.format("%s (%s)", getFilm().getTitle(), getFilm().getYear()));
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

        }


    }

    /**
     * Lists the film's parts through FranchiseAdapter. Tapping a row passes its position to
     * openFranchiseItem, and the close button only dismisses the dialog.
     */
    public void on_franchise_clicked(View v) {

        View mRFranchisesList = getLayoutInflater().inflate(R.layout.dialog_rezka_franchise_list, null);
        ListView mRezkaFranchisesList = (ListView) mRFranchisesList.findViewById(R.id.fr_listview);

        mRezkaFranchisesList.setOnItemClickListener((parent, view, position, id) -> Profile.this.openFranchiseItem(parent, view, position, id));
        mRezkaFranchisesList.setAdapter(new FranchiseAdapter(this, getFilm().getParts()));

        new AlertDialog.Builder(this)
                .setTitle(R.string.all_franchises)
                .setPositiveButton(R.string.close, (dialog, which) -> Profile.closeDialog(dialog, which))
                .setView(mRFranchisesList)
                .show();

    }

    /**
     * The position indexes getParts() directly, so it assumes the adapter shows the parts in list
     * order. A part with an empty url is not opened, and a missing url key throws into the ignored
     * catch.
     */
    private void openFranchiseItem(AdapterView<?> parent, View view, int position, long id) {
        try {

            JSONObject loadItem = getFilm().getParts().get(position);

            if(loadItem.getString("url").length() > 0) {

                Intent mActivity = new Intent(Profile.this, Profile.class);
                mActivity.putExtra("u", loadItem.getString("url"));
                startActivity(mActivity);
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * A no-op is enough here, because AlertDialog dismisses itself after any of its buttons is
     * clicked.
     */
    public static void closeDialog(DialogInterface dialog, int which) { }
}
