/*
 * Shows one MyShows series: it takes the show id from the launching intent, posts a JSON-RPC
 * request for its details, fills the layout and keeps title, original title, year, Kinopoisk id,
 * IMDb url and image url in static fields. The play, download, cast, trailer, torrent, share,
 * image and shortcut actions read those static fields, so they carry real values only after the
 * response handler has parsed a reply. After parsing, genre keywords combined with the
 * kids-control settings can open a PIN dialog, and cancelling that dialog closes the screen.
 * Because the fields are static, a second instance overwrites what the first one passes to its
 * actions.
 */
package com.pellato.myshows;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import app.domain.DeviceType;
import app.domain.TrailerFinder;
import app.domain.TrailerOpener;
import app.misc.NetworkClients;
import app.misc.RawResourceReader;
import app.settings.AppThemePrefs;
import app.settings.CastDevices;
import app.settings.DefaultCastPlayerPrefs;
import app.settings.DefaultPlayActionSettings;
import app.settings.KidsAnimeControlSettings;
import app.settings.KidsControlActionPrefs;
import app.settings.KidsControlStatePrefs;
import app.settings.KidsEroControlSettings;
import app.settings.KidsFantasyControlSettings;
import app.settings.KidsHorrorControlSettings;
import app.settings.KidsPinPrefs;
import app.settings.KidsTrillerPrefs;
import app.settings.StorageHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.bumptech.glide.load.engine.GlideException;
import history.ViewHistory;
import tracking.ActivityTracker;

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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.pellato.filmix.Framework.VideoSources;
import com.pellato.filmix.Helpers.Auth;
import com.pellato.global.helpers.Library;
import com.pellato.global.views.ImageViewer;
import com.pellato.global.views.TorrentsApi;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class MyShowsInfo extends AppCompatActivity {

    /**
     * The PIN that typed text is compared against. It is read from KidsPinPrefs in onCreate before
     * the details request starts.
     */
    public String pinCode;
    /**
     * The current show id, shared statically. onCreate replaces it from the intent extra or the
     * data URI before loadShowDetails sends it.
     */
    public static String showId = "58610";
    /**
     * The page address used by the open-site menu item and the share text. It is rebuilt from
     * showId on the extra path, or taken as-is from the intent data otherwise.
     */
    public static String siteUrl = "https://myshows.me/view/58610/";
    /**
     * Filled in by the response handler through the setters below. Each stays null until the
     * handler reaches its setter, so an action fired earlier passes null on.
     */
    public static String showTitle, originalTitle, imageUrl, imdbUrl, kinopoiskId, year;
    /**
     * Content type of the JSON-RPC request body posted by loadShowDetails.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static String getKinopoiskId(){
        return kinopoiskId;
    }

    /**
     * Each setter stores its argument in the static field and returns that same value. The
     * response handler writes through them, and the cast selection callback reads back through the
     * getters.
     */
    public static String setShowTitle(String s){
        showTitle = s;
        return s;
    }

    public static String getShowTitle(){
        return showTitle;
    }

    public static String setKinopoiskId(String s){
        kinopoiskId = s;
        return s;
    }

    public static String setImdbUrl(String s){
        imdbUrl = s;
        return s;
    }

    public static String setOriginalTitle(String s){
        originalTitle = s;
        return s;
    }

    public static String setYear(String s){
        year = s;
        return s;
    }

    public static String setImageUrl(String s){
        imageUrl = s;
        return s;
    }

    public static String getYear(){
        return year;
    }

    /**
     * Static bridges to instance members, used from anonymous callbacks: the PIN listeners read
     * the PIN, the response handler opens the dialog and the Glide listener creates the shortcut.
     */
    public static String getPinCode(MyShowsInfo activity){
        return activity.pinCode;
    }

    public static void openPinDialog(MyShowsInfo activity){
        activity.showPinDialog();
    }

    public static void createShortcutFor(MyShowsInfo activity, Bitmap bmp){
        activity.createShortcut(bmp);
    }

    /**
     * The theme is applied before super.onCreate so the chosen style is in place when the content
     * view is inflated. White and Dark are substring matches, while Black must equal the stored
     * value ignoring case. If none of them matches, the manifest theme stays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(AppThemePrefs.getTheme(this).contains("White")){
            setTheme(R.style.AppTheme);
        }else if(AppThemePrefs.getTheme(this).contains("Dark")){
            setTheme(R.style.AppDarkTheme_actionBar);
        }else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")){
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shows_info);
        pinCode = KidsPinPrefs.getKidsControlPin(this);
        // There are two launch paths. A shortcut from createShortcut carries the id in extra u. A
        // link opening the page carries the address as data, and its last path segment becomes the
        // id, so a path ending in view/12345 gives 12345. Both paths start the request right away.
        if(getIntent().hasExtra("u")) {
            showId = getIntent().getExtras().getString("u");
            siteUrl = "https://myshows.me/view/"+showId+"/";
            loadShowDetails();
        }else{
            if(getIntent() == null){
                Toast.makeText(this, R.string.filmix_profile_uri_error_404, Toast.LENGTH_SHORT).show();
                finish();
            }else{
                siteUrl = getIntent().getDataString();
                showId = Uri.parse(siteUrl).getLastPathSegment();
                loadShowDetails();
            }
        }
        // The permissive thread policy lets blocking network reads run on the UI thread, which the
        // response handler does when it reads the body.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true);
        // On TV devices the action bar, with its up button and menu items, is hidden.
        if(DeviceType.isAndroidTv(this)){
            getSupportActionBar().hide();
        }
        Library.initLibrary(MyShowsInfo.this);
    }

    /**
     * Loads the poster as a bitmap with submit. In either outcome it scales the image to 128 by
     * 128 and requests a shortcut, falling back to the launcher icon when the load fails.
     * Returning true from both callbacks tells Glide the event is handled, so the submitted target
     * itself is not notified.
     */
    public final void loadShortcutIcon(){
        Glide.with(this).asBitmap().load(imageUrl).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Bitmap bmp = Bitmap.createScaledBitmap(resource, 128,128, true);
                createShortcutFor(MyShowsInfo.this, bmp);
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round), 128,128, true);
                createShortcutFor(MyShowsInfo.this, bmp);
                return true;
            }
        }).submit();
    }

    /**
     * The shortcut id is id plus showId, so the default show gives id58610 and pinning the same
     * show again reuses that id. The launch intent carries extra u, which sends onCreate down the
     * extra path, and both labels use showTitle.
     */
    public final void createShortcut(Bitmap bmp){
        Intent shortcutIntent = new Intent(this, MyShowsInfo.class).setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("u", showId);
        // Launchers that cannot pin shortcuts get a toast instead of a request.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)){
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(this, "id"+showId)
                    .setIntent(shortcutIntent)
                    .setShortLabel(showTitle)
                    .setLongLabel(showTitle)
                    .setIcon(IconCompat.createWithBitmap(bmp))
                    .build();
            ShortcutManagerCompat.requestPinShortcut(this, shortcut, null);
        }else{
            Toast.makeText(this, R.string.shortcut_launcher_err, Toast.LENGTH_SHORT).show();
        }
    }

    public final void shareShow(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The share_body format receives the title, then the site address twice. The subject line
        // is the title alone.
        String body = String.format(getString(R.string.share_body), showTitle,siteUrl,siteUrl);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, showTitle );
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.myshows_info, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityTracker.trackStart(this);
    }

    /**
     * Each handled case breaks out of the switch and then still reaches the superclass call, so
     * the returned value is whatever the superclass reports.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         switch(item.getItemId()){
            case R.id.menu_open_site:
                 TrailerOpener.openLink(this, siteUrl);
                break;
             case R.id.filmix_menu_cast_to_tv:
                 // The cast search prefers the original title and falls back to the display title.
                 // A null original title is replaced by an empty string in the static field, so
                 // the length check cannot hit null. For example, a null originalTitle with
                 // showTitle Dark gives castUrl Dark.
                 String castUrl = showTitle;
                 if(originalTitle == null) {
                     originalTitle = "";
                 }
                 if (originalTitle.length() > 0) {
                     castUrl = originalTitle;
                 }
                 // With no cast players at all, only an informational dialog appears. Otherwise,
                 // when isCastAvailable is false, the user picks a player, which is saved as the
                 // default before the search. Each cast search first stores play action 1, where
                 // play stores 0 and download stores 2.
                 if(CastDevices.getCastDevices(this).size() < 1){
                     new MaterialDialog.Builder(this)
                             .content(R.string.cast_to_tv_not_found_message_text)
                             .positiveText(R.string.ok_button)
                             .title(R.string.cast_app_not_found)
                             .show();
                 }else {
                     if (CastDevices.isCastAvailable(this)) {
                         DefaultPlayActionSettings.setDefaultPlayAction(this, 1);
                         VideoSources.startSearch(this, castUrl, year, showTitle,"S", null, kinopoiskId, null);
                     } else {
                         // Copied to a final local so the anonymous callback can capture it. The
                         // other search arguments are read through the static getters when the
                         // user makes a selection.
                         final String final_cast_url = castUrl;
                         new MaterialDialog.Builder(this)
                                 .items(CastDevices.getCastDevices(this))
                                 .title(R.string.choose_cast_player)
                                 .itemsCallback(new MaterialDialog.ListCallback() {
                                     @Override
                                     public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                         DefaultCastPlayerPrefs.setDefaultCastPlayer(MyShowsInfo.this, text.toString());
                                         DefaultPlayActionSettings.setDefaultPlayAction(MyShowsInfo.this, 1);
                                         VideoSources.startSearch(MyShowsInfo.this, final_cast_url, MyShowsInfo.getYear(), MyShowsInfo.getShowTitle(), "S", null, MyShowsInfo.getKinopoiskId(), null);
                                     }
                                 }).show();
                     }
                 }
                 break;
            case R.id.menu_open_imdb:
                Intent openImdb = new Intent(Intent.ACTION_VIEW);
                // Without an IMDb url this item does nothing.
                if(imdbUrl != null){
                    openImdb.setData(Uri.parse(imdbUrl));
                    startActivity(openImdb);
                }
                break;
            case R.id.menu_open_yt:
                Intent openYt = new Intent(Intent.ACTION_VIEW);
                // Opens a YouTube search built from the display title.
                openYt.setData(Uri.parse("https://www.youtube.com/results?search_query="+showTitle));
                startActivity(openYt);
                break;
            case R.id.menu_create_shortcut:
                loadShortcutIcon();
                break;
            case R.id.menu_share:
                shareShow();
                break;
            case R.id.menu_open_kp:
                // With a Kinopoisk id, the app scheme link is tried first. Any exception, such as
                // no app handling that scheme, falls back to the film page in a browser. Without
                // an id, a title search on the site opens instead.
                if(kinopoiskId != null){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kp://filmDetail/" + kinopoiskId));
                    try {
                        this.startActivity(intent);
                    } catch (Exception e) {
                        TrailerOpener.openLink(this, String.format("https://www.kinopoisk.ru/film/%s", kinopoiskId));
                    }
                }else{
                    TrailerOpener.openLink(this, String.format("https://www.kinopoisk.ru/index.php?kp_query=%s", showTitle));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Настройка запросов к API
    public final void loadShowDetails(){
        // Builds a JSON-RPC 2.0 call to shows.GetById with episodes requested and request id 1. If
        // building the JSON throws, the empty body is still posted. The show id is added to the
        // view history before the request, whether or not the request succeeds.
        String reqParams = "";
        try {
            reqParams = new JSONObject()
                    .put("jsonrpc", "2.0")
                    .put("method", "shows.GetById")
                    .put("params", new JSONObject()
                            .put("showId", showId)
                            .put("withEpisodes", true)
                    ).put("id", 1).toString();
        }catch (Exception ignored){}
        ViewHistory.add(this, showId);
        Request request = new Request.Builder()
                .url("https://api.myshows.me/v2/rpc/")
                .post(RequestBody.create(JSON_MEDIA_TYPE, reqParams))
                .build();
        // enqueue runs the call on the client's own threads. Both callbacks move to the UI thread
        // because they touch views and finish the activity.
        Call call = NetworkClients.createSimpleClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows a toast and closes the screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyShowsInfo.this, getString(R.string.unable_to_load_myshows_page), Toast.LENGTH_SHORT).show();
                        MyShowsInfo.this.finish();
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Every lookup uses getString, getJSONObject or getJSONArray, which
                            // throw on a missing key. Any absent field therefore jumps to the
                            // catch, which toasts and finishes. Values stored before that point
                            // keep their new contents.
                            JSONObject jsonResponse = new JSONObject(response.body().string());
                            JSONObject result = jsonResponse.getJSONObject("result");
                            ((TextView) findViewById(R.id.myshows_api_title)).setText(result.getString("title"));
                            setShowTitle(result.getString("title"));
                            MyShowsInfo.this.setTitle(getShowTitle());
                            ((TextView) findViewById(R.id.myshows_api_subtitle)).setText(result.getString("titleOriginal"));
                            getSupportActionBar().setSubtitle(result.getString("titleOriginal"));
                            setOriginalTitle(result.getString("titleOriginal"));
                            ((TextView) findViewById(R.id.myshows_api_description)).setText(Html.fromHtml(result.getString("description")));
                            ((TextView) findViewById(R.id.myshows_api_country)).setText(result.getString("countryTitle"));
                            ((TextView) findViewById(R.id.myshows_api_year)).setText(result.getString("year"));
                            setYear(result.getString("year"));
                            // Auth.showPlayer receives the title and year right after they are
                            // stored.
                            Auth.showPlayer(MyShowsInfo.this, MyShowsInfo.getShowTitle(), getYear());

                            // getString also accepts a numeric JSON value and returns its text, so
                            // a numeric id is stored as a string.
                            setKinopoiskId(result.getString("kinopoiskId"));

                            setImdbUrl(result.getString("imdbUrl"));

                            ((TextView) findViewById(R.id.myshows_api_kp)).setText(String.format("%s (%s)", result.getString("kinopoiskRating"), result.getString("kinopoiskVoted")));
                            ((TextView) findViewById(R.id.myshows_api_imdb)).setText(String.format("%s (%s)", result.getString("imdbRating"), result.getString("imdbVoted")));
                            ((TextView) findViewById(R.id.myshows_api_rating)).setText(String.format("%s (%s)", result.getString("rating"), result.getString("voted")));

                            ((TextView) findViewById(R.id.myshows_api_watching)).setText(String.format("%s из %s", result.getString("watching"), result.getString("watchingTotal")));

                            ((TextView) findViewById(R.id.myshows_api_duration)).setText(String.format("%s мин. (все: %s)", result.getString("runtime"), result.getString("runtimeTotal")));

                            ((TextView) findViewById(R.id.myshows_api_network)).setText(String.format("%s (%s)", result.getJSONObject("network").getString("title"), result.getJSONObject("network").getString("country")));
                            // Genre ids are mapped to titles through a bundled list of objects
                            // holding id and title. The inner loop stops at the first match by
                            // setting j to the length, and an id with no match adds nothing.
                            JSONArray genreIdsList = result.getJSONArray("genreIds");
                            JSONArray genreList = new JSONArray(RawResourceReader.readRawResource(MyShowsInfo.this, R.raw.myshows_genres));
                            String genres = "";
                            for(int i=0; i< genreIdsList.length(); i++){
                                int current_id = genreIdsList.getInt(i);
                                for(int j=0; j<genreList.length(); j++){
                                    if(genreList.getJSONObject(j).getInt("id") == current_id) {
                                        genres += genreList.getJSONObject(j).getString("title")+", ";
                                        j = genreList.length();
                                    }
                                }
                            }
                            // Each title was appended with ", ". Trimming leaves a trailing ",",
                            // which the substring removes. For example, "Drama, Comedy, " becomes
                            // "Drama, Comedy". If nothing matched, genres stays "" and is shown
                            // as is.
                            genres = genres.trim();
                            if(genres.length() > 0){
                                genres = genres.substring(0, genres.length()-1);
                            }

                            ((TextView) findViewById(R.id.myshows_api_genres)).setText(genres);

                            // Each flag is true only when a lowercased keyword occurs in the genre
                            // text and that category's kids-control setting is on. The
                            // non-short-circuit | and & evaluate every contains call and every
                            // setting getter. For example, genres Триллер, Драма contain триллер,
                            // so show_thriller equals isKidsTriller().
                            boolean show_porn           =((genres.toLowerCase().contains("для взрослых")
                                    | genres.toLowerCase().contains("эротика")
                                    | genres.toLowerCase().contains("adult")
                                    | genres.toLowerCase().contains("porn")
                                    | genres.toLowerCase().contains("sex")
                                    )&KidsEroControlSettings.getKidsControlEro());
                            boolean show_thriller       =((genres.toLowerCase().contains("триллер")
                                    | genres.toLowerCase().contains("thriller"))&KidsTrillerPrefs.isKidsTriller());
                            boolean show_action         =((genres.toLowerCase().contains("боевик")
                                    | genres.toLowerCase().contains("криминал"))& KidsControlActionPrefs.getKidsControlAction());
                            boolean show_fantasy        =((genres.toLowerCase().contains("фантастика")
                                    | genres.toLowerCase().contains("фэнтези"))& KidsFantasyControlSettings.getKidsControlFantasy());
                            boolean show_horror         =((genres.toLowerCase().contains("ужасы")
                                    |genres.toLowerCase().contains("horror")
                                    |genres.toLowerCase().contains("supernatural")
                            )&KidsHorrorControlSettings.getKidsControlHorror() );
                            boolean show_anime         =((genres.toLowerCase().contains("аниме")
                                    |genres.toLowerCase().contains("anime")
                            )&KidsAnimeControlSettings.getKidsControlAnime() );
                            // The PIN dialog opens only when kids control is enabled and at least
                            // one flag is set. The page behind it is already filled.
                            if(KidsControlStatePrefs.getKidsControlState(MyShowsInfo.this)&(show_porn|show_horror|show_thriller|show_action|show_fantasy|show_anime)){
                                openPinDialog(MyShowsInfo.this);
                            }

                            ((TextView) findViewById(R.id.myshows_api_added_episodes)).setText(result.getString("status"));

                            // Stored for the shortcut icon and the image viewer. The same address
                            // is loaded into both the poster view and the background view.
                            setImageUrl(result.getString("image"));

                            Glide.with(MyShowsInfo.this).load(result.getString("image")).into((ImageView) findViewById(R.id.myshows_api_poster));
                            Glide.with(MyShowsInfo.this).load(result.getString("image")).into((ImageView) findViewById(R.id.myshows_api_bg));

                        }catch (Exception e){
                            Toast.makeText(MyShowsInfo.this, getString(R.string.unable_to_parse_myshows_page), Toast.LENGTH_SHORT).show();
                            MyShowsInfo.this.finish();
                        }

                    }
                });
            }
        });
    }

    // Воспроизвести фильм
    public void on_play_clicked(View v){
        // Picks the title the same way as the cast menu item, stores play action 0, then starts
        // the source search for a series.
        String titleOriginalForPlayer = showTitle;
        if(originalTitle == null) {
            originalTitle = "";
        }
        if (originalTitle.length() > 0) {
            titleOriginalForPlayer = originalTitle;
        }
        DefaultPlayActionSettings.setDefaultPlayAction(this, 0);
        VideoSources.startSearch(this, titleOriginalForPlayer, year, showTitle,"S", null, kinopoiskId, null);
    }

    // Скачать фильм
    public void on_download_clicked(View v){
        // Uses the same title choice as playback, but stores action 2 instead of 0 before the
        // search.
        String titleOriginalForPlayer = showTitle;
        if(originalTitle == null) {
            originalTitle = "";
        }
        if (originalTitle.length() > 0) {
            titleOriginalForPlayer = originalTitle;
        }
        DefaultPlayActionSettings.setDefaultPlayAction(this, 2);
        VideoSources.startSearch(this, titleOriginalForPlayer, year, showTitle,"S", null, kinopoiskId, null);
    }

    // Посмотреть трейлер
    public void on_trailer_click(View v){
        // Stores action 0, then searches for a trailer by title, Kinopoisk id and year.
        DefaultPlayActionSettings.setDefaultPlayAction(this, 0);
        TrailerFinder.searchTrailer(this, showTitle, kinopoiskId, null, year,null);
    }

    // Торрент-поиск
    public void on_torrent_finder_click(View v){
        // Passes the title, original title and year as extras q, o and y.
        Intent torrentSearch = new Intent(this, TorrentsApi.class);
        torrentSearch.putExtra("q", showTitle);
        torrentSearch.putExtra("o", originalTitle);
        torrentSearch.putExtra("y", year);
        startActivity(torrentSearch);
    }

    // Кликнули на плакат
    public void on_image_clicked(View v){
        // Opens the viewer with a one-image list holding the poster address stored by the response
        // handler.
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(imageUrl);
        ImageViewer.showImages(this, imgs);
    }

    public void on_episodes_info_click(View v){

    }


    /**
     * On Android 11 and newer, the result for request code 2296 reports whether all-files access
     * was granted. App folders are created if it was; otherwise a toast explains that storage
     * permission is needed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (requestCode == 2296) {
                if (Environment.isExternalStorageManager()) {
                    StorageHelper.createAppFolders();
                } else {
                    Toast.makeText(MyShowsInfo.this, "Чтобы сохранить офлайн закладки, историю и всякие данные нужно дать разрешения на память!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows the kids-control layout in a dialog. Cancelling it, for example with back, finishes
     * the activity. The soft keyboard is forced visible and the field is focused, so typing can
     * start at once.
     */
    public final void showPinDialog(){
        View pinView = getLayoutInflater().inflate(R.layout.activity_kids_control, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(pinView)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MyShowsInfo.this.finish();
                    }
                })
                .show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final TextInputEditText pinCodeInput = (TextInputEditText) pinView.findViewById(R.id.kids_control_pinview);
        pinCodeInput.requestFocus();
        // On the Done action, a case-insensitive match with the stored PIN dismisses the dialog,
        // while a mismatch shows a toast. Returning false leaves the event for default handling.
        pinCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    if(v.getText().toString().equalsIgnoreCase(MyShowsInfo.getPinCode(MyShowsInfo.this))){
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }else{
                        Toast.makeText(MyShowsInfo.this, getString(R.string.wrong_pin_code), Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        pinCodeInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The dialog also closes as soon as the typed text matches, without
                        // pressing Done. dismiss does not call the cancel listener, so the
                        // activity stays open.
                        if(s.toString().equalsIgnoreCase(MyShowsInfo.getPinCode(MyShowsInfo.this))){
                            if(dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
    }
}
