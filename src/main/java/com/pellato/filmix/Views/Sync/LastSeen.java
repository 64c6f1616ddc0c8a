/*
 * Shows the signed-in user's watch history from the site's API as a grid or a list, pages in more
 * entries as the user scrolls to the end, and lets them delete one entry or the whole history.
 * loadHistory posts to list_watched with the paging cursor lastId, drops blacklisted titles,
 * merges new entries into the static watchedItems and watchedIds by id, sorts them by watch date
 * and rebuilds both adapters on the UI thread. removeWatched and clearHistory post to their own
 * endpoints and then update the same static lists and views. All three requests store the
 * FILMIXNET cookie from the response headers. onCreate resets the static state and starts the
 * first load, and onStart chooses the column count and which of the two views is visible.
 */
package com.pellato.filmix.Views.Sync;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.fx.API.Profile;
import com.pellato.fx.FilmixMain;
import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.settings.AppCatalogPrefs;
import app.settings.AppThemePrefs;
import app.settings.BlacklistDatabase;
import app.settings.FilmixCookiePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserNamePrefs;
import app.settings.FxApiPrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.ListType;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import client.BaseClientManager;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.pellato.json.RegexUtils;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.SplashScreen;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;

import app.catalog.adapters.LastSeenGridAdapter;
import app.catalog.adapters.LastSeenListAdapter;

import app.ads5.AdManager;

import app.domain.DomainUpdater;
import app.domain.OrientationHelper;

/**
 * Both the grid and the list are fed the same items on every refresh, so switching the list type
 * only changes which view is visible. Paging and selection state live in static fields, which any
 * LastSeen instance shares.
 */
public class LastSeen extends AppCompatActivity {
    /**
     * Parsed history entries in display order, newest w_date first. A click position in either
     * view indexes straight into this list, so it must match the array last handed to the
     * adapters.
     */
    public static List<JSONObject> watchedItems;
    /**
     * Ids already present in watchedItems. loadHistory uses it to skip entries that a later page
     * returns again.
     */
    public static ArrayList<Integer> watchedIds;
    /**
     * Paging cursor sent as last_id. It holds the id of the last entry after sorting, and 0 means
     * the first page, for which no last_id is sent.
     */
    public static int lastId = 0;
    /**
     * Item count at which the last page request was made. The scroll listeners compare against it
     * so that reaching the same end twice does not start a second request.
     */
    public static int loadedCount = 0;
    public GridView gridView;
    public ListView listView;
    public RelativeLayout emptyView;
    /**
     * Static, and only assigned when the intent carries a "from" extra, so without that extra the
     * value left by an earlier instance stays in effect.
     */
    public static Boolean fromLauncher = false;
    public static Boolean fromLeft = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to affect the inflated views. A value
        // containing "White" wins first, then one containing "Dark", then exactly "Black" in any
        // case. Any other value keeps the manifest theme.
        if (AppThemePrefs.getTheme(LastSeen.this).contains("White")) {
            setTheme(R.style.AppTheme);
        }
        else {
            if (AppThemePrefs.getTheme(LastSeen.this).contains("Dark")) {
                setTheme(R.style.AppDarkTheme_actionBar);
            } else if (AppThemePrefs.getTheme(LastSeen.this).equalsIgnoreCase("Black")) {
                setTheme(R.style.AppBlackTheme_actionBar);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_seen);

        // Lets network and disk calls run on the main thread. clearHistory and removeWatched read
        // response bodies inside runOnUiThread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // A "from" extra of "launcher" or "left" chooses where back and up navigation go. Any
        // other value sets both flags to false.
        if (this.getIntent().hasExtra("from")) {
            fromLauncher = this.getIntent().getExtras().getString("from").equals("launcher");
            fromLeft = this.getIntent().getExtras().getString("from").equals("left");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Просмотренные");
        if (FilmixUserHasPrefs.getFilmixUserHas(LastSeen.this)) {
            getSupportActionBar().setSubtitle(FilmixUserNamePrefs.getFilmixUserName(LastSeen.this));
        }
        emptyView = (RelativeLayout) this.findViewById(R.id.empty_history_view);

        // Static paging state is reset here, so reopening the screen always starts from the first
        // page with empty lists.
        watchedItems = new ArrayList<JSONObject>();
        loadedCount = 0;
        lastId = 0;
        watchedIds = new ArrayList<Integer>();
        gridView = (GridView) this.findViewById(R.id.last_seen_drid_view);
        gridView.setDrawSelectorOnTop(true);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Takes the last path segment of the entry link and keeps the part before the
                    // first dash. For example, a segment "12345-some-title" yields "12345", which
                    // is passed as "u". A segment with no dash makes substring throw, and the
                    // empty catch then ignores the click.
                    String link = watchedItems.get(position).getString("link");
                    link = Uri.parse(link).getLastPathSegment();
                    link = link.substring(0, link.indexOf("-"));
                    // Both catalog branches start the same Profile class. Any other catalog value
                    // leaves the click without effect.
                    if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 0) {
                        Intent i = new Intent(LastSeen.this, Profile.class);
                        i.putExtra("u", link);
                        startActivity(i);
                    } else if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 3) {
                        Intent i = new Intent(LastSeen.this, com.pellato.fx.API.Profile.class);
                        i.putExtra("u", link);
                        startActivity(i);
                    }
                } catch (Exception ex) {
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                // The entry is captured now so that the later dialog choice removes this object
                // even if the list is rebuilt in the meantime.
                final JSONObject item = watchedItems.get(position);
                new MaterialDialog.Builder(LastSeen.this)
                        .items(new String[]{"Удалить"})
                        .itemsCallback(new MaterialDialog.ListCallback() {

                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                try {
                                // The removal goes to the server first. The local list and the
                                // views change only when removeWatched gets a response.
                                removeWatched(item.getString("id"), item);
                                }
                                catch (JSONException e)
                                {

                                }
                            }
                        }).show();
                }
                catch (Exception e) {

                }
               // Returning true consumes the long press, so no ordinary click fires after it.
               return true;
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            public void onScrollStateChanged(AbsListView view, int scrollState) { }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // The check guards against the listener being attached to another view. Only the
                // grid's own id triggers paging here.
                if (view.getId() == R.id.last_seen_drid_view) {
                    // load the next page once the end of the grid is reached
                    final int lastItem = firstVisibleItem + visibleItemCount;
                    // True when the last row is on screen, which includes the first layout when
                    // every item fits without scrolling.
                    if (lastItem == totalItemCount) {
                        // The guard fires at most once per item count. For example, with 20 items
                        // scrolled to the end, loadedCount becomes 20 and one request is made. If
                        // that page adds nothing new, the total stays 20 and no further request
                        // follows.
                        if (loadedCount != lastItem) {
                            loadedCount = lastItem;
                            loadHistory();
                        }
                    }
                }
            }
        });


        listView = (ListView) this.findViewById(R.id.last_seen_list_view);
        // Same behaviour as the grid click above, resolving the entry through watchedItems by
        // position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String link = watchedItems.get(position).getString("link");
                    link = Uri.parse(link).getLastPathSegment();
                    link = link.substring(0, link.indexOf("-"));
                    if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 0) {
                        Intent i = new Intent(LastSeen.this, Profile.class);
                        i.putExtra("u", link);
                        startActivity(i);
                    } else if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 3) {
                        Intent i = new Intent(LastSeen.this, com.pellato.fx.API.Profile.class);
                        i.putExtra("u", link);
                        startActivity(i);
                    }
                } catch (Exception ex) {
                }
            }
        });
        // Same paging rule as the grid, sharing the one static loadedCount, so the grid and the
        // list never both request the same page.
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            public void onScrollStateChanged(AbsListView view, int scrollState) { }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if (view.getId() == R.id.last_seen_list_view) {
                    // load the next page once the end of the list is reached
                    final int lastItem = firstVisibleItem + visibleItemCount;
                    if (lastItem == totalItemCount) {
                        if (loadedCount != lastItem) {
                            loadedCount = lastItem;
                            loadHistory();
                        }
                    }
                }
            }
        });
        // Same delete dialog as the grid, with a single "Удалить" choice that calls removeWatched.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    final JSONObject item = watchedItems.get(position);
                    new MaterialDialog.Builder(LastSeen.this)
                        .items(new String[]{"Удалить"})
                        .itemsCallback(new MaterialDialog.ListCallback() {

                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                try {
                                    removeWatched(item.getString("id"), item);
                                }
                                catch (JSONException e)
                                {

                                }
                            }
                        }).show();
                }
                catch (Exception e) {

                }
                return true;
            }
        });
        // First page load. Later pages come only from the scroll listeners.
        loadHistory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_last_seen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_last_seen_removeall) {
            // The whole history is erased only after the user confirms. The negative button just
            // closes the dialog.
            new MaterialDialog.Builder(LastSeen.this)
                    .content(R.string.want_you_erase_all_history)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            clearHistory();
                        }
                    })
                    .show();
        }

        // Falls through to the default handling for every item, including up navigation, which
        // onSupportNavigateUp handles.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs asynchronously. The request and parsing happen on OkHttp's thread, and views are
     * touched only inside runOnUiThread.
     */
    public final void loadHistory()
    {
        final FormBody.Builder formBuilder = new FormBody.Builder();
        // A zero or negative cursor sends an empty form, which asks for the first page.
        if (lastId > 0) {
            formBuilder.add("last_id", Integer.toString(lastId));
        }

        NetworkClients.createProxiedClient().newCall(new Request.Builder()
                .method("POST", formBuilder.build())
                .header("x-requested-with", "XMLHttpRequest")
                .header("Cookie", Auth.buildCookieHeader(LastSeen.this))
                .header("User-Agent", BaseClientManager.getUserAgent())
                .url(DomainUpdater.getTrimmedDomain(LastSeen.this) + "/api/movies/list_watched")
                .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failed request is only logged. The views and the empty view keep their current
                // state.
                Log.e("e", e.getMessage() + "//");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Stores "FILMIXNET" plus the captured group plus ";", taken from the first
                    // match in the raw header text. Auth.buildCookieHeader is used by later
                    // requests.
                    FilmixCookiePrefs.setFilmixCookie(
                            App.getPellatoContext(),
                            String.format("FILMIXNET%s;",
                                RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);")
                            )
                    );
                    final String resp = response.body().string();
                    // The "message" object holds one array of entries per key, and all of its
                    // groups are flattened into sort.
                    JSONObject message = new JSONObject(resp).getJSONObject("message");
                    // An empty message object makes names() return null, so the loop throws and
                    // the catch block sets the empty view instead.
                    JSONArray groupNames = message.names();
                    JSONArray sort = new JSONArray();
                    for (int t = 0; t < groupNames.length(); t++) {
                        JSONArray array = message.getJSONArray(groupNames.getString(t));
                        for (int i = 0; i < array.length(); i++) {
                            String link = array.getJSONObject(i).getString("link");
                            // Keeps the text after the last slash and before the first dash as the
                            // id used in the blacklist key "f_<id>". A link without a dash throws
                            // and abandons the whole page.
                            link = link.substring(link.lastIndexOf("/") + 1);
                            link = link.substring(0, link.indexOf("-"));
                            if (!BlacklistDatabase.contains(String.format("f_%s", link))) {
                                sort.put(array.getJSONObject(i));
                            }
                        }
                    }
                    // append only items that are not loaded yet
                    for (int index = 0; index < sort.length(); index++) {
                        int itemId = sort.getJSONObject(index).getInt("id");
                        // Deduplicates by numeric id, so entries repeated across pages are added
                        // only once.
                        if (!getWatchedIds().contains(itemId)) {
                            getWatchedIds().add(itemId);
                            getWatchedItems().add(sort.getJSONObject(index));
                        }
                    }

                    // newest watch date first
                    Collections.sort(getWatchedItems(), new Comparator<JSONObject>() {
                        // Compares the raw w_date strings with b before a, so larger strings sort
                        // first. If a lacks w_date, both values stay empty and compare equal. If
                        // only b lacks it, valB stays empty and a sorts ahead.
                        public int compare(JSONObject a, JSONObject b) {
                            String valA = new String();
                            String valB = new String();
                            try {
                                valA = (String) a.get("w_date");
                                valB = (String) b.get("w_date");
                            } catch (JSONException e) {
                            }
                            // Comparing against the freshly created empty strings keeps the
                            // comparison from failing when a field is missing.
                            return valB.compareTo(valA);
                        }
                    });

                    final ArrayList<String> mArray = new ArrayList<String>();
                    for (int i = 0; i < getWatchedItems().size(); i ++ ) {
                        mArray.add(getWatchedItems().get(i).toString());
                    }
                    // The cursor for the next page is the id of the last entry after sorting. With
                    // an empty list the index is -1, get throws, and the catch block decides the
                    // empty view.
                    lastId = new JSONObject(mArray.get(mArray.size() - 1)).getInt("id");
                    final String[] items = mArray.toArray(new String[mArray.size()]);
                    // Captures the array now so that the UI thread works on a snapshot and not on
                    // the static list, which later calls may change.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (items.length == 0) {
                                getEmptyView(LastSeen.this).setVisibility(View.VISIBLE);
                            } else {
                                getEmptyView(LastSeen.this).setVisibility(View.GONE);
                            }
                            // Scroll positions are saved before the adapters are replaced and
                            // restored afterwards, so appending a page does not jump back to the
                            // top.
                            Parcelable coord = getListView(LastSeen.this).onSaveInstanceState();
                            Parcelable coord2 = getGridView(LastSeen.this).onSaveInstanceState();

                            // Each adapter receives every entry as its JSON string. The positions
                            // match watchedItems, which the click handlers rely on.
                            LastSeenListAdapter mAdapter = new LastSeenListAdapter(LastSeen.this, items);
                            getListView(LastSeen.this).setAdapter(mAdapter);

                            LastSeenGridAdapter mAdapter2 = new LastSeenGridAdapter(LastSeen.this, items);
                            getGridView(LastSeen.this).setAdapter(mAdapter2);

                            getListView(LastSeen.this).onRestoreInstanceState(coord);
                            getGridView(LastSeen.this).onRestoreInstanceState(coord2);
                        }});

                } catch (final Exception e) {
                    // Any parse or network exception ends here, and only the empty view visibility
                    // is updated from what is already loaded.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (getWatchedItems().isEmpty()) {
                                getEmptyView(LastSeen.this).setVisibility(View.VISIBLE);
                            } else {
                                getEmptyView(LastSeen.this).setVisibility(View.GONE);
                            }
                        }});
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both flags are checked independently, so if both were true both activities would be
        // started before finishing.
        if (fromLauncher) {
            startActivity(new Intent(LastSeen.this, SplashScreen.class));
        }
        if (fromLeft) {
            if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 0) {
                // FilmixMain is imported from com.pellato.fx, so both arms of the ternary start
                // the same class.
                startActivity(new Intent(LastSeen.this, FxApiPrefs.getFxApiEnabled() ? FilmixMain.class : com.pellato.fx.FilmixMain.class));
            } else if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 3) {
                startActivity(new Intent(LastSeen.this, com.pellato.fx.FilmixMain.class));
            }
        }
        // Always finishes this screen, with or without a launched target.
        finish();
    }

    public final void clearHistory()
    {
        // Shows the blocking progress dialog. Both callbacks below hide it on the UI thread.
        DialogHelper.toggleDialog(LastSeen.this, true);

        // Unlike the other two requests, this one sends no User-Agent header and an empty form
        // body.
        NetworkClients.createProxiedClient().newCall(new Request.Builder()
                .url(
                        DomainUpdater.getTrimmedDomain(LastSeen.this)
                        + "/api/user/rm_history"
                )
                .header("Cookie", Auth.buildCookieHeader(LastSeen.this))
                .header("x-requested-with", "XMLHttpRequest")
                .method("POST", new FormBody.Builder().build())
                .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("error", e.getMessage() + "/ ");
                // Hiding the dialog has to happen on the UI thread, so the failure callback posts
                // it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.toggleDialog(LastSeen.this, false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The dialog is hidden before parsing, so a malformed response still
                        // releases it and is only logged.
                        DialogHelper.toggleDialog(LastSeen.this, false);
                        try
                        {
                            FilmixCookiePrefs.setFilmixCookie(
                                App.getPellatoContext(),
                                    String.format("FILMIXNET%s;",
                                            RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);")
                                    )
                            );
                            // The body is read inside the UI runnable, which relies on the
                            // permissive thread policy set in onCreate.
                            final JSONObject result = new JSONObject(response.body().string());

                            // The server's message is shown whatever the outcome, and local state
                            // changes only when type is "success".
                            Toast.makeText(LastSeen.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                            // On success the loaded entries, paging state and adapters are
                            // cleared and the empty view is shown.
                            if (result.getString("type").equals("success")) {
                                getWatchedItems().clear();
                                getWatchedIds().clear();
                                lastId = 0;
                                loadedCount = 0;
                                getListView(LastSeen.this).setAdapter(new LastSeenListAdapter(LastSeen.this, new String[0]));
                                getGridView(LastSeen.this).setAdapter(new LastSeenGridAdapter(LastSeen.this, new String[0]));
                                getEmptyView(LastSeen.this).setVisibility(View.VISIBLE);
                            }
                        }
                        catch (Exception ex)
                        {
                            Log.e("ex", ex.getMessage() + " / ");
                        }
                    }});
            }
        });
    }

    /**
     * Sends the entry id to rm_watched. item must be the same object held in watchedItems, because
     * the list removes it by reference.
     */
    public final void removeWatched(String id, final JSONObject item) {
        NetworkClients.createProxiedClient().newCall(new Request.Builder()
                .url(
                    DomainUpdater.getTrimmedDomain(LastSeen.this)
                    + "/api/movies/rm_watched"
                )
                .header("Cookie", Auth.buildCookieHeader(LastSeen.this))
                .header("User-Agent", BaseClientManager.getUserAgent())
                .header("x-requested-with", "XMLHttpRequest")
                .method("POST", new FormBody.Builder()
                        .add("id", id)
                        .build()
                )
                .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("ex", e.getMessage() + " / ");
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Local removal happens for any response that arrives, without checking the body.
                // Only transport failures leave the entry in place.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            FilmixCookiePrefs.setFilmixCookie(
                                    App.getPellatoContext(),
                                    String.format("FILMIXNET%s;",
                                            RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);")
                                    )
                            );
                            // JSONObject does not override equals, so this removes the captured
                            // instance itself.
                            getWatchedItems().remove(item);
                            // The cast to Integer selects remove(Object), so the id value is
                            // removed instead of the element at that index. A non-numeric id
                            // throws and the empty catch skips the view refresh.
                            getWatchedIds().remove((Integer) Integer.parseInt(id));

                            final ArrayList<String> mArray = new ArrayList<String>();
                            for (int i = 0; i < getWatchedItems().size(); i ++ ) {
                                mArray.add(getWatchedItems().get(i).toString());
                            }
                            final String[] items = mArray.toArray(new String[mArray.size()]);

                            if (items.length == 0) {
                                getEmptyView(LastSeen.this).setVisibility(View.VISIBLE);
                            } else {
                                getEmptyView(LastSeen.this).setVisibility(View.GONE);
                            }

                            // Same save, rebuild and restore sequence as loadHistory, so deleting
                            // an entry keeps the scroll position.
                            Parcelable coord = getListView(LastSeen.this).onSaveInstanceState();
                            Parcelable coord2 = getGridView(LastSeen.this).onSaveInstanceState();

                            LastSeenListAdapter mAdapter = new LastSeenListAdapter(LastSeen.this, items);
                            getListView(LastSeen.this).setAdapter(mAdapter);

                            LastSeenGridAdapter mAdapter2 = new LastSeenGridAdapter(LastSeen.this, items);
                            getGridView(LastSeen.this).setAdapter(mAdapter2);

                            getListView(LastSeen.this).onRestoreInstanceState(coord);
                            getGridView(LastSeen.this).onRestoreInstanceState(coord2);

                        }
                        catch (Exception ex) {
                        }
                    }});
            }
        });
    }

    @Override
    public void onStart()
    {
        // Runs on every start, so column counts changed in settings apply when the user returns.
        // An orientation that is neither portrait nor landscape leaves the columns unchanged.
        if (OrientationHelper.getOrientation(LastSeen.this) == Configuration.ORIENTATION_PORTRAIT) {
            final int portraitNum = GridColumnsPrefs.getGridColumns(LastSeen.this);
            // 0 means fit as many columns as the width allows, a positive value fixes the count,
            // and a negative value leaves the previous setting.
            if (portraitNum == 0) {
                gridView.setNumColumns(GridView.AUTO_FIT);
            } else if (portraitNum > 0) {
                gridView.setNumColumns(portraitNum);
            }
        } else if (OrientationHelper.getOrientation(LastSeen.this) == Configuration.ORIENTATION_LANDSCAPE) {
            // The variable name is reused, but the value comes from the landscape column
            // preference.
            final int portraitNum = GridColumnsLandPrefs.getGridColumnsLand(LastSeen.this);
            if (portraitNum == 0) {
                gridView.setNumColumns(GridView.AUTO_FIT);
            } else if (portraitNum > 0) {
                gridView.setNumColumns(portraitNum);
            }
        }

        // The first case shows only the grid and the second only the list. Any other value keeps
        // the visibility from the layout.
        switch (ListType.getListType(LastSeen.this)) {
            case "Сетка": {
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            }
            case "Список": {
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            }
        }

        // The banner is requested on every start, before the superclass start runs.
        AdManager.loadBannerAd(LastSeen.this);

        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same navigation as onBackPressed, followed by the default up handling.
        if (fromLauncher) {
            startActivity(new Intent(LastSeen.this, SplashScreen.class));
        }
        if (fromLeft) {
            if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 0) {
                startActivity(new Intent(LastSeen.this, FxApiPrefs.getFxApiEnabled() ? FilmixMain.class : com.pellato.fx.FilmixMain.class));
            } else if (AppCatalogPrefs.getAppCatalog(App.getPellatoContext()) == 3) {
                startActivity(new Intent(LastSeen.this, com.pellato.fx.FilmixMain.class));
            }
        }
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Raw List access to the shared static entries, used by the callbacks to read and mutate them.
     */
    public static List getWatchedItems()
    {
        return watchedItems;
    }

    /**
     * Raw ArrayList of the loaded ids. Callers removing an id must pass an Integer object, not an
     * int.
     */
    public static ArrayList getWatchedIds()
    {
        return watchedIds;
    }

    public static int getLoadedCount()
    {
        return loadedCount;
    }

    /**
     * Static accessors read the view fields of the given instance, so a caller needs a LastSeen
     * reference.
     */
    public static RelativeLayout getEmptyView(LastSeen activity)
    {
        return activity.emptyView;
    }

    public static ListView getListView(LastSeen activity)
    {
        return activity.listView;
    }

    public static GridView getGridView(LastSeen activity)
    {
        return activity.gridView;
    }

    /**
     * Sets the paging cursor and returns the stored value. Passing 0 makes the next loadHistory
     * request the first page.
     */
    public static int setLastId(int mLastId)
    {
        lastId = mLastId;
        return lastId;
    }

    /**
     * Static entry points that forward to the instance methods of the given activity.
     */
    public static void loadHistoryOf(LastSeen activity)
    {
        activity.loadHistory();
    }

    public static void clearHistoryOf(LastSeen activity)
    {
        activity.clearHistory();
    }

    /**
     * Setting this below the current end makes the next scroll to the end request a page again.
     */
    public static int setLoadedCount(int mLoadedCount)
    {
        loadedCount = mLoadedCount;
        return loadedCount;
    }

    /**
     * Forwards to removeWatched. item must be the object held in watchedItems for the local
     * removal to take effect.
     */
    public static void removeWatchedItem(LastSeen activity, String id, final JSONObject item)
    {
        activity.removeWatched(id, item);
    }
}
