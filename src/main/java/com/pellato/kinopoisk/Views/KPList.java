/*
 * Shows a paged list of titles fetched as JSON from a remote updates endpoint, in a grid or a
 * plain list chosen by a preference. Choosing a category in the action-bar list navigation sets
 * the static request path, resets paging and starts a refreshing load; scrolling either view to
 * its end requests the next page, which is appended. loadItems sends the request on a background
 * client and applies the result on the UI thread, keeping items and ids as parallel lists and
 * idFilter as a record of accepted ids. A generation counter lets only the latest request change
 * the screen.
 */
package com.pellato.kinopoisk.Views;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Views.Others.Kinopoisk;

import java.io.IOException;
import java.util.ArrayList;

import app.domain.OrientationHelper;
import app.catalog.adapters.FilmixDetailAdapter;
import app.catalog.adapters.FilmixItemsAdapter;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.ListType;

import app.ads5.AdManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class KPList extends AppCompatActivity {

    public ListView listView;
    public GridView gridView;
    public int categoryId;
    /**
     * apiPath is the path of the next request; listPath keeps the category's base path so page
     * numbers are appended to it rather than to a path that already has one. Both are static and
     * shared by every instance.
     */
    public static String apiPath;
    public static String listPath;
    /**
     * True when the next response should replace the lists rather than append to them.
     */
    public boolean refreshing;
    /**
     * ids and items are parallel: entry n of ids is the kinopoisk_id of item n, and the click
     * handlers look ids up by view position.
     */
    public ArrayList<String> ids;
    public int page;
    public boolean canLoadMore;
    /**
     * Holds every accepted id wrapped as [id]; it is searched to skip entries already shown on
     * earlier pages.
     */
    public String idFilter = "";
    /**
     * Static accessors let the anonymous listeners and callbacks read and write state through the
     * instance passed in; each setter returns the value it stored.
     */
    public static String setApiPath(String value) {
        return apiPath = value;
    }
    public static String setListPath(String value) {
        return listPath = value;
    }
    public static String getListPath() {
        return listPath;
    }
    public static String getApiPath() {
        return apiPath;
    }
    public static boolean setCanLoadMore(KPList kpList, boolean value) {
        return kpList.canLoadMore = value;
    }
    public static String setIdFilter(KPList kpList, String value) {
        return kpList.idFilter = value;
    }
    public static ArrayList setIds(KPList kpList, ArrayList<String> value) {
        return kpList.ids = value;
    }
    public static String appendIdFilter(KPList kpList, Object value) {
        return kpList.idFilter = kpList.idFilter + value;
    }
    public LinearLayout loadingLayout;
    public ArrayList<String> items;

    public static boolean canLoadMore(KPList kpList) {
        return kpList.canLoadMore;
    }
    public static int getPage(KPList kpList) {
        return kpList.page;
    }
    public static ArrayList setItems(KPList kpList, ArrayList<String> value) {
        return kpList.items = value;
    }
    public static ArrayList getItems(KPList kpList) {
        return kpList.items;
    }
    public static int setPage(KPList kpList, int value) {
        return kpList.page = value;
    }
    public static int getLastScrollEnd(KPList kpList) {
        return kpList.lastScrollEnd;
    }
    public static int setLastScrollEnd(KPList kpList, int value) {
        return kpList.lastScrollEnd = value;
    }
    public static boolean isRefreshing(KPList kpList) {
        return kpList.refreshing;
    }
    public static void requestLoad(KPList kpList) {
        kpList.loadItems();
    }
    public static ArrayList getIds(KPList kpList) {
        return kpList.ids;
    }
    public static int getCategoryId(KPList kpList) {
        return kpList.categoryId;
    }
    public static String getIdFilter(KPList kpList) {
        return kpList.idFilter;
    }
    public static int setCategoryId(KPList kpList, int value) {
        return kpList.categoryId = value;
    }
    public static boolean setRefreshing(KPList kpList, boolean value) {
        return kpList.refreshing = value;
    }
    /**
     * Incremented by each loadItems call; a response or failure only touches the screen if it
     * still carries the latest number.
     */
    private int loadGeneration;
    public final void loadItems()
    {
        // Example: a load gets generation 1, then a category switch starts generation 2, so when
        // load 1 finishes later its result is discarded.
        final int generation = ++loadGeneration;
        loadingLayout.setVisibility(View.VISIBLE);
        Request request = new Request.Builder()
                .url("https://streamguard.cc"+getApiPath())
                .build();

        // The callback runs on the client's background thread, so every view change is posted to
        // the UI thread.
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading(generation);
            }

            @Override
            public void onResponse(Call call, Response response)  {
                // Non-successful responses and network failures hide the loading layout
                // and change no state.
                if(response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check runs on the UI thread, where loadGeneration is also
                            // changed, so it compares against the latest request.
                            if (generation != loadGeneration) {
                                response.close();
                                return;
                            }
                            // A refreshing load starts from empty lists and an empty filter; a
                            // paging load appends to what is there.
                            if (isRefreshing(KPList.this)) {
                                items = new ArrayList<>();
                                ids = new ArrayList<>();
                                idFilter = "";
                            }
                            String res_s;
                            try {
                                res_s = response.body().string();
                                JSONObject resp = new JSONObject(res_s);
                                JSONArray items_j = resp.getJSONArray("updates");
                                for (int i = 0; i < items_j.length(); i++) {
                                    JSONObject item_o = items_j.getJSONObject(i);
                                    String item_id;
                                    // When an entry has a "serial" object, that nested object is
                                    // what gets filtered and stored.
                                    if (item_o.has("serial"))
                                        item_o = item_o.getJSONObject("serial");

                                    // Entries with a missing or null kinopoisk_id are dropped;
                                    // others are added to both lists only when idFilter does not
                                    // already contain the id, which keeps the two lists in step.
                                    if (!item_o.isNull("kinopoisk_id")) {
                                        item_id = item_o.getString("kinopoisk_id");
                                        if (!getIdFilter(KPList.this).contains(item_id)) {
                                            ids.add(item_id);
                                            items.add(item_o.toString());
                                            appendIdFilter(KPList.this, String.format("[%s]", item_id));
                                        }
                                    }
                                }
                                // Both adapters are rebuilt from the whole accumulated array on
                                // every load, not just from the new page.
                                String[] items_array = new String[items.size()];
                                items_array = items.toArray(items_array);
                                // Scroll states are taken before setAdapter resets them and
                                // restored only on an appending load, so a new page does not jump
                                // the view to the top, while a refresh starts at the top.
                                Parcelable savedListState = listView.onSaveInstanceState();
                                Parcelable savedGridState = gridView.onSaveInstanceState();
                                FilmixItemsAdapter gridViewAdapter = new FilmixItemsAdapter(KPList.this, items_array);
                                FilmixDetailAdapter listViewAdapter = new FilmixDetailAdapter(KPList.this, items_array);
                                gridView.setAdapter(gridViewAdapter);
                                listView.setAdapter(listViewAdapter);
                                if (!isRefreshing(KPList.this)) {
                                    listView.onRestoreInstanceState(savedListState);
                                    gridView.onRestoreInstanceState(savedGridState);
                                }
                                // Paging is enabled only after a response has been parsed, so the
                                // scroll listeners cannot ask for a next page before the first one
                                // arrives.
                                setCanLoadMore(KPList.this, true);
                            } catch (Exception e) {
                                // A parse error shows a message only when nothing has been loaded;
                                // with earlier pages on screen it passes silently.
                                if (getItems(KPList.this).size() == 0) {
                                    Toast.makeText(KPList.this, R.string.kp_items_load_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Reached after both a successful parse and a parse failure.
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    hideLoading(generation);
                }
            }
        });
    }

    /**
     * Hides the loading layout only for the current generation, so the failure of a superseded
     * request does not hide the indicator of the one still running.
     */
    private void hideLoading(final int generation) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (generation == loadGeneration)
                    loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The sum of first visible and visible count at which the last page was requested; onScroll
     * fires repeatedly at the same end, and this keeps it from asking for the same page again.
     */
    public int lastScrollEnd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so views inflate with it; a value matching none
        // of the checks keeps the manifest theme.
        if(AppThemePrefs.getTheme(this).contains("White"))
            setTheme(R.style.AppTheme);
        else if(AppThemePrefs.getTheme(this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_actionBar);
        else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Found before the navigation callbacks are registered, because the callback calls
        // loadItems, which shows this layout straight away.
        loadingLayout = findViewById(R.id.kp_items_loading);
        refreshing = false;
        ids = new ArrayList<>();
        items = new ArrayList<>();
        page = 1;
        canLoadMore = false;
        idFilter = "";
        //spinner adapter
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                KPList.this, R.layout.spinner_item, getResources().getStringArray(R.array.kp_topbar_items));
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        // Positions 0 to 5 each pick a base path, and any other position keeps the previous path.
        // Every selection then resets paging and the lists and starts a refreshing load.
        getSupportActionBar().setListNavigationCallbacks(spinnerAdapter, new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                setCategoryId(KPList.this, itemPosition);
                switch (getCategoryId(KPList.this))
                {
                    case 5:
                        setApiPath("/api/serials_updates.json?api_token=YOUR_API_TOKEN&category=Anime");
                        setListPath(getApiPath());
                        break;
                    case 4:
                        setApiPath("/api/movies_updates.json?api_token=YOUR_API_TOKEN&category=Anime");
                        setListPath(getApiPath());
                        break;
                    case 3:
                        setApiPath("/api/serials_updates.json?api_token=YOUR_API_TOKEN&category=Russian");
                        setListPath(getApiPath());
                        break;
                    case 2:
                        setApiPath("/api/serials_updates.json?api_token=YOUR_API_TOKEN");
                        setListPath(getApiPath());
                        break;
                    case 1:
                        setApiPath("/api/movies_updates.json?api_token=YOUR_API_TOKEN&category=Russian");
                        setListPath(getApiPath());
                        break;
                    case 0:
                        setApiPath("/api/movies_updates.json?api_token=YOUR_API_TOKEN");
                        setListPath(getApiPath());
                        break;
                }
                // Refreshing makes the response replace the lists; lastScrollEnd goes back to 0 so
                // the first end-of-list scroll in the new category can request page 2.
                setRefreshing(KPList.this, true);
                setPage(KPList.this, 1);
                setLastScrollEnd(KPList.this, 0);
                setItems(KPList.this, new ArrayList<>());
                setIds(KPList.this, new ArrayList<>());
                requestLoad(KPList.this);
                return false;
            }
        });
        Bundle extras = getIntent().getExtras();
        // The intent must carry an int "id", which becomes the starting category passed to the
        // navigation bar; loads are started only from the navigation callback, not directly in
        // onCreate.
        categoryId = extras.getInt("id");

        getSupportActionBar().setSelectedNavigationItem(categoryId);

        // loadItems touches gridView and listView only inside code posted to the UI thread, which
        // runs after onCreate returns, so they are assigned in time.
        gridView = findViewById(R.id.kp_list_grid);
        gridView.setDrawSelectorOnTop(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try
                {
                    // The row position indexes ids, which stays parallel to the adapter's items; a
                    // failure such as an out-of-range position is ignored.
                    String film_id = (String) getIds(KPList.this).get(position);
                    Intent intent = new Intent(KPList.this, Kinopoisk.class);
                    intent.putExtra("id", film_id);
                    startActivity(intent);
                }catch (Exception e)
                {

                }
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                switch(view.getId())
                {
                    case R.id.kp_list_grid:
                        // Loads when the last row is visible and this end has not already
                        // triggered a load. Example: 20 rows with first 14 and 6 visible gives 20,
                        // so page 2 is requested and lastScrollEnd becomes 20, and later callbacks
                        // at 20 do nothing until more rows arrive.
                        if(firstVisibleItem+visibleItemCount == totalItemCount && getLastScrollEnd(KPList.this) != firstVisibleItem+visibleItemCount)
                        {
                            if(canLoadMore(KPList.this)) {
                                setRefreshing(KPList.this, false);
                                setPage(KPList.this, getPage(KPList.this) + 1);
                                // The page is appended to listPath, the category base, so the path
                                // never collects several page parameters.
                                setApiPath(getListPath() + "&page=" + getPage(KPList.this));
                                setLastScrollEnd(KPList.this, firstVisibleItem + visibleItemCount);
                                KPList.requestLoad(KPList.this);
                            }
                        }
                        break;
                }
            }
        });
        listView = findViewById(R.id.kp_list_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try
                {
                    String film_id = (String) getIds(KPList.this).get(position);
                    Intent intent = new Intent(KPList.this, Kinopoisk.class);
                    intent.putExtra("id", film_id);
                    startActivity(intent);
                }catch (Exception e)
                {

                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                switch(view.getId())
                {
                    case R.id.kp_list_list:
                        // Same rule as the grid listener; both views share page, lastScrollEnd and
                        // canLoadMore, so reaching the end in either one pages the data for both.
                        if(firstVisibleItem+visibleItemCount == totalItemCount && getLastScrollEnd(KPList.this) != firstVisibleItem+visibleItemCount)
                        {
                            if(canLoadMore(KPList.this)) {
                                setRefreshing(KPList.this, false);
                                setPage(KPList.this, getPage(KPList.this) + 1);
                                setApiPath(getListPath() + "&page=" + getPage(KPList.this));
                                setLastScrollEnd(KPList.this, firstVisibleItem + visibleItemCount);
                                KPList.requestLoad(KPList.this);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Portrait and landscape have separate column preferences: 0 means auto-fit, a positive
        // value is an exact count, and a negative value leaves the grid as it is.
        int status = OrientationHelper.getOrientation(this);
        if (status == Configuration.ORIENTATION_PORTRAIT) {
            int columns = GridColumnsPrefs.getGridColumns(this);
            if (columns == 0) {
                gridView.setNumColumns(GridView.AUTO_FIT);
            } else if (columns > 0) {
                gridView.setNumColumns(columns);
            }
        } else if (status == Configuration.ORIENTATION_LANDSCAPE) {
            int columns = GridColumnsLandPrefs.getGridColumnsLand(this);
            if (columns == 0) {
                gridView.setNumColumns(GridView.AUTO_FIT);
            } else if (columns > 0) {
                gridView.setNumColumns(columns);
            }
        }
        // Only the two known list-type values switch which view is shown; any other value leaves
        // both views as laid out.
        switch (ListType.getListType(this)) {
            case "Сетка":
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case "Список":
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
        }
        AdManager.loadBannerAd(KPList.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes before delegating, so up navigation always ends this screen.
        finish();
        return super.onSupportNavigateUp();
    }
}
