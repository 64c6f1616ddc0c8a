/*
 * Shows one of two server-side lists, favourites or watch-later, picked by the intent extra "i".
 * Items appear in a grid or a list view, and more pages load as the user scrolls. onCreate builds
 * the base URL from the mirror domain and auth path, and each fetchItems call adds sort parameters
 * and sends an OkHttp request. The response is handled on the UI thread: populateFromJson appends
 * items that are not blacklisted to two parallel lists and rebuilds both adapters. Back and up
 * navigation may first open the splash or main screen, depending on static flags taken from the
 * "from" extra.
 */
package com.pellato.filmix.Views.Sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.fx.API.Profile;
import com.pellato.fx.FilmixMain;
import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.util.ArrayList;

import app.settings.AppCatalogPrefs;
import app.settings.AppThemePrefs;
import app.settings.BlacklistDatabase;
import app.settings.DefaultSortSettings;
import app.settings.FilmixCookiePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserNamePrefs;
import app.settings.FxApiPrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.ListType;

import app.domain.DomainUpdater;
import app.domain.OrientationHelper;
import app.misc.NetworkClients;
import app.ads5.AdManager;
import app.catalog.adapters.FilmixGridAdapter;
import app.catalog.adapters.FilmixListAdapter;
import app.pellato.json.RegexUtils;
import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.SplashScreen;

/**
 * Paged catalogue screen that shares its page counter and item lists between the grid and list
 * views. Only one of the two views is shown at a time.
 */
public class Favourites extends AppCompatActivity {

    /**
     * These flags are static, so they outlive the activity instance. They are only reassigned when
     * the intent has a "from" extra; otherwise they keep the value from an earlier launch.
     */
    public static Boolean fromLauncher = Boolean.FALSE;
    public static Boolean fromLeftMenu = Boolean.FALSE;
    public LinearLayout loadingView;
    public GridView gridView;
    public ListView listView;
    /**
     * itemJsons and itemIds are parallel: index n holds the JSON text and id of the same item.
     * Adapter positions index into itemIds when an item is clicked.
     */
    public ArrayList<String> itemJsons;
    public ArrayList<String> itemIds;
    /**
     * Page already requested. It starts at 1 because the first request uses the base URL with no
     * page parameter.
     */
    public int pageNumber;
    /**
     * Total item count that last triggered a page load. It stops repeated onScroll callbacks at
     * the same list end from requesting the same page twice.
     */
    public int lastLoadedCount;

    /**
     * Base list URL without page or sort parameters. Paged URLs are derived from it by appending a
     * page parameter.
     */
    public static String baseListUrl;
    /**
     * URL of the page to fetch next. fetchItems reads it and adds the sort parameters.
     */
    public static String currentPageUrl;
    /**
     * Despite its name, this is set from DomainUpdater.getMirrorDomain and fills the %s of the URL
     * formats.
     */
    public static String userId;
    /**
     * Replaced in onCreate by the context client. fetchItems swaps in a plain client while the FX
     * API flag is on.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * These are static and mutable. onCreate resets them to the base path plus the auth path each
     * time, unless the FX API branch replaces them outright.
     */
    public static String favoritesUrlFormat = "%s/android.php?do=favorites";
    public static String watchLaterUrlFormat = "%s/android.php?do=watch_later";

    public boolean hasMorePages = true;

    /**
     * The counters are set here, before onCreate runs, so the first scroll-triggered load requests
     * page 2.
     */
    public Favourites() {
        pageNumber = 1;
        lastLoadedCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so inflation uses it.
        // Unmatched theme text keeps the default theme.
        if(AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme);
        else if(AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_actionBar);
        else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites2);
        // The base paths already contain a query string, so the auth part is joined with "&".
        favoritesUrlFormat = "%s/android.php?do=favorites" + Auth.authedUrlPath("&");
        watchLaterUrlFormat = "%s/android.php?do=watch_later" + Auth.authedUrlPath("&");
        if(FxApiPrefs.getFxApiEnabled()) {
            // The API paths have no query yet, so the auth part starts the query with "?".
            favoritesUrlFormat = "%s/api/v2/favourites" + Auth.authedUrlPath("?");
            watchLaterUrlFormat = "%s/api/v2/deferred" + Auth.authedUrlPath("?");
        }
        httpClient = NetworkClients.createContextClient(this);
        // A permit-all thread policy stops StrictMode from flagging blocking work on the main
        // thread, such as reading the response body inside runOnUiThread in fetchItems.
        StrictMode.ThreadPolicy mThreadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(mThreadPolicy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The intent must carry extras with a "t" title; getIntent().getExtras() returning null
        // would throw here.
        setTitle(getIntent().getExtras().getString("t"));
        if (FilmixUserHasPrefs.getFilmixUserHas(this)){
            getSupportActionBar().setSubtitle(FilmixUserNamePrefs.getFilmixUserName(this));
        }
        // Only one of the two flags can be true for a given "from" value. Any value other than
        // "launcher" or "left" clears both.
        if (getIntent().hasExtra("from")){
            fromLauncher = getIntent().getExtras().getString("from").equals("launcher");
            fromLeftMenu = getIntent().getExtras().getString("from").equals("left");
        }
        userId = DomainUpdater.getMirrorDomain(this);
        // getInt returns 0 when "i" is absent, so a missing extra opens favourites. Any value
        // other than 0 or 1 leaves baseListUrl as the static field last held.
        int listPosition = getIntent().getExtras().getInt("i");
        switch (listPosition){
            case 0:
                // Example: with mirror domain D and the API flag off, this gives D +
                // "/android.php?do=favorites" + the auth part.
                baseListUrl = String.format(favoritesUrlFormat, userId);
                break;
            case 1:
                baseListUrl = String.format(watchLaterUrlFormat, userId);
                break;
        }
        currentPageUrl = baseListUrl;
        loadingView = findViewById(R.id.favs_loading);
        listView = findViewById(R.id.favs_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The click position maps straight into itemIds, because the adapters are
                    // built from itemJsons in the same order.
                    String itemId = itemIds.get(position);
                    Intent intent = new Intent(Favourites.this, Profile.class);
                    intent.putExtra("u", itemId);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == R.id.favs_list_view) {
                    // Index one past the last visible row. For example, firstVisibleItem 14 plus
                    // visibleItemCount 6 gives 20.
                    final int lastItem = firstVisibleItem + visibleItemCount;

                    // load the next page once the end of the list is reached
                    if (lastItem == totalItemCount) {
                        // With 20 items loaded and the end in view, lastLoadedCount 0 differs from
                        // 20, so page 2 is requested and lastLoadedCount becomes 20. Later
                        // callbacks at 20 do nothing until the list grows. With no adapter yet, 0
                        // equals 0 and no load starts.
                        if (lastLoadedCount != lastItem) {
                            pageNumber++;
                            // Example: page 2 becomes baseListUrl + "&page=2" with the API flag
                            // on, or baseListUrl + "&cstart=2" with it off.
                            if(FxApiPrefs.getFxApiEnabled()) currentPageUrl = baseListUrl + "&page=" + pageNumber;
                            else currentPageUrl = baseListUrl + "&cstart=" + pageNumber;
                            lastLoadedCount = lastItem;
                            fetchItems();
                        }
                    }
                }
            }
        });
        gridView = findViewById(R.id.favs_grid_view);
        gridView.setDrawSelectorOnTop(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String itemId = itemIds.get(position);
                    Intent intent = new Intent(Favourites.this, Profile.class);
                    intent.putExtra("u", itemId);
                    startActivity(intent);
                } catch (Exception ignored) {
                    Log.e("grd_item_sel_err", "err: "+ignored.getMessage());
                }
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == R.id.favs_grid_view) {
                    // Same paging rule as the list listener. It updates the same pageNumber and
                    // lastLoadedCount, so switching views does not restart paging.
                    final int lastItem = firstVisibleItem + visibleItemCount;

                    // load the next page once the end of the grid is reached
                    if (lastItem == totalItemCount) {
                        if (lastLoadedCount != lastItem) {
                            pageNumber++;
                            if(FxApiPrefs.getFxApiEnabled()) currentPageUrl = baseListUrl + "&page=" + pageNumber;
                            else currentPageUrl = baseListUrl + "&cstart=" + pageNumber;

                            lastLoadedCount = lastItem;
                            fetchItems();
                        }
                    }
                }
            }
        });

        // The lists are created before the first fetch because populateFromJson appends to them.
        itemJsons = new ArrayList<>();
        itemIds = new ArrayList<>();

        fetchItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Value 1 reads the GridColumnsPrefs count and 2 reads the GridColumnsLandPrefs count. Any
        // other value leaves the layout's column setting unchanged.
        if(OrientationHelper.getOrientation(this) == 1){
            int count = GridColumnsPrefs.getGridColumns(this);
            // A count of 0 means AUTO_FIT and a positive count sets that many columns. A negative
            // count changes nothing.
            if(count != 0) {
                if(count > 0)
                    gridView.setNumColumns(count);
            } else {
                gridView.setNumColumns(GridView.AUTO_FIT);
            }
        } else if(OrientationHelper.getOrientation(this) == 2 ){
            int count = GridColumnsLandPrefs.getGridColumnsLand(this);
            if(count != 0) {
                if(count > 0)
                    gridView.setNumColumns(count);
            } else {
                gridView.setNumColumns(GridView.AUTO_FIT);
            }
        }
        // The stored list type picks which view is shown: the first value shows the list view, the
        // second shows the grid view. Any other value keeps the visibilities from the layout.
        switch (ListType.getListType(this)) {
            case "Список":
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case "Сетка":
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
        }
        // Runs on every onStart, so a banner load is requested each time the screen comes back to
        // the front.
        AdManager.loadBannerAd(this);
    }

    @Override
    public void onBackPressed() {
        // When opened from the launcher, the splash screen starts before this activity finishes.
        if (fromLauncher){
            startActivity(new Intent(Favourites.this, SplashScreen.class));
        }
        if (fromLeftMenu){
            Intent mainIntent;
            // From the left menu, catalog setting 0 or 3 opens the main catalog screen first. Any
            // other value just finishes.
            if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 0) {
                if(FxApiPrefs.getFxApiEnabled()){
                    mainIntent = new Intent(Favourites.this, FilmixMain.class);
                } else {
                    mainIntent = new Intent(Favourites.this, com.pellato.fx.FilmixMain.class);
                }
                startActivity(mainIntent);
            }
            else if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 3) {
                mainIntent = new Intent(Favourites.this, com.pellato.fx.FilmixMain.class);
                startActivity(mainIntent);
            }
        }
        // Runs in every case, so back always closes this screen, whether or not another screen was
        // started.
        finish();

    }

    @Override
    public boolean onSupportNavigateUp() {
        if (fromLauncher){
            startActivity(new Intent(Favourites.this, SplashScreen.class));
        }
        if (fromLeftMenu){
            Intent mainIntent;
            if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 0) {
                if(FxApiPrefs.getFxApiEnabled()){
                    mainIntent = new Intent(Favourites.this, FilmixMain.class);
                } else {
                    mainIntent = new Intent(Favourites.this, com.pellato.fx.FilmixMain.class);
                }
                startActivity(mainIntent);
            }
            else if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 3) {
                mainIntent = new Intent(Favourites.this, com.pellato.fx.FilmixMain.class);
                startActivity(mainIntent);
            }
        }
        // Mirrors onBackPressed so that the up arrow and back lead to the same place.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Requests currentPageUrl asynchronously. Results come back through callbacks that post to the
     * UI thread, and the loading view is shown until one of them hides it.
     */
    public final void fetchItems() {
        setLoadingVisibility(View.VISIBLE);
        // Sorting by "title" goes ascending and any other sort key goes descending. Example: key
        // "title" appends "&orderby=title&orderdir=asc".
        String sortType = DefaultSortSettings.getDefaultSortBy(this).equals("title") ? "asc" : "desc";
        final String pageUrl = String.format("%s&orderby=%s&orderdir=%s", currentPageUrl, DefaultSortSettings.getDefaultSortBy(this), sortType);
        Request request = new Request.Builder()
                .url(pageUrl)
                .header("Accept", "")
                .header("User-Agent", "")
                .build();
        if(FxApiPrefs.getFxApiEnabled()) {
            request = new Request.Builder()
                    .url(pageUrl)
                    .header("Accept", "")
                    .header("User-Agent", "")
                    .build();
            httpClient = new OkHttpClient();
        }
        // enqueue runs the call on OkHttp's background threads, so every UI change below is posted
        // through runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Favourites.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingVisibility(View.GONE);
                        // The error string is formatted with "0". Any failure, including on a
                        // later page, closes the whole screen.
                        Toast.makeText(Favourites.this, String.format(Favourites.this.getResources().getString(R.string.favs_load_net_error), "0"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Only a 2xx response is parsed. Any other status shows the error toast and closes
                // the screen.
                if (response.isSuccessful()) {
                    try {
                        Favourites.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLoadingVisibility(View.GONE);
                                String resp = null;
                                try {
                                    String cookies = response.headers().toString();
                                    StringBuilder cookieBuilder =  new StringBuilder();
                                    // Pulls the cookie value matched by the regex from the full
                                    // header text and stores it, rebuilt with its trailing
                                    // semicolon, through FilmixCookiePrefs.
                                    String text = RegexUtils.firstMatch(cookies, "FILMIXNET(.*?);");
                                    cookieBuilder.append(String.format("FILMIXNET%s;", text));
                                    FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(), cookieBuilder.toString());
                                    // An IOException here leaves resp null. populateFromJson then
                                    // throws and swallows the error, so the lists stay as they
                                    // were.
                                    resp = response.body().string();
                                } catch (IOException ignored) { }
                                populateFromJson(resp);

                            }
                        });
                    } catch (Exception ignored) {
                        Favourites.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLoadingVisibility(View.GONE);
                                Toast.makeText(Favourites.this, R.string.favs_load_net_error, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                } else {
                    Favourites.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLoadingVisibility(View.GONE);
                            Toast.makeText(Favourites.this, R.string.favs_load_net_error, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * The Integer is unboxed for setVisibility, so a null argument would throw.
     */
    public final void setLoadingVisibility(Integer visibility) {
        loadingView.setVisibility(visibility);
    }

    /**
     * Expects a JSON array of objects that each have an "id". It appends the new page to
     * everything loaded so far and rebuilds both adapters from the whole accumulated list.
     */
    public final void populateFromJson(String json) {
        try {
            JSONArray pageItems = new JSONArray(json);
            for (int i = 0; pageItems.length() > i; i++) {
                // Items whose "f_" + id is in the blacklist are skipped. For example, with ids 10,
                // 11 and 12 and "f_11" blacklisted, only 10 and 12 are added, which keeps itemIds
                // aligned with adapter positions.
                if (!BlacklistDatabase.contains(String.format("f_%s", pageItems.getJSONObject(i).getString("id")))) {
                    itemJsons.add(pageItems.getJSONObject(i).toString());
                    itemIds.add(pageItems.getJSONObject(i).getString("id"));
                }
            }
            String[] itemsArray = new String[itemJsons.size()];
            itemsArray = itemJsons.toArray(itemsArray);
            // Scroll states are saved before the adapters are replaced and restored afterwards, so
            // appending a page keeps the user's place instead of jumping to the top.
            Parcelable state = listView.onSaveInstanceState();
            Parcelable stateGrid = gridView.onSaveInstanceState();
            FilmixGridAdapter gridAdapter = new FilmixGridAdapter(Favourites.this, itemsArray);
            FilmixListAdapter listAdapter = new FilmixListAdapter(Favourites.this, itemsArray);
            gridView.setAdapter(gridAdapter);
            listView.setAdapter(listAdapter);
            listView.onRestoreInstanceState(state);
            gridView.onRestoreInstanceState(stateGrid);

        } catch (Exception ignored) {
        }
    }
}
