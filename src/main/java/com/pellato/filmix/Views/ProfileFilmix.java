/*
 * Backs a title profile screen: onCreate takes the page URL from the "u" extra or the intent data,
 * passes it on to the Profile activity and finishes. The remaining handlers act on per-title
 * fields such as postId, watchKey, title and kinopoiskId. Menu items open outside pages, share, or
 * start playback, either through VideoSources.startSearch or through openSource, which launches
 * one source activity chosen by the saved default or by a chooser. The heart, eye and check
 * buttons toggle favourites, watch-later and history; heart and eye go through FilmixActions when
 * Auth reports a login and through local stores keyed by watchKey otherwise. Subscriptions cycle
 * through loadSubscriptions, which asynchronously fills subscriptionNames and selectedIndices, the
 * heart dialog that reads them, and subscribe/unsubscribe, which post form data and then reload.
 */
package com.pellato.filmix.Views;

import app.ads5.AdManager;
import app.domain.DomainUpdater;
import app.domain.TrailerFinder;
import app.domain.TrailerOpener;

import app.movies2.FilmixActions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppThemePrefs;
import app.settings.BetaSourceSettings;
import app.settings.CastDevices;
import app.settings.DefaultCastPlayerPrefs;
import app.settings.DefaultPlayActionSettings;
import app.settings.FavouritesDatabase;
import app.settings.HistoryDatabase;
import app.settings.LastItemDatabase;
import app.settings.NextListStore;
import app.settings.NotificationsDb;
import app.settings.NotificationsEnabledPrefs;
import app.settings.ProxySettings;
import app.settings.TorrentSearchLauncher;
import app.settings.VideoSourcePrefs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.pellato.filmix.Framework.VideoSources;
import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Services.AVideo;
import com.pellato.filmix.Services.Filmix;
import com.pellato.filmix.Services.HDGO;
import com.pellato.filmix.Services.Kodik;
import com.pellato.fx.API.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Services.VideoFrame;
import ru.dalsanix.khd.app.Services.Zona;
import ru.veldetra.lib.torrents.gui.Search;

import okhttp3.MediaType;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ProfileFilmix extends AppCompatActivity {
    /**
     * actorNames and actorLinks are parallel lists: the actor picked at index i in on_person_click
     * opens actorLinks.get(i). Like every static field here, they are shared by all instances and
     * outlive a single activity.
     */
    public static ArrayList<String> actorNames;
    public static ArrayList<String> actorLinks;
    public static ArrayList<String> tempList;
    /**
     * Static, so a second ProfileFilmix overwrites the title, media type, review and comment URLs
     * seen by the first. title is the display name used for sharing, history records and the
     * comment and review screens.
     */
    public static String title;
    public static String mediaType;
    public static String reviewsUrl;
    public static String commentsUrl;
    /**
     * Set in onCreate for every launch. It is the Referer of the API calls, the fallback link for
     * the site menu and the "u" extra for the Filmix source.
     */
    public static String url;
    public static String urlPath;
    /**
     * Title text passed to searches: the rating site, video search, the torrent finder and the
     * source activities.
     */
    public String filmTitle;
    /**
     * One client per activity, shared by subscribe, unsubscribe and loadSubscriptions.
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * Translation names from the last successful loadSubscriptions. While it is non-empty, the
     * heart button opens the subscription dialog instead of toggling a favourite directly.
     */
    public ArrayList<String> subscriptionNames = new ArrayList<>();
    public ArrayList<String> sourceNames;
    /**
     * Text of the server's subscriptions array, or "" when the array is empty. Membership is found
     * by string search in it.
     */
    public String subscriptionsJson;
    public ImageView heartButton;
    public ImageView eyeButton;
    public ImageView checkButton;
    /**
     * Favourite state from the logged-in account, "plus" or "minus"; eyeState plays the same role
     * for watch-later with "add" and "rm".
     */
    public String heartState;
    public String eyeState;
    public String kinopoiskId;
    /**
     * Indices into subscriptionNames that are already subscribed. They preselect items in the
     * heart dialog.
     */
    public ArrayList<Integer> selectedIndices;

    /**
     * Key for the local favourites, next-list and history stores. The same key must be used to add
     * and to remove an entry.
     */
    public String watchKey;
    public String relativePath;
    public String coverUrl;
    public String itemName;
    public String originalTitle;
    public String year;
    public String trailerId;
    /**
     * Source id checked before the Moonwalk source starts. An empty value shows a not-found toast
     * instead.
     */
    public String moonwalkId;
    public String postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate so the layout inflates with it. A theme
        // name containing neither "White" nor "Dark" keeps the theme declared for the activity.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else {
            if (AppThemePrefs.getTheme(this).contains("Dark")) {
                setTheme(R.style.AppDarkTheme_actionBar);
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_filmix);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        heartButton = findViewById(R.id.filmix_heart_btn);
        eyeButton = findViewById(R.id.filmix_eye_btn);
        checkButton = findViewById(R.id.filmix_check_btn);

        // The "u" extra is how this class launches itself (see on_item_click). Otherwise the URL
        // is read from the intent's data URI.
        if (getIntent().hasExtra("u")) {
            url = getIntent().getExtras().getString("u");
            urlPath = Uri.parse(url).getPath();
        } else {
            if (getIntent() == null) {
                Toast.makeText(this, R.string.filmix_profile_uri_error_404, Toast.LENGTH_SHORT).show();
                this.finish();
            } else {
                // getDataString gives the whole URI and urlPath keeps only its path, e.g. a link
                // ending in /film/abc gives /film/abc.
                url = getIntent().getDataString();
                urlPath = Uri.parse(url).getPath();
            }
        }
        // The same URL goes to Profile and this activity closes. finish() only schedules the
        // close, so the lines below still run and record the URL as the last item.
        Intent profileIntent = new Intent(this, Profile.class);
        profileIntent.putExtra("u", url);
        startActivity(profileIntent);
        finish();

        // Order of entries in the always-ask source chooser. Each name must match a case label in
        // the chooser switch inside openSource, or picking it does nothing.
        sourceNames = new ArrayList<>(Arrays.asList("Filmix", "Zona", "Kodik", "Moonwalk", "HDGo", "VideoFrame", "AVideo"));
        tempList = new ArrayList<>();

        LastItemDatabase.setLastItem(url);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, including a return from another screen, so the banner is requested
        // again each time.
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filmix_profile, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow just closes this screen and returns to whatever started it, rather than to
        // a declared parent.
        this.finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each case does its work and breaks, and the item still goes to the superclass afterward.
        switch (item.getItemId()) {
            case R.id.menu_open_site:

                String link;

                // With no rating-site id, the site menu opens the page URL itself; with one, a
                // query link built from that id is opened.
                if (kinopoiskId == null) {
                    link = url;
                } else {
                    link = "https://videohub.example/videos/?kp=" + kinopoiskId;
                }

                TrailerOpener.openLink(this, link);

                break;

            case R.id.menu_open_kp:
                String kinopoiskLink;
                if (kinopoiskId != null) {
                    // The film page is used when the id is known; otherwise a search on filmTitle.
                    // filmTitle goes in as is, without URL encoding.
                    kinopoiskLink = String.format("https://www.kinopoisk.ru/film/%s", kinopoiskId);
                } else {
                    kinopoiskLink = String.format("https://www.kinopoisk.ru/index.php?kp_query=%s", filmTitle);
                }
                TrailerOpener.openLink(this, kinopoiskLink);
                break;

            case R.id.menu_open_yt:
                Intent Int = new Intent(Intent.ACTION_VIEW);
                // Opens a video-site search for filmTitle in whatever app handles the view intent.
                Int.setData(Uri.parse("https://www.youtube.com/results?search_query=" + filmTitle));
                startActivity(Int);
                break;

            case R.id.menu_create_shortcut:
                createShortcut();
                break;

            case R.id.filmix_menu_cast_to_tv:
                // The cast title prefers originalTitle when it is non-empty, else title. A null
                // originalTitle is stored back as "", so later checks see "".
                String openTitle = title;
                if (originalTitle == null) originalTitle = "";
                if (originalTitle.length() > 0) {
                    openTitle = originalTitle;
                }

                String finalOpenTitle = openTitle;

                // With no cast players at all, only an explanation dialog is shown and nothing
                // plays.
                if (CastDevices.getCastDevices(this).size() < 1) {
                    new MaterialDialog.Builder(this)
                            .content(R.string.cast_to_tv_not_found_message_text)
                            .positiveText(R.string.ok_button)
                            .title(R.string.cast_app_not_found)
                            .show();
                    break;
                }

                // When a cast player is already usable, the play action is set to 1 (cast) and
                // playback starts straight away. Otherwise the user first picks a player below.
                if (CastDevices.isCastAvailable(this)) {
                    DefaultPlayActionSettings.setDefaultPlayAction(this, 1);
                    // The beta setting chooses between the multi-source search and the single
                    // source picked by openSource. The search path also records "Filmix" in
                    // history.
                    if (BetaSourceSettings.getBetaSourceSearch(this)) {
                        VideoSources.startSearch(this, finalOpenTitle, year, filmTitle, mediaType, url, kinopoiskId, null);
                        markSource("Filmix");
                    } else {
                        openSource();
                    }
                    break;
                }
                new MaterialDialog.Builder(this)
                        .items(CastDevices.getCastDevices(this))
                        .title(R.string.choose_cast_player)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The picked player becomes the default, so the next cast takes
                                // the direct branch above as long as isCastAvailable then reports
                                // true.
                                DefaultCastPlayerPrefs.setDefaultCastPlayer(ProfileFilmix.this, text.toString());
                                DefaultPlayActionSettings.setDefaultPlayAction(ProfileFilmix.this, 1);
                                if (BetaSourceSettings.getBetaSourceSearch(ProfileFilmix.this)) {
                                    VideoSources.startSearch(ProfileFilmix.this, finalOpenTitle, year, filmTitle, mediaType, url, kinopoiskId, null);
                                    markSource("Filmix");
                                } else {
                                    openSource();
                                }
                            }
                        })
                        .show();
                break;

            case R.id.menu_share:

                share();
                break;

            case R.id.filmix_menu_comments:
                // commentsUrl and reviewsUrl are static and stay null until something assigns
                // them. Until then these menu items only show a toast.
                if (commentsUrl == null) {
                    Toast.makeText(this, R.string.filmix_profile_comments_empty, Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent Comms = new Intent(this, CommentsFilmix.class);
                Comms.putExtra("u", commentsUrl);
                Comms.putExtra("t", title);
                this.startActivity(Comms);
                break;

            case R.id.filmix_menu_reviews:
                if (reviewsUrl == null) {
                    Toast.makeText(this, R.string.filmix_profile_review_empty, Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent Rev = new Intent(this, ReviewsFilmix.class);
                Rev.putExtra("u", reviewsUrl);
                Rev.putExtra("t", title);
                this.startActivity(Rev);
                break;

            case R.id.filmix_menu_notification:
                // Only removes an existing notification for postId. When none exists nothing
                // happens, and with notifications disabled a toast explains why.
                if (NotificationsEnabledPrefs.getNotificationsEnabled(this)) {
                    if (NotificationsDb.hasNotification(postId)) {
                        NotificationsDb.removeNotification(postId);
                    }
                } else {
                    Toast.makeText(this, R.string.service_disabled_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void createShortcut() {

        // relativePath must be non-null, because startsWith is called on it.
        String shortcutId = relativePath;

        if (shortcutId.startsWith("/")) {
            // The mirror domain is joined with the relative path, e.g. a path "/film/1" becomes
            // domain + "/film/1".
            String shortcutUrl = String.format("%s%s", DomainUpdater.getMirrorDomain(this), shortcutId);
        }
    }

    public final void share() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // share_body is filled with the title, the page URL and an empty third value.
        String shareBody = String.format(getString(R.string.share_body), title, url, "");
        String shareTitle = title;
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // createChooser always shows the app picker, even if the user set a default for text
        // sharing.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)));
    }

    public void on_image_clicked(View v) {
        String Position = v.getTag().toString();
        // The view's tag must be a decimal number; any other tag throws NumberFormatException
        // here.
        int position = Integer.parseInt(Position);
    }

    public void on_download_clicked(View v) {
        String openTitle = title;
        if (originalTitle == null) originalTitle = "";
        if (originalTitle.length() > 0) {
            openTitle = originalTitle;
        }

        // This class uses play-action code 0 for play and trailer, 1 for cast and 2 for download.
        // Download then follows the same beta-or-openSource choice as casting.
        DefaultPlayActionSettings.setDefaultPlayAction(this, 2);

        if (BetaSourceSettings.getBetaSourceSearch(this)) {
            VideoSources.startSearch(this, openTitle, year, filmTitle, mediaType, url, kinopoiskId, null);
            markSource("Filmix");
        } else {
            openSource();
        }
    }

    public void on_play_clicked(View v) {
        String openTitle = title;
        if (originalTitle == null) originalTitle = "";
        if (originalTitle.length() > 0) {
            openTitle = originalTitle;
        }

        DefaultPlayActionSettings.setDefaultPlayAction(this, 0);
        // Play always goes to the multi-source search, whatever the beta setting, and records
        // "Filmix" as the source.
        VideoSources.startSearch(this, openTitle, year, filmTitle, mediaType, url, kinopoiskId, null);
        markSource("Filmix");
    }

    public void on_trailer_click(View v) {
        DefaultPlayActionSettings.setDefaultPlayAction(this, 0);
        // The trailer lookup gets the title, rating-site id, trailer id, year and a fixed "0".
        TrailerFinder.searchTrailer(this, title, kinopoiskId, trailerId, year, "0");
    }

    public void on_person_click(View v) {
        // actorNames must be non-null here. An empty list shows nothing.
        if (actorNames.size() > 0) {
            new MaterialDialog.Builder(this)
                    .title(R.string.actors)
                    .items(actorNames)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // which is the row index, and it works only while actorLinks stays
                            // parallel to actorNames.
                            String l = actorLinks.get(which);
                            openPerson(l);
                        }
                    })
                    .cancelable(true)
                    .show();
        }
    }

    public final void openPerson(String link) {
    }

    public void on_torrent_finder_click(View v) {
        // The torrent search gets the title, media type, post id and original title as the extras
        // "q", "type", "fid" and "orig".
        Intent Int = new Intent(this, Search.class);
        Int.putExtra("q", filmTitle);
        Int.putExtra("type", mediaType);
        Int.putExtra("fid", postId);
        Int.putExtra("orig", originalTitle);
        startActivity(Int);
    }

    public void on_item_click(View v) {
        try {
            // The view's tag holds the linked item's URL. A null tag throws inside the try, and
            // the catch turns it into a toast.
            String l = v.getTag().toString();
            Intent Int = new Intent(this, ProfileFilmix.class);
            Int.putExtra("u", l);
            startActivity(Int);
            // The current screen closes, so back navigation skips it and returns to the screen
            // before.
            finish();
        } catch (Exception e) {
            Toast.makeText(this, R.string.object_link_missing, Toast.LENGTH_SHORT).show();
        }
    }

    public void on_filmix_rating_up(View v) {
    }

    public void on_filmix_rating_down(View v) {
    }

    public void on_episodes_info_click(View v) {
    }

    public void on_heart_clicked(View v) {
        // Logged-in users act on the server account; everyone else gets a local favourite keyed by
        // watchKey.
        if (Auth.isLoggedIn(this)) {

            // subscriptionNames is non-empty only after loadSubscriptions parsed at least one
            // translation.
            if (subscriptionNames.size() > 0) {

                // selectedIndices comes from the same loadSubscriptions pass. toArray fills the
                // sized array and returns it, giving the Integer[] the dialog needs to preselect
                // items.
                Integer[] is = new Integer[selectedIndices.size()];
                Integer[] temp2 = (selectedIndices.toArray(is));

                new MaterialDialog.Builder(this)
                        .title("Подписки")
                        .items(subscriptionNames)
                        .itemsCallbackMultiChoice(temp2, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // The form lists each checked translation, e.g. post 42 with Dub
                                // and Sub checked becomes
                                // "id=42&translations[]=Dub&translations[]=Sub".
                                String subscriptionFields = "id=" + postId;

                                for (int i = 0; i < text.length; i++) {

                                    subscriptionFields += String.format("&translations[]=%s", text[i].toString());
                                }

                                // With nothing checked the body is just "id=...", so no subscribe
                                // call is made. A new subscription also marks the title as a
                                // favourite if it was not one.
                                if (subscriptionFields.contains("translations")) {
                                    subscribe(subscriptionFields);
                                    if (heartState.equals("plus"))

                                    {
                                        FilmixActions.toggleFavorite(ProfileFilmix.this, heartState, postId);

                                        heartState = "minus";
                                        heartButton.setImageResource(R.drawable.a_heart);
                                    }
                                }

                                // Same list object: the chosen translations are removed from it
                                ArrayList<String> subscriptionNamesTemp = subscriptionNames;
                                // pre is the list size before the checked names are taken out. It
                                // tells the code below whether anything was checked.
                                int pre = subscriptionNames.size();

                                for (int i = 0; i < text.length; i++) {
                                    if (subscriptionNamesTemp.contains(text[i].toString())) {
                                        subscriptionNamesTemp.remove(text[i].toString());
                                    }
                                }
                                // The unchecked names are sent to unsubscribe, e.g. names [A,B,C]
                                // with B checked: subscribe B, then unsubscribe A and C. If all
                                // names are checked, the list is empty and no unsubscribe call is
                                // made.
                                subscriptionFields = "id=" + postId;
                                for (int i = 0; i < subscriptionNamesTemp.size(); i++) {
                                    subscriptionFields += String.format("&translations[]=%s", subscriptionNamesTemp.get(i));
                                }

                                if (subscriptionFields.contains("translations")) {
                                    unsubscribe(subscriptionFields);
                                    // The size is unchanged only when no names were removed, in
                                    // practice when nothing was checked. Then every translation is
                                    // unsubscribed and a favourite is cleared.
                                    if (subscriptionNamesTemp.size() == pre) {
                                        if (heartState.equals("minus")) {
                                            FilmixActions.toggleFavorite(ProfileFilmix.this, heartState, postId);

                                            heartState = "plus";
                                            heartButton.setImageResource(R.drawable.a_heart_outline);
                                        }
                                    }
                                }

                                return true;
                            }
                        })
                        .positiveText(R.string.subscriptions_dialog_save_btn)
                        .negativeText(R.string.subscriptions_dialog_cancel_btn)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                // Cancel sends only the post id with no translations, then clears
                                // the favourite if one was set.
                                String subscriptionFields = "id=" + postId;
                                unsubscribe(subscriptionFields);
                                if (heartState.equals("minus"))

                                {
                                    FilmixActions.toggleFavorite(ProfileFilmix.this, heartState, postId);
                                    heartState = "plus";
                                    heartButton.setImageResource(R.drawable.a_heart_outline);
                                }

                            }
                        })
                        .show();
            } else {

                // heartState holds "plus" (not a favourite) or "minus" (a favourite). Any other
                // value, or none before the page has loaded, leaves the state unchanged.
                if (heartState == null) return;
                switch (heartState) {
                    case "plus":
                        // toggleFavorite gets the state from before the flip; the local state and
                        // icon are switched after it.
                        FilmixActions.toggleFavorite(this, heartState, postId);

                        heartState = "minus";
                        heartButton.setImageResource(R.drawable.a_heart);
                        break;
                    case "minus":
                        FilmixActions.toggleFavorite(this, heartState, postId);

                        heartState = "plus";
                        heartButton.setImageResource(R.drawable.a_heart_outline);
                        break;
                }
            }
        } else {

            // The local favourite toggles on watchKey; a new entry stores url, relativePath,
            // cover, item name and title.
            if (FavouritesDatabase.contains(watchKey)) {
                FavouritesDatabase.remove(watchKey);
                heartButton.setImageResource(R.drawable.a_heart_outline);
            } else {

                FavouritesDatabase.addOrReplace(watchKey, url, relativePath, coverUrl, itemName, title);
                heartButton.setImageResource(R.drawable.a_heart);
            }
        }
    }

    public void on_eye_clicked(View v) {

        if (Auth.isLoggedIn(this)) {

            // eyeState "rm" means the item is currently marked watched, so the call removes it.
            // "add" adds it. With none, before the page has loaded, nothing changes.
            if (eyeState == null) return;
            switch (eyeState) {
                case "rm":
                    // toggleWatchLater also gets the state from before the flip. "rm" flips to
                    // "add" with the outline eye.
                    FilmixActions.toggleWatchLater(this, eyeState, postId);

                    eyeState = "add";
                    eyeButton.setImageResource(R.drawable.eye_outline);
                    break;
                case "add":
                    FilmixActions.toggleWatchLater(this, eyeState, postId);

                    eyeState = "rm";
                    eyeButton.setImageResource(R.drawable.eye_light);
                    break;
            }
        } else {

            // The local next-list is keyed by watchKey, in the same way as local favourites.
            if (NextListStore.hasNextListItem(watchKey)) {
                NextListStore.removeNextListItem(watchKey);
                eyeButton.setImageResource(R.drawable.eye_outline);
            } else {

                NextListStore.saveNextListItem(watchKey, url, relativePath, coverUrl, itemName, title);
                eyeButton.setImageResource(R.drawable.eye_light);
            }
        }
    }

    public void on_check_clicked(View v) {

        // A history entry exists means watched: clicking removes it and shows the plain check;
        // otherwise it saves one with progress "0","0" and source "Filmix".
        if (HistoryDatabase.hasHistoryItem(watchKey)) {
            HistoryDatabase.removeHistoryItem(watchKey);
            checkButton.setImageResource(R.drawable.a_check);
        } else {

            HistoryDatabase.saveHistoryItem(watchKey, url, relativePath, coverUrl, itemName, title, "0", "0", "Filmix");
            checkButton.setImageResource(R.drawable.check_all);
        }
    }

    public void openSource() {

        // The case labels must equal the saved preference text exactly. Any other value matches no
        // case and nothing starts.
        switch (VideoSourcePrefs.getDefaultVideoSource(this)) {
            case ("Filmix (рекомендуем)"):
                markSource("Filmix");
                // Only this source gets the page URL. The others get the title, plus the year or
                // the rating-site id.
                Intent strm = new Intent(ProfileFilmix.this, Filmix.class);
                strm.putExtra("u", url);
                strm.putExtra("t", filmTitle);
                startActivity(strm);
                break;

            case ("Zona"):
                markSource("Zona");
                // mediaType "S" marks a series for this source; any other value is sent as false.
                // mediaType must be non-null.
                boolean isSerial = mediaType.equals("S");
                Intent zo = new Intent(ProfileFilmix.this, Zona.class);
                zo.putExtra("u", filmTitle);
                zo.putExtra("y", year);
                zo.putExtra("s", isSerial);
                startActivity(zo);
                break;

            case ("Kodik"):
                markSource("Kodik");
                Intent ko = new Intent(ProfileFilmix.this, Kodik.class);
                ko.putExtra("t", filmTitle);
                ko.putExtra("kp", kinopoiskId);
                startActivity(ko);
                break;

            case ("Moonwalk"):
                // Needs a non-empty moonwalkId and an enabled torrent-search plugin. Without the
                // plugin, a dialog offers to install it.
                if (moonwalkId.length() > 0) {
                    if (TorrentSearchLauncher.isSearchEnabled(this)) {
                        markSource("Moonwalk");
                        TorrentSearchLauncher.clearSearch(this, moonwalkId, filmTitle);
                    } else {
                        new MaterialDialog.Builder(this)
                                .title(R.string.profile_plugin_not_exist)
                                .content(R.string.profile_mw_plguin_not_exist_message)
                                .positiveText(R.string.profile_yes_btn)
                                .negativeText(R.string.profile_no_btn)
                                .onAny(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Only the positive button acts. The store-app link is
                                        // tried first, and if no app handles that scheme, the web
                                        // store page opens instead.
                                        if (which == DialogAction.POSITIVE) {
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "ru.veldetra.lib.mw")));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "ru.veldetra.lib.mw")));
                                            }
                                        }
                                    }
                                })
                                .show();
                    }
                } else {
                    Toast.makeText(this, R.string.mw_profile_not_found, Toast.LENGTH_SHORT).show();
                }
                break;

            case ("HDGo"):
                markSource("HDGo");
                // HDGO takes the rating-site id under the key "kpid", while Kodik, VideoFrame and
                // AVideo use "kp".
                Intent hdg = new Intent(ProfileFilmix.this, HDGO.class);
                hdg.putExtra("t", filmTitle);
                hdg.putExtra("kpid", kinopoiskId);
                startActivity(hdg);
                break;

            case ("VideoFrame"):
                markSource("VideoFrame");
                Intent vf = new Intent(ProfileFilmix.this, VideoFrame.class);
                vf.putExtra("t", filmTitle);
                vf.putExtra("kp", kinopoiskId);
                startActivity(vf);
                break;

            case ("AVideo"):
                markSource("AVideo");
                Intent av = new Intent(ProfileFilmix.this, AVideo.class);
                av.putExtra("t", filmTitle);
                av.putExtra("kp", kinopoiskId);
                startActivity(av);
                break;

            // The always-ask value shows sourceNames, and the pick is handled by the switch below,
            // which starts the same activities with the same extras as the cases above.
            case ("Всегда спрашивать"):
                new MaterialDialog.Builder(this)
                        .title(R.string.change_source)
                        .items(sourceNames)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The labels here are the bare names from sourceNames, e.g.
                                // "Filmix" rather than the preference text used in the outer
                                // switch.
                                switch (text.toString()) {
                                    case ("Filmix"):
                                        markSource("Filmix");
                                        Intent strm = new Intent(ProfileFilmix.this, Filmix.class);
                                        strm.putExtra("u", url);
                                        strm.putExtra("t", filmTitle);
                                        startActivity(strm);
                                        break;

                                    case ("Zona"):
                                        boolean isSerial = mediaType.equals("S");
                                        markSource("Zona");
                                        Intent zo = new Intent(ProfileFilmix.this, Zona.class);
                                        zo.putExtra("u", filmTitle);
                                        zo.putExtra("y", year);
                                        zo.putExtra("s", isSerial);
                                        startActivity(zo);
                                        break;

                                    case ("Kodik"):
                                        markSource("Kodik");
                                        Intent ko = new Intent(ProfileFilmix.this, Kodik.class);
                                        ko.putExtra("t", filmTitle);
                                        ko.putExtra("kp", kinopoiskId);
                                        startActivity(ko);
                                        break;

                                    case ("Moonwalk"):
                                        if (moonwalkId.length() > 0) {
                                            if (TorrentSearchLauncher.isSearchEnabled(ProfileFilmix.this)) {
                                                markSource("Moonwalk");
                                                TorrentSearchLauncher.clearSearch(ProfileFilmix.this, moonwalkId, filmTitle);
                                            } else {
                                                new MaterialDialog.Builder(ProfileFilmix.this)
                                                        .title(R.string.profile_plugin_not_exist)
                                                        .content(R.string.profile_mw_plguin_not_exist_message)
                                                        .positiveText(R.string.profile_yes_btn)
                                                        .negativeText(R.string.profile_no_btn)
                                                        .onAny(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                                if (which == DialogAction.POSITIVE) {
                                                                    try {
                                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "ru.veldetra.lib.mw")));
                                                                    } catch (ActivityNotFoundException anfe) {
                                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "ru.veldetra.lib.mw")));
                                                                    }
                                                                }
                                                            }
                                                        })
                                                        .show();
                                            }
                                        } else {
                                            Toast.makeText(ProfileFilmix.this, R.string.mw_profile_not_found, Toast.LENGTH_SHORT).show();
                                        }
                                        break;

                                    case ("HDGo"):
                                        markSource("HDGo");
                                        Intent hdg = new Intent(ProfileFilmix.this, HDGO.class);
                                        hdg.putExtra("t", filmTitle);
                                        hdg.putExtra("kpid", kinopoiskId);
                                        startActivity(hdg);
                                        break;

                                    case ("VideoFrame"):
                                        markSource("VideoFrame");
                                        Intent vf = new Intent(ProfileFilmix.this, VideoFrame.class);
                                        vf.putExtra("t", filmTitle);
                                        vf.putExtra("kp", kinopoiskId);
                                        startActivity(vf);
                                        break;

                                    case ("AVideo"):
                                        markSource("AVideo");
                                        Intent av = new Intent(ProfileFilmix.this, AVideo.class);
                                        av.putExtra("t", filmTitle);
                                        av.putExtra("kp", kinopoiskId);
                                        startActivity(av);
                                        break;
                                }
                            }
                        })
                        .show();
                break;
        }
    }

    public final void markSource(String source) {

        // Any existing history record for watchKey is deleted, then a new one is saved with
        // progress "0","0" and the given source name. The check icon then shows the watched state.
        if (HistoryDatabase.hasHistoryItem(watchKey)) {
            HistoryDatabase.removeHistoryItem(watchKey);
        }
        HistoryDatabase.saveHistoryItem(watchKey, url, relativePath, coverUrl, itemName, title, "0", "0", source);
        checkButton.setImageResource(R.drawable.check_all);
    }


    /**
     * subscrFields is the ready-made form string from the heart dialog, sent as the raw POST body
     * with the session cookie and the mirror domain as Origin.
     */
    public final void subscribe(String subscrFields) {
        try {
            RequestBody nBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), subscrFields);

            Request nReq = new Request.Builder().url(DomainUpdater.getMirrorDomain(this) + "/api/movies/subscribe")
                    .addHeader("Referer", url)
                    .addHeader("Cookie", Auth.getCookie(this))
                    .addHeader("User-Agent", ProxySettings.getUserAgent(this))
                    .addHeader("Accept", "application/json, text/javascript, *; q=0.01")
                    .addHeader("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("Origin", DomainUpdater.getMirrorDomain(this))
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .post(nBody)
                    .build();
            // execute() blocks until the server answers. The response is not read, and success or
            // failure alike go on to reload the subscription state.
            client.newCall(nReq).execute();

            // The reload runs asynchronously, so subscriptionNames and selectedIndices are
            // replaced later and not before this method returns.
            loadSubscriptions();
        } catch (Exception e) {
            // Any failure while building or sending the request is logged, and the reload is
            // skipped.
            Log.e("ex", e.getMessage() + " / ");
        }
    }

    /**
     * Same request as subscribe but to the unsubscribe endpoint. Called with only "id=..." it
     * sends no translations.
     */
    public final void unsubscribe(String subscrFields) {
        try {
            RequestBody nBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), subscrFields);

            Request nReq = new Request.Builder().url(DomainUpdater.getMirrorDomain(this) + "/api/movies/unsubscribe")
                    .addHeader("Referer", url)
                    .addHeader("Cookie", Auth.getCookie(this))
                    .addHeader("User-Agent", ProxySettings.getUserAgent(this))
                    .addHeader("Accept", "application/json, text/javascript, *; q=0.01")
                    .addHeader("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("Origin", DomainUpdater.getMirrorDomain(this))
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .post(nBody)
                    .build();
            client.newCall(nReq).execute();

            loadSubscriptions();
        } catch (Exception e) {
            Log.e("ex", e.getMessage() + " / ");
        }
    }

    /**
     * Requests the player data for postId and rebuilds the subscription lists from it. postId must
     * be set, since the form is built from it.
     */
    public final void loadSubscriptions() {

        FormBody body = new FormBody.Builder()
                .add("post_id", postId)
                .add("showfull", "true")
                .build();


        Request request = new Request.Builder().url(DomainUpdater.getMirrorDomain(this) + "/api/movies/player_data")
                .addHeader("Referer", url)
                .addHeader("Cookie", Auth.getCookie(this))
                .addHeader("User-Agent", ProxySettings.getUserAgent(this))
                .addHeader("Accept", "application/json, text/javascript, *; q=0.01")
                .addHeader("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Origin", DomainUpdater.getMirrorDomain(this))
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .method("POST", RequestBody.create(null, new byte[0]))
                .post(body).build();

        // enqueue runs the call off the UI thread. A failed call is ignored and the previous lists
        // stay as they were.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful()) {
                    // The parsing runs on the UI thread, so the fields read by the heart dialog
                    // are only reassigned there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String html = "";

                            try {
                                html = response.body().string();
                            } catch (Exception e) {
                                Log.e("filmix_Err", e.getMessage() + " /");
                                return;
                            }

                            try {
                                // The translation names are the keys of
                                // message.translations.flash. A missing key or bad JSON throws and
                                // ends the parse.
                                JSONArray new_arr = new JSONObject(html).getJSONObject("message").getJSONObject("translations").getJSONObject("flash").names();

                                // Translation names in reverse order
                                subscriptionNames = new ArrayList<>();
                                // The keys are stored in reverse, e.g. keys [A,B,C] give
                                // subscriptionNames [C,B,A]. The dialog order and selectedIndices
                                // both follow this reversed list.
                                for (int i = 0; i < new_arr.length(); i++) {
                                    subscriptionNames.add(new_arr.get(new_arr.length() - (i + 1)).toString());
                                }

                                JSONArray new_arr_2 = new JSONObject(html).getJSONObject("message").getJSONObject("translations").getJSONArray("subscriptions");
                                // An empty subscriptions array becomes "", so no name is found in
                                // it and nothing is preselected.
                                if (new_arr_2.length() > 0) {
                                    subscriptionsJson = new_arr_2.toString();
                                } else {
                                    subscriptionsJson = "";
                                }

                                // Index i is selected when the name at i appears in the
                                // subscriptions text. For example, names [Dub, Sub] with
                                // subscriptions ["Sub"] give [1].
                                selectedIndices = new ArrayList<>();

                                for (int i = 0; i < subscriptionNames.size(); i++) {
                                    if (subscriptionsJson.contains(subscriptionNames.get(i))) {
                                        selectedIndices.add(i);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });
    }
}
