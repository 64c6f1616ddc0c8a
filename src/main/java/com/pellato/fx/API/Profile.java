/*
 * Shows the details page for one catalogue item, identified by the id passed in the intent extra
 * "u". onCreate normalises that id, restores local bookmark icons, then calls loadPage, which
 * fetches the item's HTML and fills the views from it by regex and substring scanning on the main
 * thread. The parsed title, year, poster and type feed later user actions: play, cast, download,
 * trailer, sharing, shortcuts, history, favourites, next-list, blacklist, rating and notification
 * subscriptions. Side lookups started from loadPage fill kinopoiskId and tag partner cards that
 * on_partner_clicked opens. Static fields such as postId and the share strings are shared by every
 * instance of this activity, so the latest page to load overwrites them.
 */
package com.pellato.fx.API;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.IconCompat;

import app.movies2.FilmixActions;

import app.ads5.AdManager;
import app.domain.DeviceType;
import app.domain.DomainUpdater;
import app.domain.TrailerFinder;
import app.domain.TrailerOpener;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.pellato.json.RegexUtils;
import app.settings.AppThemePrefs;
import app.settings.AutoSetCheckedPrefs;
import app.settings.BlDontQuestSettings;
import app.settings.BlacklistDatabase;
import app.settings.CastDevices;
import app.settings.DefaultCastPlayerPrefs;
import app.settings.DefaultPlayActionSettings;
import app.settings.FavouritesDatabase;
import app.settings.FilmixCookiePrefs;
import app.settings.HistoryDatabase;
import app.settings.LastItemDatabase;
import app.settings.NextListStore;
import app.settings.ProxySettings;
import app.settings.StorageHelper;
import app.settings.TextSizePrefs;
import app.settings.VideoDisableFrom;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.pellato.filmix.Framework.VideoSources;
import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Views.CommentsFilmix;
import com.pellato.filmix.Views.Persons;
import com.pellato.filmix.Views.ReviewsFilmix;
import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.Library;
import com.pellato.global.views.ImageViewer;
import com.pellato.global.views.TorrentsApi;


import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Callback;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.target.Target;

import com.pellato.global.frameworks.tmdb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.Analytics;
import client.BaseClientManager;

import ru.dalsanix.khd.app.Views.UpdaterView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Most public fields start null and are filled by loadPage once the page has parsed, so menu
 * actions and button handlers that run earlier see null or empty values for title, year, poster
 * and kinopoiskId.
 */
public class Profile extends AppCompatActivity {
    /**
     * Passed as the sourceLink argument of VideoSources.startSearch by the cast and download
     * flows; on_play_clicked passes null instead.
     */
    public static String sourceLink = "";
    /**
     * Static, so opening another Profile, for example from a similar-item slot, replaces the id
     * that every open instance reads for its requests.
     */
    public static String postId;
    public String mediaTitle, altTitle, year, quality, posterUrl, posterPath, kinopoiskId, searchTitle, itemKey, actorsText, itemUrl;
    /**
     * Icons here reflect local databases when logged out and server markup when logged in; the
     * click handlers swap the image after each toggle.
     */
    public ImageView checkButton, eyeButton, heartButton;
    /**
     * favoriteAction is "plus" or "minus" and eyeAction is "add" or "rm"; each names the server
     * action the next click sends, and both stay null until a logged-in page load sets them.
     */
    public String favoriteAction, eyeAction;
    /**
     * Reset to false in each onCreate; because it is static, the reset also affects other open
     * instances.
     */
    public static Boolean loadingFlag = false;
    /**
     * Cleared in onCreate and passed unchanged to TrailerFinder.searchTrailer.
     */
    public static String pendingState = "";
    public MaterialDialog progressDialog;
    /**
     * When non-null, addShortcut serialises it into the shortcut intent under the "json" extra.
     */
    public static JSONObject cachedJson;
    /**
     * Replaced in onCreate by a client from NetworkClients before any request is made.
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * Holds the trailer id cut from the page script by loadPage; stays empty when the page has
     * none.
     */
    public String trailerLink = "";
    /**
     * Both are set to the same page URL in loadPage and read by shareTitle; being static, they
     * keep the last loaded page's value.
     */
    public static String shareOrigin, shareExtra;
    /**
     * Rebuilt in onCreate to speak HTTP/1.1 only; on_episodes_info_click is the caller that uses
     * it.
     */
    public OkHttpClient http11Client = new OkHttpClient();
    /**
     * Image list handed to ImageViewer; loadPage appends the displayed poster URL once per
     * successful parse.
     */
    public ArrayList<String> posterUrls;
    public ArrayList<String> imageUrls = new ArrayList<>();
    public String ratingText = "";
    public ArrayList<Integer> itemIndexes = new ArrayList<>();

    /**
     * Sets the theme, applies the update gate, normalises the incoming id, restores local button
     * states and starts the page load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView so the inflated views pick
        // up its attributes; a stored value matching none of the three keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(ru.dalsanix.khd.app.R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(ru.dalsanix.khd.app.R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(ru.dalsanix.khd.app.R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(ru.dalsanix.khd.app.R.layout.activity_api_profile);
        // Allowing everything on the main thread lets response bodies be read inside runOnUiThread
        // blocks below without a strict-mode network exception.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The HTTP/1.1-only client is kept separate from the proxied clients and serves the
        // episode-history request.
        http11Client = new OkHttpClient.Builder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .build();
        client = NetworkClients.createContextClient(this);
        try {
            // Builds at or below the disabled version must be updated before use
            int dis = VideoDisableFrom.getVideoDisableFrom(this);
            // Dots are stripped so a version name becomes an integer, e.g. "2.3.1" becomes "231",
            // compared against the stored disable threshold.
            final String av = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName.replace(".", "");
            // At or below the threshold a non-cancelable dialog appears whose button opens
            // UpdaterView and finishes this screen; a version name with non-digit characters makes
            // parseInt throw and the gate is skipped.
            if (Integer.parseInt(av) <= dis) {
                new AlertDialog.Builder(this)
                        .setTitle("Необходимо обновить")
                        .setMessage("Приложения нужно обновить чтобы дальше работал.")
                        .setCancelable(false)
                        .setPositiveButton(ru.dalsanix.khd.app.R.string.update_word, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Profile.this, UpdaterView.class));
                                finish();
                            }
                        })
                        .show();
            }
        } catch (Exception ignored) { }
        // Static state is cleared on each creation so a new page does not inherit a previous
        // instance's values.
        loadingFlag = false;
        pendingState = "";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The activity needs an extras bundle with "u"; the value may be a bare id, an
        // "app?"-prefixed id or a full page URL.
        postId = getIntent().getExtras().getString("u");
        // On TV the action bar is hidden, leaving focus navigation to the in-layout controls.
        if (DeviceType.isAndroidTv(this)) {
            getSupportActionBar().hide();
        }
        Library.initLibrary(this);
        // Indeterminate, cancelable progress dialog that setLoading shows and dismisses around the
        // page request.
        progressDialog = new MaterialDialog
                .Builder(this)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .cancelable(true)
                .build();
        posterUrls = new ArrayList<String>();
        try {
            // For a URL the id is the digits before the first dash of the last path segment, e.g.
            // ".../film/drama/12345-some-title.html" gives "12345"; a segment without a dash
            // throws, and the catch leaves postId as the full URL.
            if (postId.startsWith("http")) {
                String temp = postId.substring(postId.lastIndexOf("/") + 1);
                postId = temp.substring(0, temp.indexOf("-")).trim();
            }
            // Removes an "app?" prefix, so "app?12345" becomes "12345"; this runs inside the same
            // try, so it is skipped if the URL parsing threw.
            postId = postId.replace("app?", "");
        } catch (Exception ignored) { }
        // The subscriptions button is only offered when logged in, since toggleSubscription sends
        // the session cookie.
        if (Auth.isLoggedIn(this)) {
            ((RelativeLayout) findViewById(ru.dalsanix.khd.app.R.id.filmix_subscriptions_btn)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(ru.dalsanix.khd.app.R.id.filmix_subscriptions_btn)).setVisibility(View.GONE);
        }
        // Records this id as the last opened item before any network work.
        LastItemDatabase.setLastItem(postId);
        // The "f_" key is shared by history, favourites, next-list, blacklist entries and the
        // shortcut id, so all of them agree on one item.
        itemKey = "f_" + postId;
        checkButton = findViewById(ru.dalsanix.khd.app.R.id.filmix_check_btn);
        eyeButton = findViewById(ru.dalsanix.khd.app.R.id.filmix_eye_btn);
        heartButton = findViewById(ru.dalsanix.khd.app.R.id.filmix_heart_btn);
        // Logged-out users get icon state from local stores; logged-in state is taken later from
        // the page markup in loadPage.
        if (!Auth.isLoggedIn(this)) {
            if (FavouritesDatabase.contains(itemKey))
                heartButton.setImageResource(ru.dalsanix.khd.app.R.drawable.a_heart);
            if (NextListStore.hasNextListItem(itemKey))
                eyeButton.setImageResource(ru.dalsanix.khd.app.R.drawable.eye_light);
        }
        // History is local in both login states, so the check icon is restored regardless of
        // login.
        if (HistoryDatabase.hasHistoryItem(itemKey)) {
            checkButton.setImageResource(ru.dalsanix.khd.app.R.drawable.check_all);
        }
        // Runs last so the buttons and itemKey it relies on are already set.
        loadPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ru.dalsanix.khd.app.R.menu.filmix_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case starts an action based on fields filled by loadPage; selecting an item before
        // the page loads passes null title, year or ids.
        int id = item.getItemId();
        switch (id) {
            case ru.dalsanix.khd.app.R.id.filmix_menu_cast_to_tv:
                // Prefers the alternative title when it is non-empty, e.g. an original-language
                // name over the localised one; a null altTitle is treated as empty.
                String title = mediaTitle;
                if (altTitle == null) {altTitle = "";}
                if (altTitle.length() > 0) {
                    title = altTitle;
                }
                final String fitmixCastTitle = title;
                // With no cast players installed the user sees an explanatory dialog and nothing
                // is started.
                if (CastDevices.getCastDevices(this).size() < 1) {
                    new MaterialDialog
                            .Builder(this)
                            .content(ru.dalsanix.khd.app.R.string.cast_to_tv_not_found_message_text)
                            .positiveText(ru.dalsanix.khd.app.R.string.ok_button)
                            .title(ru.dalsanix.khd.app.R.string.cast_app_not_found)
                            .show();
                } else {
                    // When casting is already available the search starts straight away; play
                    // action 1 is the value the cast flows store before VideoSources.startSearch.
                    if (CastDevices.isCastAvailable(this)) {
                        DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 1);
                        VideoSources.startSearch(Profile.this, fitmixCastTitle, year, searchTitle, posterPath, sourceLink, kinopoiskId,null);
                        castTo("Filmix");
                    } else {
                        // Otherwise the user picks a player, which is saved as the default before
                        // the same search and history update run.
                        new MaterialDialog
                                .Builder(this)
                                .items(CastDevices.getCastDevices(this))
                                .title(ru.dalsanix.khd.app.R.string.choose_cast_player)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        // The chosen label text is stored as the default cast
                                        // player for later sessions.
                                        DefaultCastPlayerPrefs.setDefaultCastPlayer(Profile.this, text.toString());
                                        DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 1);
                                        VideoSources.startSearch(Profile.this, fitmixCastTitle, year, searchTitle, posterPath, sourceLink, kinopoiskId, null);
                                        castTo("Filmix");
                                    }
                                })
                                .show();
                    }
                }
                break;
            case ru.dalsanix.khd.app.R.id.filmix_menu_reviews:
                // Reviews open on the page URL built from the current domain and postId, with the
                // title as "t".
                startActivity(new Intent(this, ReviewsFilmix.class)
                        .putExtra("u", String.format("%s/film/%s", DomainUpdater.getTrimmedDomain(this), postId))
                        .putExtra("t", mediaTitle));
                break;
            case ru.dalsanix.khd.app.R.id.filmix_menu_comments:
                // Comments use the loader endpoint with type=comments and also pass the raw id as
                // "id"; on_comments_clicked builds the same intent.
                startActivity(new Intent(this, CommentsFilmix.class)
                        .putExtra("u", String.format("%s/loader.php?do=post_info&cat=&post_id=%s&type=comments", DomainUpdater.getTrimmedDomain(this), postId))
                        .putExtra("id", postId)
                        .putExtra("t", mediaTitle));
                break;
            case ru.dalsanix.khd.app.R.id.menu_create_shortcut:
                createShortcut();
                break;
            case ru.dalsanix.khd.app.R.id.menu_open_site:
                // Opens the page on a fixed host rather than the domain from DomainUpdater.
                TrailerOpener.openLink(this, "https://filmix.co/film/" + postId);
                break;
            case ru.dalsanix.khd.app.R.id.menu_open_kp:
                // With a known id a deep link is tried first; without one, or before the lookup
                // finishes, a title search page is opened.
                if (kinopoiskId != null) {
                    Intent kpint = new Intent(Intent.ACTION_VIEW, Uri.parse("kp://filmDetail/" + kinopoiskId));
                    try {
                        startActivity(kpint);
                    } catch (Exception e) {
                        TrailerOpener.openLink(this, String.format("https://www.kinopoisk.ru/film/%s", kinopoiskId));
                    }
                } else {
                    // searchTitle is URI-encoded so spaces and Cyrillic letters survive in the
                    // query string.
                    TrailerOpener.openLink(this, String.format("https://www.kinopoisk.ru/index.php?kp_query=%s", Uri.encode(searchTitle)));
                }
                break;
            case ru.dalsanix.khd.app.R.id.menu_open_yt:
                // Opens a YouTube search for the encoded title in whatever app handles the link.
                Intent yt_search_intent = new Intent(Intent.ACTION_VIEW);
                yt_search_intent.setData(Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(searchTitle)));
                startActivity(yt_search_intent);
                break;
            case ru.dalsanix.khd.app.R.id.menu_share:
                shareTitle();
                break;
        }
        // Passing every item on lets the base class handle entries not matched above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the share_body resource with title, shareOrigin and shareExtra, then offers a chooser;
     * before loadPage parses, these are null or the previous page's values.
     */
    public final void shareTitle() {
        Intent share_text = new Intent(Intent.ACTION_SEND);
        share_text.setType("text/plain");
        String shareLink = String.format(getString(ru.dalsanix.khd.app.R.string.share_body),
                mediaTitle, shareOrigin, shareExtra);
        share_text.putExtra(Intent.EXTRA_SUBJECT, mediaTitle);
        share_text.putExtra(Intent.EXTRA_TEXT, shareLink);
        startActivity(Intent.createChooser(share_text, getString(ru.dalsanix.khd.app.R.string.share_title)));
    }

    /**
     * Text sizes are applied on every start so a changed preference takes effect when returning to
     * the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadBannerAd(this);
        applyTextSizes();
    }

    /**
     * Size 14 counts as the default and TV is excluded, so only a non-default size on a phone or
     * tablet changes anything.
     */
    public final void applyTextSizes() {
        try {
            // e.g. a stored size of 18 on a phone sets every listed label and the play button to
            // 18sp; any lookup or cast failure is swallowed by the catch.
            boolean changeIt = TextSizePrefs.getTextSize(this) != 14;
            changeIt &= !DeviceType.isAndroidTv(this);
            if (changeIt) {
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_subtitle)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_quality)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_serials_status)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_added_episodes)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_country_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_country)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_year_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_year)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_directors_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_directors)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_actors_headers)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_actors)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_genres_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_genres)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_duration_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_duration)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_translate_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_translate)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_added_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_added)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_description_header)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_description)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_quality)).setTextSize(TextSizePrefs.getTextSize(this));
                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_play_btn)).setTextSize(TextSizePrefs.getTextSize(this));
            }
        } catch (Exception ignored) {}
    }

    /**
     * The up arrow finishes this activity instead of navigating to a declared parent.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Loads the poster as a bitmap, falling back to the round launcher icon on failure, and hands
     * a 128×128 copy to addShortcut.
     */
    public final void createShortcut() {
        String imageUrl = posterUrl;
        // A site-relative path such as "/uploads/x.jpg" gets the current domain prepended so Glide
        // receives an absolute URL.
        if (imageUrl.startsWith("/")) {
            imageUrl = String.format("%s%s", DomainUpdater.getTrimmedDomain(this), imageUrl);
        }
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On load failure the launcher icon is decoded and scaled so the shortcut
                        // is still created.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ru.dalsanix.khd.app.R.mipmap.ic_launcher_round);
                        bitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
                        addShortcut(bitmap);
                        // Returning true tells Glide the result was handled here, so no target
                        // receives it; submit() only drives the load.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = Bitmap.createScaledBitmap(resource, 128, 128, true);
                        addShortcut(bitmap);
                        return true;
                    }
                }).submit();
    }

    /**
     * Builds a pinned shortcut that reopens this screen for the same id; the launcher must support
     * pin requests.
     */
    public final void addShortcut(final Bitmap icon) {
        // Shortcut intents need an action, so ACTION_MAIN is set; the "u" extra is what onCreate
        // reads back.
        Intent shortcutIntent = new Intent(this, Profile.class).setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("u", postId);
        if (cachedJson != null) {
            shortcutIntent.putExtra("json", cachedJson.toString());
        }

        // On launchers without pin support the user gets a toast and no request is made.
        if (! ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            Toast.makeText(this, ru.dalsanix.khd.app.R.string.shortcut_launcher_err, Toast.LENGTH_SHORT).show();
            return;
        }

        ShortcutInfoCompat pinShortcutInfo =
                new ShortcutInfoCompat.Builder(this, "id" + itemKey)
                        .setIntent(shortcutIntent)
                        .setShortLabel(mediaTitle)
                        .setLongLabel(mediaTitle)
                        .setIcon(IconCompat.createWithBitmap(icon))
                        .build();

        ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, null);
    }

    /**
     * Marks the item as watched when playback or casting starts, but only if the auto-mark
     * preference is on.
     */
    public final void castTo(String source) {

        if (AutoSetCheckedPrefs.getAutoSetChecked(this)) {
            // An existing entry is removed first so the save below replaces it with the current
            // source and fields.
            if (HistoryDatabase.hasHistoryItem(itemKey)) {
                HistoryDatabase.removeHistoryItem(itemKey);
            }
            HistoryDatabase.saveHistoryItem(itemKey, itemUrl, posterUrl, quality, actorsText, mediaTitle, "0", "0", source);
            checkButton.setImageResource(ru.dalsanix.khd.app.R.drawable.check_all);
        }
    }

    /**
     * Dismiss is guarded by isShowing so calling it twice, as the error paths can, does nothing on
     * the second call.
     */
    public final void setLoading(boolean s) {
        if (s) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Opens the torrent search with the encoded title as "q", alternative title as "o", year as
     * "y" and the item id as "fx".
     */
    public void on_torrent_finder_click(View v) {
        Intent intent = new Intent(this, TorrentsApi.class);
        intent.putExtra("q", searchTitle);
        intent.putExtra("o", altTitle);
        intent.putExtra("y", year);
        intent.putExtra("fx", postId);
        startActivity(intent);
    }

    /**
     * Offers each director from the displayed text as a list item; choosing one opens Persons for
     * that name.
     */
    public void on_directors_click(View v) {
        // Normalising ", " to "," before splitting turns "A, B,C" into ["A","B","C"]; empty text
        // yields one empty entry, so the length check still passes.
        String[] list = ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_directors)).getText().toString()
                .replace(", ", ",").split(",");
        if (list.length > 0) {
            new MaterialDialog
                    .Builder(this)
                    .title(getString(ru.dalsanix.khd.app.R.string.directors))
                    .items(list)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog,
                                                View view, int index, CharSequence name) {
                            // Trimmed to drop spaces left around names that were separated by
                            // commas without a following space.
                            String person = name.toString().trim();
                            Intent personsView = new Intent(Profile.this, Persons.class);
                            personsView.putExtra("person", person);
                            startActivity(personsView);
                        }
                    })
                    .cancelable(true)
                    .show();
        }
    }

    /**
     * Same flow as on_directors_click but over the actors view text.
     */
    public void on_person_click(View v) {
        String[] list = ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_actors)).getText().toString()
                .replace(", ", ",").split(",");
        if (list.length > 0) {
            new MaterialDialog
                    .Builder(this)
                    .title(ru.dalsanix.khd.app.R.string.actors)
                    .items(list)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog,
                                                View view,
                                                int index,
                                                CharSequence name) {
                            String person = name.toString().trim();
                            Intent personsView = new Intent(Profile.this, Persons.class);
                            personsView.putExtra("person", person);
                            startActivity(personsView);
                        }
                    })
                    .cancelable(true)
                    .show();
        }
    }

    /**
     * Requests the item page with the session cookie and, on success, parses it on the main thread
     * into views and fields; any failure or parse error shows a toast and closes the screen.
     */
    public final void loadPage() {
        setLoading(true);
        // Ajax-style headers and a desktop user agent are sent along with the cookie string built
        // by Auth, so the response matches a logged-in browser request.
        Request rr = new Request
                .Builder()
                .url(String.format("%s/loader.php?newsid=%s", DomainUpdater.getTrimmedDomain(this), postId))
                .header("Accept", "*/*")
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .header("Cookie", Auth.buildCookieHeader(this))
                .header("X-Requested-With", "XMLHttpRequest")
                .build();
        FilmixActions.injectHiddenWebView(this, postId);
        // Callbacks arrive on OkHttp's worker thread, so every view update below is posted with
        // runOnUiThread.
        NetworkClients.createProxiedClient()
                .newCall(rr)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Profile.this, ru.dalsanix.khd.app.R.string.error_get_page, Toast.LENGTH_SHORT).show();
                                setLoading(false);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        // Only 2xx responses are parsed; others fall to the else branch that logs
                        // and closes.
                        if (response.isSuccessful()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String html="";
                                    try {
                                        // The cookie is rebuilt from the headers text, e.g.
                                        // "Set-Cookie: FILMIXNET=abc; path=/" captures "=abc" and
                                        // stores "FILMIXNET=abc;".
                                        FilmixCookiePrefs.setFilmixCookie(
                                                App.getPellatoContext(),
                                                String.format("FILMIXNET%s;",
                                                RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);"))
                                        );
                                        setLoading(false);
                                        // The body can only be read once, so it is kept in html
                                        // and every field below is cut from this one string.
                                        html = response.body().string();

                                        // "S" for a series page, "M" for a movie
                                        try {
                                            // Takes the first link after the separator span: a
                                            // target ending in "seria/" marks a series ("S"),
                                            // anything else a movie ("M"); a missing marker leaves
                                            // posterPath unchanged.
                                            String isTitle = html.substring(html.indexOf("<span class=\"separetor\">"));
                                            String isNotTitle = isTitle.substring(isTitle.indexOf("<a href=\"") + 9);
                                            posterPath = isNotTitle.substring(0, isNotTitle.indexOf("\"")).endsWith("seria/") ? "S" : "M";
                                        } catch (Exception ignored) { }

                                        // The heading text becomes both the activity title and the
                                        // big title view.
                                        mediaTitle = RegexUtils.findGroup(html, "<h1 class=\"name\" itemprop=\"name\">([^\"]+)</h1>");
                                        setTitle(mediaTitle);
                                        ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_title)).setText(mediaTitle);
                                        // Both share strings get the same page URL, e.g. domain
                                        // plus "/film/12345".
                                        shareOrigin = shareExtra = String.format("%s/film/%s", DomainUpdater.getTrimmedDomain(Profile.this), postId);
                                        // searchTitle is the encoded form of the title, used by
                                        // the search menu items and startSearch.
                                        searchTitle = ProxySettings.TitleEncoder.encode(mediaTitle);
                                        // The captured name may include a trailing "</div>", which
                                        // is stripped; fromHtml then decodes entities, so "&amp;"
                                        // becomes "&".
                                        altTitle = RegexUtils.findGroup(html, "<div class=\"origin-name\" itemprop=\"alternativeHeadline\">([^\"]+)</div>").replace("</div>", "").trim();
                                        altTitle = Html.fromHtml(altTitle).toString();
                                        String dateStr = YearMatch.extract(html).trim();
                                        String filmixYear = RegexUtils.findGroup(html, "<a itemprop=\"copyrightYear\".*?\">([^\"]+)</a>").trim();
                                        // Either way a dash splits dateStr into a range for the
                                        // ranged lookup, e.g. "2010-2015" gives from "2010" to
                                        // "2015"; a single year searches that year alone.
                                        if (altTitle.length() > 0) {
                                            if (dateStr.contains("-")) {
                                                String yearFrom = dateStr.substring(0, dateStr.indexOf("-"));
                                                String yearFromTo = dateStr.substring(dateStr.indexOf("-") + 1);
                                                searchKinopoiskByYears(mediaTitle, yearFrom, yearFromTo);
                                            } else {
                                                searchKinopoisk(mediaTitle, dateStr);
                                            }
                                        }  else {
                                            if (dateStr.contains("-")) {
                                                String yearFrom = dateStr.substring(0, dateStr.indexOf("-"));
                                                String yearFromTo = dateStr.substring(dateStr.indexOf("-") + 1);
                                                searchKinopoiskByYears(mediaTitle, yearFrom, yearFromTo);
                                            } else {
                                                searchKinopoisk(mediaTitle, dateStr);
                                            }
                                        }
                                        searchIviTitle(mediaTitle, RegexUtils.findGroup(html, "<a itemprop=\"copyrightYear\".*?\">([^\"]+)</a>"));
                                        searchOkkoTitle(mediaTitle, RegexUtils.findGroup(html, "<a itemprop=\"copyrightYear\".*?\">([^\"]+)</a>"));
                                        TextView filmix_api_subtitle = findViewById(ru.dalsanix.khd.app.R.id.filmix_api_subtitle);
                                        // Without an alternative title the subtitle view is hidden
                                        // instead of left blank.
                                        if (!altTitle.isEmpty()) {
                                            getSupportActionBar().setSubtitle(altTitle);
                                            filmix_api_subtitle.setText(altTitle);
                                        } else {
                                            filmix_api_subtitle.setVisibility(View.GONE);
                                        }
                                        // The full-size poster link comes from the fancybox
                                        // anchor.
                                        posterUrl = RegexUtils.findGroup(html, "<a class=\"fancybox\" rel=\"group\" href=\"([^\"]+)\"");
                                        // Hosts starting with "tor" are loaded over plain http.
                                        if (posterUrl.startsWith("https://tor")) {
                                            posterUrl = posterUrl.replace("https", "http");
                                        }
                                        // Off TV, "/orig/" is swapped for "/thumbs/w220/" to load
                                        // a 220px-wide thumbnail; TV keeps the original size.
                                        if (! DeviceType.isAndroidTv(Profile.this)) {
                                            posterUrl = posterUrl.replace("/orig/", "/thumbs/w220/");
                                        }
                                        Glide.with(Profile.this)
                                                .load(posterUrl)
                                                .placeholder(ru.dalsanix.khd.app.R.drawable.null_poster)
                                                .into(((ImageView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_poster)));
                                        // The same possibly-thumbnail URL is what ImageViewer
                                        // later shows.
                                        posterUrls.add(posterUrl);
                                        // Digits are removed and "K UHD" is mapped back, so "4K
                                        // UHD" becomes "K UHD" and then "4K".
                                        String qualityText = RegexUtils.findGroup(html, "<div class=\"quality\">([^\"]+)</div>");
                                        String ratingPos = RegexUtils.findGroup(html, "<span class=\"rateinf ratePos\">([^\"]+)</span>").replace("</span>", "").trim();
                                        String ratingNeg = RegexUtils.findGroup(html, "<span class=\"rateinf rateNeg\">([^\"]+)</span>").replace("</span>", "").trim();
                                        qualityText = qualityText.replaceAll("[0-9]", "").replace("K UHD", "4K");
                                        // Positive and negative votes read like "+120 / -8".
                                        String ratingLine = String.format("+%s / -%s", ratingPos, ratingNeg);
                                        ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_rating)).setText(ratingLine);
                                        ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_quality)).setText(qualityText);
                                        try {
                                            // The offset 34 is the length of the label span, so
                                            // the substring starts right after "Страна:</span>";
                                            // tags and non-breaking spaces are then removed up to
                                            // the closing div.
                                            String country = html.substring(html.indexOf("<span class=\"label\">Страна:</span>") + 34);
                                            country = country.substring(0, country.indexOf("</div>")).replaceAll("<[^>]*>", "").replace("&nbsp;", "");
                                            ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_country)).setText(country.trim());
                                        } catch (Exception ignored) { }

                                        ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_year)).setText(dateStr);

                                        year = filmixYear;

                                        // actorsText starts as a small HTML header with the year
                                        // and has the actor names appended below; it is stored
                                        // with history and favourites entries.
                                        actorsText = "Год: " + year + "<br/>";
                                        Auth.showPlayer(Profile.this, mediaTitle, year);
                                        try {
                                            if (html.contains("<span class=\"label\">Режиссер:</span>")) {
                                                // Offset 36 skips the directors label span; the
                                                // contains check guards the cut.
                                                String directorsText = html.substring(html.indexOf("<span class=\"label\">Режиссер:</span>") + 36);
                                                directorsText = directorsText.substring(0, directorsText.indexOf("</div>")).replaceAll("<[^>]*>", "").replace("&nbsp;", "");

                                                // Each pass deletes pairs of spaces, so a run of two
                                                // or four spaces vanishes while a run of three
                                                // leaves one.
                                                while (directorsText.contains("  ")) {
                                                    directorsText = directorsText.replace("  ", "");
                                                }
                                                ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_directors)).setText(directorsText.trim());
                                            }
                                        } catch(Exception ignored) { }
                                        try {
                                            // This local shadows the field, hence the explicit
                                            // Profile.this below; offset 35 skips the cast label
                                            // span.
                                            String actorsText = html.substring(html.indexOf("<span class=\"label\">В ролях:</span>") + 35);
                                            actorsText = actorsText.substring(0, actorsText.indexOf("</div>")).replaceAll("<[^>]*>", "").replace("&nbsp;", " ");
                                            while (actorsText.contains("  ")) {
                                                actorsText = actorsText.replace("  ", "");
                                            }
                                            TextView filmix_api_actors = (TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_actors);
                                            filmix_api_actors.setText(actorsText.trim());
                                            // Appends the trimmed names as shown in the view to
                                            // the year header built above.
                                            Profile.this.actorsText += filmix_api_actors.getText();
                                        } catch (Exception ignored) { }
                                        try {
                                            // Offset 32 skips the genre label span; newlines,
                                            // carriage returns and tabs are dropped before the
                                            // space cleanup.
                                            String genresText = html.substring(html.indexOf("<span class=\"label\">Жанр:</span>") + 32);
                                            genresText = genresText.substring(0, genresText.indexOf("</div>")).replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("\n", "").replace("\r", "").replace("\t", "");
                                            while (genresText.contains("  ")) {
                                                genresText = genresText.replace("  ", "");
                                            }
                                            ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_genres)).setText(genresText);
                                            // The genre line is what history, favourites and the
                                            // next-list store in their quality argument.
                                            quality = genresText;
                                        } catch (Exception ignored) { }
                                        ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_duration)).setText(String.format("%s минут", RegexUtils.findGroup(html, "<div class=\"item durarion\" itemprop=\"duration\" content=\"([^\"]+)\"")));
                                        ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_added)).setText(RegexUtils.findGroup(html, "<meta itemprop=\"dateCreated\" content=\".*?\">([^\"]+)</time>"));
                                        ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_description)).setText(Html.fromHtml(RegexUtils.findGroup(html, "<div class=\"full-story\">([^\"]+)</div>")
                                                .replace("Смотрите на сайте онлайн фильм", "Смотрите на Кино HD фильм")
                                                .replace("на сайте", "на \"Кино HD\"")
                                                .replace("сайте", "Кино HD")
                                                .replace("онлайн", "")));
                                        // Offset 35 skips the translation label span; the result
                                        // goes to the translation view.
                                        try {
                                            String translateText = html.substring(html.indexOf("<span class=\"label\">Перевод:</span>") + 35);
                                            translateText = translateText.substring(0, translateText.indexOf("</div>")).replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("\n", "").replace("\r", "").replace("\t", "");
                                            while (translateText.contains("  ")) {
                                                translateText = translateText.replace("  ", "");
                                            }
                                            ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_translate)).setText(translateText.trim());
                                        } catch (Exception ignored) { }
                                        // Splitting on the slider marker makes element 0 the text
                                        // before the first item, so items 1 to 5 fill the five
                                        // similar-title slots and any further items are ignored.
                                        String[] items = html.split("<li class=\"slider-item\">");
                                        for (int i = 0; i < items.length; i++) {
                                            // Element 0 holds no slider item, only preceding page
                                            // text.
                                            if (i == 0)
                                                continue;
                                            String that_item = items[i];
                                            switch (i) {
                                                case 1:
                                                    ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.n_1)).setVisibility(View.VISIBLE);
                                                    TextView textView_1 = (TextView) findViewById(ru.dalsanix.khd.app.R.id.t_1);
                                                    ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.n_1)).setContentDescription(RegexUtils.findGroup(that_item, "<a href=\"([^\"]+)\">"));
                                                    textView_1.setText(RegexUtils.findGroup(that_item, "<div class=\"film-name\">([^\"]+)</div>"));
                                                    String image_1 = RegexUtils.findGroup(that_item, "<img src=\"([^\"]+)\"");
                                                    if (image_1.startsWith("https://tor"))
                                                        image_1 = image_1.replace("https", "http");
                                                    Glide.with(Profile.this)
                                                            .load(image_1)
                                                            .placeholder(ru.dalsanix.khd.app.R.drawable.null_poster)
                                                            .into((ImageView) findViewById(ru.dalsanix.khd.app.R.id.p_1));
                                                    break;
                                                case 2:
                                                    ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.n_2)).setVisibility(View.VISIBLE);
                                                    TextView textView_2 = (TextView) findViewById(ru.dalsanix.khd.app.R.id.t_2);
                                                    ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.n_2)).setContentDescription(RegexUtils.findGroup(that_item, "<a href=\"([^\"]+)\">"));
                                                    textView_2.setText(RegexUtils.findGroup(that_item, "<div class=\"film-name\">([^\"]+)</div>"));
                                                    String image_2 = RegexUtils.findGroup(that_item, "<img src=\"([^\"]+)\"");
                                                    if (image_2.startsWith("https://tor"))
                                                        image_2 = image_2.replace("https", "http");
                                                    Glide.with(Profile.this)
                                                            .load(image_2)
                                                            .placeholder(ru.dalsanix.khd.app.R.drawable.null_poster)
                                                            .into((ImageView) findViewById(ru.dalsanix.khd.app.R.id.p_2));
                                                    break;
                                                case 3:
                                                    ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.n_3)).setVisibility(View.VISIBLE);
                                                    TextView textView_3 = (TextView) findViewById(ru.dalsanix.khd.app.R.id.t_3);
                                                    ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.n_3)).setContentDescription(RegexUtils.findGroup(that_item, "<a href=\"([^\"]+)\">"));
                                                    textView_3.setText(RegexUtils.findGroup(that_item, "<div class=\"film-name\">([^\"]+)</div>"));
                                                    String image_3 = RegexUtils.findGroup(that_item, "<img src=\"([^\"]+)\"");
                                                    if (image_3.startsWith("https://tor"))
                                                        image_3 = image_3.replace("https", "http");
                                                    Glide.with(Profile.this)
                                                            .load(image_3)
                                                            .placeholder(ru.dalsanix.khd.app.R.drawable.null_poster)
                                                            .into((ImageView) findViewById(ru.dalsanix.khd.app.R.id.p_3));
                                                    break;
                                                case 4:
                                                    ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.n_4)).setVisibility(View.VISIBLE);
                                                    TextView textView_4 = (TextView) findViewById(ru.dalsanix.khd.app.R.id.t_4);
                                                    ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.n_4)).setContentDescription(RegexUtils.findGroup(that_item, "<a href=\"([^\"]+)\">"));
                                                    textView_4.setText(RegexUtils.findGroup(that_item, "<div class=\"film-name\">([^\"]+)</div>"));
                                                    String image_4 = RegexUtils.findGroup(that_item, "<img src=\"([^\"]+)\"");
                                                    if (image_4.startsWith("https://tor"))
                                                        image_4 = image_4.replace("https", "http");
                                                    Glide.with(Profile.this)
                                                            .load(image_4)
                                                            .placeholder(ru.dalsanix.khd.app.R.drawable.null_poster)
                                                            .into((ImageView) findViewById(ru.dalsanix.khd.app.R.id.p_4));
                                                    break;
                                                case 5:
                                                    ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.n_5)).setVisibility(View.VISIBLE);
                                                    TextView textView_5 = (TextView) findViewById(ru.dalsanix.khd.app.R.id.t_5);
                                                    ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.n_5)).setContentDescription(RegexUtils.findGroup(that_item, "<a href=\"([^\"]+)\">"));
                                                    textView_5.setText(RegexUtils.findGroup(that_item, "<div class=\"film-name\">([^\"]+)</div>"));
                                                    String image_5 = RegexUtils.findGroup(that_item, "<img src=\"([^\"]+)\"");
                                                    if (image_5.startsWith("https://tor"))
                                                        image_5 = image_5.replace("https", "http");
                                                    Glide.with(Profile.this)
                                                            .load(image_5)
                                                            .placeholder(ru.dalsanix.khd.app.R.drawable.null_poster)
                                                            .into((ImageView) findViewById(ru.dalsanix.khd.app.R.id.p_5));
                                                    break;
                                            }
                                        }
                                        try {
                                            // Reads the first two paragraph texts after the rating
                                            // span and shows them as "first (second)", e.g. "7.5"
                                            // and "1200" give "7.5 (1200)"; a missing block throws
                                            // and the view keeps its default text.
                                            String k = html.substring(html.indexOf("<span class=\"kinopoisk btn-tooltip"));
                                            k = k.substring(k.indexOf("<p>") + 3);
                                            String kn = k.substring(0, k.indexOf("</"));
                                            k = k.substring(k.indexOf("</"));
                                            k = k.substring(k.indexOf("<p>") + 3);
                                            k = k.substring(0, k.indexOf("</"));
                                            k = String.format("%s (%s)", kn, k);
                                            ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_kp)).setText(k);
                                        } catch (Exception ignored) { }
                                        try {
                                            // Same two-paragraph extraction as the block above,
                                            // applied to the second rating span.
                                            String k = html.substring(html.indexOf("<span class=\"imdb btn-tooltip"));
                                            k = k.substring(k.indexOf("<p>") + 3);
                                            String kn = k.substring(0, k.indexOf("</"));
                                            k = k.substring(k.indexOf("</"));
                                            k = k.substring(k.indexOf("<p>") + 3);
                                            k = k.substring(0, k.indexOf("</"));
                                            k = String.format("%s (%s)", kn, k);
                                            ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_imdb)).setText(k);
                                        } catch (Exception ignored) { }
                                        // Logged-in icon states come from the page's active
                                        // classes rather than local storage.
                                        if (Auth.isLoggedIn(Profile.this)) {
                                            // An active favourite means the next click removes it,
                                            // so the pending action is "minus" and the filled
                                            // heart shows.
                                            if (html.contains("class=\"favorite active\">")) {
                                                favoriteAction = "minus";
                                                heartButton.setImageResource(ru.dalsanix.khd.app.R.drawable.a_heart);
                                            } else {
                                                favoriteAction = "plus";
                                                heartButton.setImageResource(ru.dalsanix.khd.app.R.drawable.a_heart_outline);
                                            }
                                            // An active future-list entry sets "rm" with the
                                            // filled eye; otherwise "add" with the outline.
                                            if (html.contains("class=\"future active\">")) {
                                                eyeAction = "rm";
                                                eyeButton.setImageResource(ru.dalsanix.khd.app.R.drawable.eye_light);
                                            } else {
                                                eyeAction = "add";
                                                eyeButton.setImageResource(ru.dalsanix.khd.app.R.drawable.eye_outline);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any error in the main parse, including an empty body or
                                        // missing view, closes the screen after a toast.
                                        Log.e("ex", e.getMessage() + "/");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setLoading(false);
                                                Toast.makeText(Profile.this, ru.dalsanix.khd.app.R.string.error_get_page, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        });
                                        // Returning here skips the focus, series-status and
                                        // trailer steps, which need a parsed page.
                                        return;
                                    }
                                    try {
                                        // On TV the play button takes focus; on layouts without it
                                        // the lookup yields null and the catch absorbs the call.
                                        findViewById(ru.dalsanix.khd.app.R.id.filmix_profile_play_btn_tv)
                                                .requestFocus();
                                    } catch (Exception ignored) { }
                                    try {
                                        // The added-info span marks a series with a status; the
                                        // panel is shown and then coloured by status text.
                                        if (html.contains("<span class=\"added-info\">")) {
                                            findViewById(ru.dalsanix.khd.app.R.id.filmix_api_serials_status_panel).setVisibility(View.VISIBLE);
                                            if (html.contains("<span class=\"ico\">Закрыт</span>")) {
                                                TextView s = (TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_serials_status);
                                                s.setText("ЗАКРЫТ");
                                                s.setBackgroundResource(ru.dalsanix.khd.app.R.drawable.filmix_profile_serial_status_red);
                                                // Offset 25 skips the added-info opening tag, and
                                                // the text runs to the next "<", e.g. "5 серия
                                                // добавлена<" gives "5 серия добавлена".
                                                String status = html.substring(html.indexOf("<span class=\"added-info\">") + 25);
                                                status = status.substring(0, status.indexOf("<"));
                                                TextView ae = (TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_added_episodes);
                                                ae.setText(status.trim());
                                            } else if (html.contains("<span class=\"ico\">В эфире</span>")) {
                                                TextView s = (TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_serials_status);
                                                s.setText("В ЭФИРЕ");
                                                s.setBackgroundResource(ru.dalsanix.khd.app.R.drawable.filmix_profile_serial_status_green);
                                                String status = html.substring(html.indexOf("<span class=\"added-info\">") + 25);
                                                status = status.substring(0, status.indexOf("<"));
                                                TextView ae = (TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_added_episodes);
                                                ae.setText(status.trim());
                                            }
                                        }
                                    } catch (Exception ignored) { }
                                    try {
                                        // Takes the quoted value after the script marker, e.g.
                                        // "trailerVideoLink = 'abc123';" stores "abc123"; offset
                                        // 20 is the marker's length.
                                        if (html.contains("trailerVideoLink = '")) {
                                            String ytId = html.substring(html.indexOf("trailerVideoLink = '") + 20);
                                            ytId = ytId.substring(0, ytId.indexOf("'"));
                                            trailerLink = ytId;
                                        }
                                    } catch (Exception ignored) { }
                                }
                            });
                        } else {
                            // Non-2xx pages are logged and handled like a failure: toast, stop
                            // loading, close.
                            Log.e("notsuc", response.toString() + "/");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setLoading(false);
                                    Toast.makeText(Profile.this, ru.dalsanix.khd.app.R.string.error_get_page, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Opens a new Profile for a similar item; onCreate turns the stored link into an id.
     */
    public void on_item_click(View v) {
        String url = v.getContentDescription().toString();
        Intent iin = new Intent(Profile.this, Profile.class);
        iin.putExtra("u", url);
        startActivity(iin);
    }

    /**
     * Plays with the alternative title when present; play action 0 marks plain playback for
     * VideoSources.
     */
    public void on_play_clicked(View v) {
        String title = mediaTitle;
        if (altTitle == null) {altTitle = "";}
        if (altTitle.length() > 0) {
            title = altTitle;
        }

        DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 0);
        // The event id is "f" plus the item id, logged with the title and poster.
        Analytics.logEvent("f" + postId, mediaTitle, "", posterUrl);

        VideoSources.startSearch(Profile.this, title, year, searchTitle, posterPath, null, kinopoiskId, null);
        castTo("Filmix");
    }

    /**
     * Index 0 raises the rating and index 1 lowers it, matching the order of the two labels.
     */
    public void on_rating_click(View v) {
        final String[] actions = {"Поднять [+]", "Снизить [-]"};
        new MaterialDialog
                .Builder(this)
                .title(ru.dalsanix.khd.app.R.string.rating_api_profile)
                .items(actions)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog,
                                            View view,
                                            int index,
                                            CharSequence name) {
                        switch (index) {
                            case 0:
                                rateTitle();
                                break;
                            case 1:
                                unrateTitle();
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Opens the notification setup for this item through toggleSubscription.
     */
    public void on_subscription_clicked(View v) {
        toggleSubscription();
    }

    /**
     * Sends a positive vote and shows the returned rate with "+" removed; network failures are
     * ignored without any message.
     */
    public void rateTitle() {
        Request rr = new Request
                .Builder()
                .url(DomainUpdater.getTrimmedDomain(this) + "/engine/ajax/rating.php?go_rate=1&news_id=" + postId + "&skin=Filmix&module=showfull")
                .header("Accept", "")
                .header("Cookie", Auth.buildCookieHeader(this))
                .header("User-Agent", "")
                .header("X-Requested-With", "XMLHttpRequest")
                .build();
        // Only successful responses are read; the rate is parsed on the main thread and errors are
        // only logged.
        NetworkClients.createProxiedClient()
                .newCall(rr)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) { }
                    @Override
                    public void onResponse(Call call, final Response response) {
                        if (response.isSuccessful()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        FilmixCookiePrefs.setFilmixCookie(
                                                App.getPellatoContext(),
                                                String.format("FILMIXNET%s;",
                                                        RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);"))
                                        );
                                        String sresp = response.body().string();
                                        // The rate is read from the "error" object of the JSON
                                        // reply, e.g. {"error":{"rate":"+121"}} shows "121".
                                        String rate = new JSONObject(sresp).getJSONObject("error").getString("rate");
                                        ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_rating)).setText(rate.replace("+",""));
                                    } catch (Exception e) {
                                        Log.e("ex", e.getMessage() + "/");
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Same as rateTitle with go_rate=-1, plus an explicit Host header from
     * DomainUpdater.getFilmixDomain.
     */
    public void unrateTitle() {
        Request rr = new Request
                .Builder()
                .url(DomainUpdater.getTrimmedDomain(this) + "/engine/ajax/rating.php?go_rate=-1&news_id=" + postId + "&skin=Filmix&module=showfull")
                .header("Accept", "")
                .header("Host", DomainUpdater.getFilmixDomain(this))
                .header("Cookie", Auth.buildCookieHeader(this))
                .header("User-Agent", "")
                .header("X-Requested-With", "XMLHttpRequest")
                .build();
        NetworkClients.createProxiedClient()
                .newCall(rr)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) { }
                    @Override
                    public void onResponse(Call call, final Response response) {
                        if (response.isSuccessful()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        FilmixCookiePrefs.setFilmixCookie(
                                                App.getPellatoContext(),
                                                String.format("FILMIXNET%s;",
                                                        RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);"))
                                        );
                                        String sresp = response.body().string();
                                        String rate = new JSONObject(sresp).getJSONObject("error").getString("rate");
                                        ((TextView) findViewById(ru.dalsanix.khd.app.R.id.filmix_api_rating)).setText(rate.replace("+",""));
                                    } catch (Exception e) {
                                        Log.e("ex", e.getMessage() + "/");
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Inner, not static, so each call can use Profile.this for the cookie and domain; each method
     * posts a form body and does not report results to the user.
     */
    public class SubscribeApi {
        /**
         * Posts a per-voice episode subscription change; the response is used only to refresh the
         * stored session cookie.
         */
        public final void sendVoEpisode(FormBody body) {
            Request rr = new Request.Builder()
                    .header("x-requested-with", "XMLHttpRequest")
                    .header("Cookie", Auth.buildCookieHeader(Profile.this))
                    .url(DomainUpdater.getTrimmedDomain(Profile.this) + "/api/v2/subscribe/vo-episode")
                    .post(body)
                    .build();
            NetworkClients.createProxiedClient()
                    .newCall(rr)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, final Response response) {
                            FilmixCookiePrefs.setFilmixCookie(
                                    App.getPellatoContext(),
                                    String.format("FILMIXNET%s;",
                                            RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);"))
                            );
                        }
                    });
        }

        /**
         * Posts the new-voices subscription change; its response is not read.
         */
        public final void sendVo(FormBody body) {
            Request rr = new Request
                    .Builder()
                    .header("x-requested-with", "XMLHttpRequest")
                    .header("Cookie", Auth.buildCookieHeader(Profile.this))
                    .url(DomainUpdater.getTrimmedDomain(Profile.this) + "/api/v2/subscribe/vo")
                    .post(body)
                    .build();
            NetworkClients.createProxiedClient()
                    .newCall(rr)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, final Response response) {

                        }
                    });
        }

        /**
         * Posts the quality subscription change and refreshes the stored session cookie from the
         * reply.
         */
        public final void sendQuality(FormBody body) {
            Request rr = new Request
                    .Builder()
                    .header("x-requested-with", "XMLHttpRequest")
                    .header("Cookie", Auth.buildCookieHeader(Profile.this))
                    .url(DomainUpdater.getTrimmedDomain(Profile.this) + "/api/v2/subscribe/quality")
                    .post(body)
                    .build();
            NetworkClients.createProxiedClient()
                    .newCall(rr)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, final Response response) {
                            FilmixCookiePrefs.setFilmixCookie(
                                    App.getPellatoContext(),
                                    String.format("FILMIXNET%s;",
                                            RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);"))
                            );
                        }
                    });
        }
    }

    /**
     * Queries the film search API for one year and, if anything matches, keeps the first result's
     * id and shows the partner card tagged with its film page URL.
     */
    public final void searchKinopoisk(final String title, String year) {
        OkHttpClient client = NetworkClients.createSimpleClient();
        // The same year is sent as both range ends, e.g. "2012" searches 2012 to 2012; the raw
        // title goes in as the keyword.
        Request request = new Request.Builder()
                .url(String.format("https://kinopoiskapiunofficial.tech/api/v2.2/films?order=RATING&type=ALL&ratingFrom=0&ratingTo=10&yearFrom=%s&yearTo=%s&keyword=%s&page=1", year, year, title))
                .header("accept", "application/json")
                .header("X-API-KEY", "YOUR_KINOPOISK_API_KEY")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject r = new JSONObject(response.body().string());
                            // A zero total leaves kinopoiskId null and the card hidden.
                            if(r.getInt("total") > 0) {
                                JSONObject jo = r.getJSONArray("items").getJSONObject(0);
                                kinopoiskId = jo.getString("kinopoiskId");
                                CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.kp_btn);
                                // The tag is the URL on_partner_clicked opens, e.g.
                                // ".../film/12345/".
                                card.setTag("https://www.kinopoisk.ru/film/"+kinopoiskId+"/");
                                card.setVisibility(View.VISIBLE);
                                ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.llp_block)).setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ignored) {}
                    }
                });
            }
        });
    }

    /**
     * Looks at only the first search result and shows the partner card when its title, and its
     * year when present, match.
     */
    public final void searchIviTitle(String title, String year) {
        OkHttpClient client = NetworkClients.createSimpleClient();
        Request request = new Request.Builder()
                .url(String.format("https://api2.ivi.ru/mobileapi/search/v5/?query=%s %s&app_version=870&fields=id,title,orig_title,year,hru", title, year))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply without results throws on index 0 and the catch leaves the
                            // card hidden.
                            JSONObject result = new JSONObject(response.body().string())
                                    .getJSONArray("result").getJSONObject(0);
                            // A result with a year must match the year and either title field;
                            // without a year only the titles are compared, case-insensitively.
                            if (result.has("year")) {
                                if (result.has("orig_title")) {
                                    boolean t = result.getString("orig_title").equalsIgnoreCase(title)
                                            || result.getString("title").equalsIgnoreCase(title);
                                    boolean y = result.getString("year").equalsIgnoreCase(year);
                                    if (t & y) {
                                        // The readable "hru" slug is preferred over the numeric id
                                        // for the watch URL.
                                        if (result.has("hru")) {
                                            CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.ivi_btn);
                                            card.setTag("https://www.ivi.ru/watch/" + result.getString("hru"));
                                            card.setVisibility(View.VISIBLE);
                                            findViewById(ru.dalsanix.khd.app.R.id.llp_block).setVisibility(View.VISIBLE);
                                        } else if (result.has("id")) {
                                            CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.ivi_btn);
                                            card.setTag("https://www.ivi.ru/watch/" + result.getString("id"));
                                            card.setVisibility(View.VISIBLE);
                                            findViewById(ru.dalsanix.khd.app.R.id.llp_block).setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    boolean t = result.getString("title").equalsIgnoreCase(title);
                                    boolean y = result.getString("year").equalsIgnoreCase(year);
                                    if (t & y) {
                                        if (result.has("hru")) {
                                            CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.ivi_btn);
                                            card.setTag("https://www.ivi.ru/watch/" + result.getString("hru"));
                                            card.setVisibility(View.VISIBLE);
                                            findViewById(ru.dalsanix.khd.app.R.id.llp_block).setVisibility(View.VISIBLE);
                                        } else if (result.has("id")) {
                                            CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.ivi_btn);
                                            card.setTag("https://www.ivi.ru/watch/" + result.getString("id"));
                                            card.setVisibility(View.VISIBLE);
                                            findViewById(ru.dalsanix.khd.app.R.id.llp_block).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else if (result.has("orig_title")) {
                                // No year here, so a match on the original or localised title is
                                // enough.
                                if (result.getString("orig_title").equalsIgnoreCase(title)
                                        || result.getString("title").equalsIgnoreCase(title)) {
                                    if (result.has("hru")) {
                                        CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.ivi_btn);
                                        card.setTag("https://www.ivi.ru/watch/" + result.getString("hru"));
                                        card.setVisibility(View.VISIBLE);
                                        findViewById(ru.dalsanix.khd.app.R.id.llp_block).setVisibility(View.VISIBLE);
                                    } else if (result.has("id")) {
                                        CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.ivi_btn);
                                        card.setTag("https://www.ivi.ru/watch/" + result.getString("id"));
                                        card.setVisibility(View.VISIBLE);
                                        findViewById(ru.dalsanix.khd.app.R.id.llp_block).setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Neither year nor original title is present, so only the
                                // localised title is compared.
                                if (result.getString("title").equalsIgnoreCase(title)) {
                                    if (result.has("hru")) {
                                        CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.ivi_btn);
                                        card.setTag("https://www.ivi.ru/watch/" + result.getString("hru"));
                                        card.setVisibility(View.VISIBLE);
                                        findViewById(ru.dalsanix.khd.app.R.id.llp_block).setVisibility(View.VISIBLE);
                                    } else if (result.has("id")) {
                                        CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.ivi_btn);
                                        card.setTag("https://www.ivi.ru/watch/" + result.getString("id"));
                                        card.setVisibility(View.VISIBLE);
                                        findViewById(ru.dalsanix.khd.app.R.id.llp_block).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                });
            }
        });
    }

    /**
     * Same as searchKinopoisk but with a distinct start and end year, e.g. 2010 to 2015 for a
     * series.
     */
    public final void searchKinopoiskByYears(final String title, String yf, String yt) {
        OkHttpClient client = NetworkClients.createSimpleClient();
        Request request = new Request.Builder()
                .url(String.format("https://kinopoiskapiunofficial.tech/api/v2.2/films?order=RATING&type=ALL&ratingFrom=0&ratingTo=10&yearFrom=%s&yearTo=%s&keyword=%s&page=1", yf, yt, title))
                .header("accept", "application/json")
                .header("X-API-KEY", "YOUR_KINOPOISK_API_KEY")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject r = new JSONObject(response.body().string());
                            if(r.getInt("total") > 0) {
                                JSONObject jo = r.getJSONArray("items").getJSONObject(0);
                                kinopoiskId = jo.getString("kinopoiskId");
                                CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.kp_btn);
                                card.setTag("https://www.kinopoisk.ru/film/"+kinopoiskId+"/");
                                card.setVisibility(View.VISIBLE);
                                ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.llp_block)).setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ignored) { }
                    }
                });
            }
        });
    }

    /**
     * Requests one grouped search result and shows the partner card when its name equals the
     * title, ignoring case.
     */
    public final void searchOkkoTitle(String title, String year) {
        OkHttpClient client = NetworkClients.createSimpleClient();
        Request request = new Request.Builder()
                .url(String.format("https://ctx.playfamily.ru/screenapi/v1/noauth/groupedsearch/web/1?keyword=%s %s&limit=1", title, year))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The first item is two collection levels deep; any missing level
                            // throws and the card stays hidden.
                            JSONObject result = new JSONObject(response.body().string())
                                    .getJSONObject("element").getJSONObject("collectionItems")
                                    .getJSONArray("items").getJSONObject(0)
                                    .getJSONObject("element").getJSONObject("collectionItems")
                                    .getJSONArray("items").getJSONObject(0)
                                    .getJSONObject("element");
                            if (result.getString("name").equalsIgnoreCase(title)) {
                                CardView card = (CardView) findViewById(ru.dalsanix.khd.app.R.id.okko_btn);
                                card.setTag(String.format("https://okko.tv/%s/%s",
                                        result.getString("type").toLowerCase(), result.getString("alias")));
                                card.setVisibility(View.VISIBLE);
                                ((LinearLayout) findViewById(ru.dalsanix.khd.app.R.id.llp_block))
                                        .setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ignored) {}
                    }
                });
            }
        });
    }

    /**
     * Fetches the episode update history and shows it newest-last-in-array first in an HTML
     * dialog.
     */
    public void on_episodes_info_click(View view) {
        FormBody bodyForm = new FormBody.Builder()
                .add("post_id", postId)
                .build();
        // The form with post_id is the body that gets sent; the ajax header marks it like a
        // browser request.
        Request rr = new Request.Builder()
                .url(DomainUpdater.getTrimmedDomain(this) + "/api/movies/get_episodes")
                .header("Cookie", Auth.getCookies(this))
                .header("X-Requested-With", "XMLHttpRequest")
                .method("POST", RequestBody.create(null, new byte[0]))
                .post(bodyForm)
                .build();
        // The HTTP/1.1-only client built in onCreate carries this request; failures are silent.
        http11Client.newCall(rr)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) { }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        if (response.isSuccessful()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String sresp = response.body().string();
                                        JSONArray episodes = new JSONObject(sresp).getJSONArray("message");
                                        String message = "";
                                        // Walks the array from the end, so the last element
                                        // appears at the top of the dialog.
                                        for (int rep = episodes.length() - 1; rep > -1; --rep) {
                                            // Each entry reads like "5 серия (2 сезон) Voice",
                                            // followed by the formatted date and a blank line.
                                            message += String.format("<b>%s серия (%s сезон) %s</b>",
                                                    episodes.getJSONObject(rep).getString("episode"),
                                                    episodes.getJSONObject(rep).getString("season"),
                                                    episodes.getJSONObject(rep).getString("translation"));
                                            String date = episodes.getJSONObject(rep).getString("date");
                                            date = tmdb.formatDate(date);
                                            String dateMsg = "<br/>"+date+"<br/> <br/>";
                                            message += dateMsg;
                                        }
                                        new MaterialDialog
                                                .Builder(Profile.this)
                                                .content(Html.fromHtml(message))
                                                .title("История обновления серий")
                                                .positiveText(ru.dalsanix.khd.app.R.string.ok_button)
                                                .show();
                                    } catch (Exception e) {
                                        Log.e("ex", e.getMessage() + "/");
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Handles the result of the storage-permission screen matched by request code 2296.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        switch (requestCode) {
            case 2296:
                // All-files access exists from API 30 (R); with it granted the app folders are
                // created, otherwise a toast explains why it is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        StorageHelper.createAppFolders();
                    } else {
                        Toast.makeText(this, "Чтобы сохранить офлайн закладки, историю и всякие данные нужно дать разрешения на память!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Fetches the current subscriptions for this item, then shows a movie dialog or, for a series,
     * loads the voice list.
     */
    public final void toggleSubscription() {
        // The blocking dialog is closed in both callbacks before anything else runs.
        DialogHelper.toggleDialog(this, true);
        Request rr = new Request
                .Builder()
                .url(DomainUpdater.getTrimmedDomain(this) + "/api/v2/subscriptions/post?post_id=" + postId)
                .header("Cookie", Auth.buildCookieHeader(this))
                .header("user-agent", BaseClientManager.getUserAgent())
                .header("x-requested-with", "XMLHttpRequest")
                .build();
        NetworkClients.createProxiedClient()
                .newCall(rr)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Profile.this, false);
                                Toast.makeText(Profile.this, "Не удалось загрузить список", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, final Response response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Profile.this, false);
                                try {
                                    FilmixCookiePrefs.setFilmixCookie(
                                            App.getPellatoContext(),
                                            String.format("FILMIXNET%s;",
                                                    RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);"))
                                    );
                                    String sresp = response.body().string();
                                    // An empty subscription list arrives as a JSON array, which
                                    // JSONObject cannot parse, so it becomes an empty object.
                                    if (sresp.equals("[]")) {
                                        sresp = "{}";
                                    }
                                    JSONObject json = new JSONObject(sresp);
                                    // posterPath is "M" for movies; if the type was never parsed,
                                    // equals throws here and the catch only logs.
                                    if (posterPath.equals("M")) {
                                        // Checked states must follow the array resource order,
                                        // index 0 for voices and 1 for quality, which the click
                                        // handler's which values rely on.
                                        List<Boolean> cidx = new ArrayList<>();
                                        cidx.add(json.has("vo"));
                                        cidx.add(json.has("quality"));
                                        new AlertDialog.Builder(Profile.this)
                                                .setTitle(getString(ru.dalsanix.khd.app.R.string.notify_dialog_title))
                                                .setMultiChoiceItems(ru.dalsanix.khd.app.R.array.movie_notifications_types, toBooleanArray(cidx), new DialogInterface.OnMultiChoiceClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                        // Each toggle is sent immediately; there is no batch
                                                        // save when the dialog closes.
                                                        if (which == 0) {
                                                            FormBody body = new FormBody.Builder()
                                                                    .add("post_id", postId)
                                                                    .build();
                                                            // Unchecking adds remove=true to the same body, e.g.
                                                            // post_id=12345&remove=true.
                                                            if (!isChecked) {
                                                                body = new FormBody.Builder()
                                                                        .add("post_id", postId)
                                                                        .add("remove", "true")
                                                                        .build();
                                                            }
                                                            new SubscribeApi().sendVo(body);
                                                        } else if (which == 1) {
                                                            FormBody body = new FormBody.Builder()
                                                                    .add("post_id", postId)
                                                                    .build();
                                                            if (!isChecked) {
                                                                body = new FormBody.Builder()
                                                                        .add("post_id", postId)
                                                                        .add("remove", "true")
                                                                        .build();
                                                            }
                                                            new SubscribeApi().sendQuality(body);
                                                        }
                                                    }
                                                })
                                                .setPositiveButton(ru.dalsanix.khd.app.R.string.close, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .show();
                                    } else {
                                        // For a series, episode_vo lists the voice names already
                                        // subscribed, used to pre-check the voice dialog.
                                        List<String> selected = new ArrayList<>();
                                        if (json.has("episode_vo")) {
                                            for (int i = 0; i < json.getJSONArray("episode_vo").length(); ++i) {
                                                selected.add(json.getJSONArray("episode_vo").getString(i));
                                            }
                                        }
                                        // Whether "vo" exists decides the state of the extra
                                        // new-voices entry.
                                        loadPlayerLinks(json.has("vo"), selected);
                                    }
                                } catch (Exception e) {
                                    Log.e("EX", e.getMessage() + " / ");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Loads the available voices, builds a checklist with the extra new-voices entry at the end,
     * and sends each toggle immediately.
     */
    public final void loadPlayerLinks(boolean newVoices, List<String> selected) {
        DialogHelper.toggleDialog(this, true);
        Request rr = new Request
                .Builder()
                .url(DomainUpdater.getTrimmedDomain(this) + "/api/v2/movie/p-links/" + postId)
                .header("user-agent", BaseClientManager.getUserAgent())
                .build();
        NetworkClients.createProxiedClient()
                .newCall(rr)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Profile.this, false);
                                Toast.makeText(Profile.this, "Не удалось получить список", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Profile.this, false);
                                try {
                                    FilmixCookiePrefs.setFilmixCookie(
                                            App.getPellatoContext(),
                                            String.format("FILMIXNET%s;",
                                                    RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);"))
                                    );
                                    String sresp = response.body().string();
                                    // The reply is a JSON array of objects with a "name"; parse
                                    // errors close nothing and are swallowed.
                                    JSONArray items = new JSONArray(sresp);
                                    List<String> voices = new ArrayList<>();
                                    List<Boolean> checked = new ArrayList<>();
                                    for (int i = 0; i < items.length(); i++) {
                                        voices.add(items.getJSONObject(i).getString("name"));
                                        // voices and checked grow in step, so position i of one
                                        // matches position i of the other.
                                        checked.add((selected.contains(items.getJSONObject(i).getString("name"))) ? Boolean.TRUE : Boolean.FALSE);
                                    }
                                    // The final entry stands for new-voice notifications rather
                                    // than a concrete voice.
                                    voices.add(getString(ru.dalsanix.khd.app.R.string.new_voices));
                                    checked.add(newVoices ? Boolean.TRUE : Boolean.FALSE);
                                    CharSequence[] sequences = voices.toArray(new CharSequence[voices.size()]);
                                    new AlertDialog.Builder(Profile.this)
                                            .setTitle(ru.dalsanix.khd.app.R.string.notify_dialog_title)
                                            .setMultiChoiceItems(sequences, toBooleanArray(checked), new DialogInterface.OnMultiChoiceClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                    // Entries are told apart by label text, so a voice
                                                    // whose name equals the new-voices string would be
                                                    // treated as that entry.
                                                    if (sequences[which].toString().equals(getString(ru.dalsanix.khd.app.R.string.new_voices))) {
                                                        FormBody body = new FormBody.Builder()
                                                                .add("post_id", postId)
                                                                .build();
                                                        if (!isChecked) {
                                                            body = new FormBody.Builder()
                                                                    .add("post_id", postId)
                                                                    .add("remove", "true")
                                                                    .build();
                                                        }
                                                        new SubscribeApi().sendVo(body);
                                                    } else {
                                                        // A voice toggle posts post_id with the voice name,
                                                        // plus remove=true when unchecked, to the episode
                                                        // endpoint.
                                                        FormBody body = new FormBody.Builder()
                                                                .add("post_id", postId)
                                                                .add("vo", sequences[which].toString())
                                                                .build();
                                                        if (!isChecked) {
                                                            body = new FormBody.Builder()
                                                                    .add("post_id", postId)
                                                                    .add("vo", sequences[which].toString())
                                                                    .add("remove", "true")
                                                                    .build();
                                                        }
                                                        new SubscribeApi().sendVoEpisode(body);
                                                    }
                                                }
                                            })
                                            .setPositiveButton(ru.dalsanix.khd.app.R.string.close, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            })
                                            .show();
                                } catch (Exception e) { }
                            }
                        });
                    }
                });
    }

    /**
     * Unboxes into a primitive array for setMultiChoiceItems, which needs boolean[]; a null
     * element would throw while unboxing.
     */
    public final boolean[] toBooleanArray(List<Boolean> list) {
        boolean[] ret = new boolean[list.size()];
        int i = 0;
        for (Boolean e : list) {
            ret[i++] = e;
        }
        return ret;
    }

    /**
     * Toggles the local watched mark; the same key and fields are used by castTo.
     */
    public void on_check_clicked(View v) {
        if (HistoryDatabase.hasHistoryItem(itemKey)) {
            HistoryDatabase.removeHistoryItem(itemKey);
            checkButton.setImageResource(ru.dalsanix.khd.app.R.drawable.a_check);
        } else {
            HistoryDatabase.saveHistoryItem(itemKey, itemUrl, posterUrl, quality, actorsText, mediaTitle, "0", "0", "Filmix");
            checkButton.setImageResource(ru.dalsanix.khd.app.R.drawable.check_all);
        }
    }

    /**
     * Logged in, the current action is sent through FilmixActions and flipped; logged out, the
     * local favourites store is toggled.
     */
    public void on_heart_clicked(View v) {
        if (Auth.isLoggedIn(this)) {
            // A null favoriteAction, before the page has loaded, does nothing, just as in the eye
            // handler, and an unknown value does nothing.
            if (favoriteAction == null) return;
            switch (favoriteAction) {
                // Sends the current action, then flips it so the next click does the opposite.
                case"minus":
                    FilmixActions.toggleFavorite(this, favoriteAction, postId);
                    favoriteAction = "plus";
                    heartButton.setImageResource(ru.dalsanix.khd.app.R.drawable.a_heart_outline);
                    break;
                case "plus":
                    FilmixActions.toggleFavorite(this, favoriteAction, postId);
                    favoriteAction = "minus";
                    heartButton.setImageResource(ru.dalsanix.khd.app.R.drawable.a_heart);
                    break;
            }
        } else {
            // Local toggle: present removes and shows the outline, absent saves and shows the
            // filled heart.
            if (FavouritesDatabase.contains(itemKey)) {
                FavouritesDatabase.remove(itemKey);
                heartButton.setImageResource(ru.dalsanix.khd.app.R.drawable.a_heart_outline);
            } else {
                FavouritesDatabase.addOrReplace(itemKey, itemUrl, posterUrl, quality, actorsText, mediaTitle);
                heartButton.setImageResource(ru.dalsanix.khd.app.R.drawable.a_heart);
            }
        }
    }

    /**
     * Server or local toggle of the watch-later list; paths that turn it off return early with the
     * outline icon, and paths that turn it on reach the filled icon at the end.
     */
    public void on_eye_clicked(View v) {
        if (Auth.isLoggedIn(this)) {
            // If eyeAction is null, for example when the page has not loaded or the user is not
            // logged in on the server, the method returns without any change. An unknown value
            // returns without any change.
            if (eyeAction == null) return;
            switch (eyeAction) {
                // Removing sets the outline and returns, so the filled icon at the end is skipped.
                case "rm":
                    FilmixActions.toggleWatchLater(this, eyeAction, postId);
                    eyeAction = "add";
                    eyeButton.setImageResource(ru.dalsanix.khd.app.R.drawable.eye_outline);
                    return;
                // Adding breaks out of the switch and falls through to the filled icon below.
                case"add":
                    FilmixActions.toggleWatchLater(this, eyeAction, postId);
                    eyeAction = "rm";
                    break;
                default:
                    return;
            }
        } else {
            // Locally present means remove, show the outline and return; otherwise save and fall
            // through.
            if (NextListStore.hasNextListItem(itemKey)) {
                NextListStore.removeNextListItem(itemKey);
                eyeButton.setImageResource(ru.dalsanix.khd.app.R.drawable.eye_outline);
                return;
            } else {
                NextListStore.saveNextListItem(itemKey, itemUrl, posterUrl, quality, actorsText, mediaTitle);
            }
        }
        // Reached only after an add, on the server or locally.
        eyeButton.setImageResource(ru.dalsanix.khd.app.R.drawable.eye_light);
    }

    /**
     * Adds this item to the blacklist, asking first unless the don't-ask preference is set.
     */
    public void on_block_clicked(View v) {

        // With the preference set the item is added at once and a toast confirms it.
        if (BlDontQuestSettings.getBlDontQuest(Profile.this)) {

            // The key matches itemKey and the label reads "Title (2012)".
            BlacklistDatabase.addOrReplace("f_" + postId, String.format("%s (%s)", mediaTitle, year));
            Toast.makeText(this, getString(ru.dalsanix.khd.app.R.string.added_to_bl), Toast.LENGTH_SHORT).show();

        } else {

            // The dialog layout carries a checkbox whose state becomes the don't-ask preference.
            final View dialogView = getLayoutInflater().inflate(ru.dalsanix.khd.app.R.layout.dialog_black_list, null, false);
            final MaterialCheckBox checkBox = (MaterialCheckBox) dialogView.findViewById(ru.dalsanix.khd.app.R.id.bl_dialog_checkbox);

            new AlertDialog
                    .Builder(this)
                    .setView(dialogView)
                    .setPositiveButton(ru.dalsanix.khd.app.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Saving the checkbox first means ticking it skips this dialog on
                            // later blocks; this path adds without a toast.
                            BlDontQuestSettings.setBlDontQuest(App.getPellatoContext(),
                                    checkBox.isChecked());
                            BlacklistDatabase.addOrReplace("f_" + postId, String.format("%s (%s)", mediaTitle, year));
                        }
                    })
                    .setNegativeButton(ru.dalsanix.khd.app.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) { }
                    })
                    .show();
        }
    }

    /**
     * Same title choice as playback; play action 2 marks a download for VideoSources.
     */
    public void on_download_clicked(View v) {
        String title = mediaTitle;
        if (altTitle == null) {altTitle = "";}
        if (altTitle.length() > 0) {
            title = altTitle;
        }
        DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 2);
        VideoSources.startSearch(Profile.this, title, year, searchTitle, posterPath, sourceLink, kinopoiskId, null);
        castTo("Filmix");
    }

    /**
     * Same intent as the comments menu item: loader URL, raw id and title.
     */
    public void on_comments_clicked(View v) {
        Intent iin = new Intent(Profile.this, CommentsFilmix.class);
        iin.putExtra("u", String.format("%s/loader.php?do=post_info&cat=&post_id=%s&type=comments", DomainUpdater.getTrimmedDomain(this), postId));
        iin.putExtra("id", postId);
        iin.putExtra("t", mediaTitle);
        startActivity(iin);
    }

    /**
     * Play action 0 is stored first; trailerLink may be empty when the page had no trailer script.
     */
    public void on_trailer_click(View v) {
        DefaultPlayActionSettings.setDefaultPlayAction(Profile.this, 0);
        TrailerFinder.searchTrailer(this, mediaTitle, kinopoiskId,
                trailerLink, year, pendingState);
    }

    /**
     * Shows the collected poster URLs, normally the one poster added by loadPage.
     */
    public void on_image_clicked(View v) {
        ImageViewer.showImages(Profile.this, posterUrls);
    }

    /**
     * Opens the URL stored in the card's tag by the partner lookups; a missing tag or no handling
     * app is caught without feedback.
     */
    public void on_partner_clicked(View v) {
        try {
            String url = v.getTag().toString();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception ignored) { }
    }
}
