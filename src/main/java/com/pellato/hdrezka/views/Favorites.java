/*
 * Browses the user's bookmark folders on one screen that switches between a ListView of folders
 * and a GridView of films. loadCategories fetches the favorites page and pulls each folder's id,
 * title and subtitle by regex into JSONObjects for CategoriesAdapter. Tapping a folder resets the
 * paging fields and calls loadFavorites. That method fetches one page of the folder, replaces or
 * extends items, and shows the grid in place of the list. Scrolling the grid to its last item
 * requests the next page. Back and Up first return from the grid to the list, and on leaving the
 * screen RezkaMain is reopened when the "from" extra was "launcher" or "left".
 */
package com.pellato.hdrezka.views;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.settings.AppThemePrefs;
import app.settings.GridColumnsPrefs;
import app.settings.GridColumnsLandPrefs;

import app.domain.DomainUpdater;
import app.domain.OrientationHelper;

import app.misc.NetworkClients;

import app.ads5.AdManager;

import app.movie.MovieItem;
import app.movie.MovieListLoader;

import app.pellato.json.RegexUtils;

import adapters.FilmsAdapter;
import adapters.CategoriesAdapter;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import ua.valnono.RezkaDiagnosis;

// Rezka API
public class Favorites extends AppCompatActivity {
    public GridView itemsGrid;
    public LinearLayout loadingView;
    public ListView categoryList;
    /**
     * Set only from the "from" extra; both flags stay false when it is absent, and at most one can
     * be true since both test the same string.
     */
    public boolean fromLauncher;
    public boolean fromLeft;

    /**
     * Backs the film grid. It is replaced on a first page, extended on later pages, and set to a
     * new empty list when a folder is chosen.
     */
    public List<MovieItem> items;
    /**
     * Rebuilt on each loadCategories reply; its positions match the folder list rows, which the
     * click handler relies on.
     */
    public List<JSONObject> categories;
    /**
     * The 1-based page that loadFavorites requests next; the scroll listener raises it before each
     * further load.
     */
    public int pageNumber;
    public int mode;
    /**
     * When true, loadFavorites replaces items with the loaded page instead of appending to them.
     */
    public boolean firstPage;
    /**
     * The last-visible position that last triggered a load, kept so one position at the end of the
     * grid requests only one page.
     */
    public int lastScrollIndex;
    /**
     * Folder id put into the page URL; it is set only when a folder is tapped.
     */
    public String categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_actionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezkas_favorite);
        setTitle("Мои закладки");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingView = findViewById(R.id.rezka_favs_loading);

        if (getIntent().hasExtra("from")) {
            fromLauncher = getIntent().getExtras().getString("from").equals("launcher");
            fromLeft = getIntent().getExtras().getString("from").equals("left");
        }

        mode = 0;
        categories = new ArrayList<JSONObject>();
        items = new ArrayList<MovieItem>();

        pageNumber = 1;
        lastScrollIndex = 0;
        firstPage = true;
        itemsGrid = (GridView) findViewById(R.id.rezka_favs_grid_items_view);
        itemsGrid.setDrawSelectorOnTop(true);

        itemsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                // position indexes items, the same list the current FilmsAdapter was built from.
                String clickedUrl = items.get(position).getUrl();

                Intent i = new Intent(Favorites.this, Profile.class);
                i.putExtra("u", clickedUrl);
                startActivity(i);
            }
        });

        //загрузка здесь
        itemsGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (view.getId() == R.id.rezka_favs_grid_items_view) {
                    // With firstVisibleItem 8 and visibleItemCount 12 the sum is 20. If
                    // totalItemCount is 20 and lastScrollIndex is not 20, page 2 is requested and
                    // 20 is stored. The next load fires only when the end reaches 40, after the
                    // grid has grown. An empty grid reports 0, 0 and 0, and the lastScrollIndex
                    // check of 0 keeps that state from loading. If a first page of 10 items all
                    // fits on screen, 10 equals 10 at once and the next page is requested.
                    final int currentLastVisibleItem = firstVisibleItem + visibleItemCount;
                    if ((currentLastVisibleItem == totalItemCount) && (Favorites.this.lastScrollIndex != currentLastVisibleItem)) {
                        Favorites.this.firstPage = false;
                        Favorites.this.pageNumber++;
                        Favorites.this.lastScrollIndex = currentLastVisibleItem;

                        loadFavorites();
                    }
                }

            }
        });

        categoryList = (ListView) findViewById(R.id.rezka_favs_list_view);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                try {
                    // Choosing a folder resets paging so the coming load replaces the grid
                    // contents with page 1 of the new folder. A missing "id" or "title" key throws
                    // and the click is ignored.
                    Favorites.this.categoryId = Favorites.this.categories.get(position).getString("id");
                    Favorites.this.items = new ArrayList();
                    Favorites.this.firstPage = true;
                    Favorites.this.pageNumber = 1;
                    Favorites.this.lastScrollIndex = 0;
                    String categoryTitle = Favorites.this.categories.get(position).getString("title");
                    Favorites.this.getSupportActionBar().setSubtitle(categoryTitle);
                    loadFavorites();
                } catch (Exception e) {
                }
            }
        });

        // Only the folder list is requested at start; films load once a folder is tapped.
        loadCategories();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Portrait uses the portrait column setting and landscape the landscape one. A value of 0
        // means GridView.AUTO_FIT; a negative value leaves the columns unchanged.
        if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            int columnsCount = GridColumnsPrefs.getGridColumns(Favorites.this);
            if (columnsCount == 0) {
                itemsGrid.setNumColumns(GridView.AUTO_FIT);
            } else if (columnsCount > 0) {
                itemsGrid.setNumColumns(columnsCount);
            }
        } else if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            int landColumnsCount = GridColumnsLandPrefs.getGridColumnsLand(Favorites.this);
            if (landColumnsCount == 0) {
                itemsGrid.setNumColumns(GridView.AUTO_FIT);
            } else if (landColumnsCount > 0) {
                itemsGrid.setNumColumns(landColumnsCount);
            }
        }

        AdManager.loadBannerAd(this);
    }

    public final void loadCategories() {
        // The loading view is hidden again in both callbacks, so it never stays up after a reply
        // or failure.
        setLoading(true);

        Request request = new Request.Builder()
                .url(String.format("%s/favorites/", DomainUpdater.getAltDomain(Favorites.this)))
                .headers(RezkaDiagnosis.buildDefaultHeaders())
                .build()
        ;

        NetworkClients.createSimpleClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLoading(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLoading(false);

                                try {
                                    String htmlBody = response.body().string();

                                    // Each non-greedy match covers one folder block, from its
                                    // opening div to the first closing span and anchor pair. The
                                    // id, title and subtitle are then searched only inside that
                                    // block.
                                    List<String> categoryLines = RegexUtils.matchAll(htmlBody, "<div id=\"favorite-cat-.*?<\\/span><\\/a>");

                                    Favorites.this.categories = new ArrayList();
                                    for(int i = 0; i < categoryLines.size(); ++i) {
                                        String rawCategory = categoryLines.get(i);
                                        String categoryId = RegexUtils.matchGroup(rawCategory, "data-cat_id=\"([^\"]+)\"");
                                        String categoryTitle = RegexUtils.matchGroup(rawCategory, "<span class=\"name\">([^\"]+)<\\/span>");
                                        // The subtitle is the bold count text behind a fixed
                                        // label.
                                        String categorySubtitle = "В разделе: " + RegexUtils.matchGroup(rawCategory, "<b class=\"fb-1\">([^\"]+)<\\/b>");

                                        Favorites.this.categories.add(new JSONObject()
                                                .put("title", categoryTitle)
                                                .put("subtitle", categorySubtitle)
                                                .put("id", categoryId));
                                    }

                                    CategoriesAdapter cats = new CategoriesAdapter(Favorites.this, Favorites.this.categories);

                                    categoryList.setAdapter(cats);
                                    mode = 0;
                                    getSupportActionBar().setSubtitle("Разделы закладок");

                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                });
    }

    public final void loadFavorites() {
        setLoading(true);

        Request request = new Request.Builder()
                .url(String.format("%s/favorites/%s/page/%d/", DomainUpdater.getAltDomain(Favorites.this), Favorites.this.categoryId, Favorites.this.pageNumber))
                .headers(RezkaDiagnosis.buildDefaultHeaders())
                .build()
                ;


        NetworkClients.createSimpleClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLoading(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLoading(false);

                                try {
                                    String htmlBody = response.body().string();

                                    // firstPage is true after a folder tap and false after a
                                    // scroll-triggered load, which decides whether this page
                                    // replaces or extends items.
                                    if (Favorites.this.firstPage) {
                                        Favorites.this.items = MovieListLoader.loadMovies(htmlBody, false);
                                    } else {
                                        Favorites.this.items.addAll(MovieListLoader.loadMovies(htmlBody, false));
                                    }

                                    // A new adapter is built over the full list every time,
                                    // including all earlier pages.
                                    FilmsAdapter filmsAdapter = new FilmsAdapter(Favorites.this, Favorites.this.items);

                                    // setAdapter resets the scroll position, so the grid state is
                                    // saved first and restored on later pages; without that the
                                    // grid would jump to the top after each appended page.
                                    Parcelable state = itemsGrid.onSaveInstanceState();
                                    itemsGrid.setAdapter(filmsAdapter);
                                    itemsGrid.setVisibility(View.VISIBLE);
                                    // The grid takes the list's place, which is the state that
                                    // Back and Up check to return to the folders.
                                    categoryList.setVisibility(View.GONE);
                                    if(!firstPage) itemsGrid.onRestoreInstanceState(state);

                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Back first returns from the film grid to the folder list and leaves only when the list
        // is already showing.
        if (itemsGrid.getVisibility() == View.VISIBLE) {
            itemsGrid.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
        } else {
            // Reopens the main screen only for the two entry points named by the "from" extra;
            // otherwise the activity just finishes.
            if (fromLauncher) {
                startActivity(new Intent(this, RezkaMain.class));
            }
            if (fromLeft) {
                startActivity(new Intent(this, RezkaMain.class));
            }
            finish();
        }
    }

    public final void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Mirrors onBackPressed: the first press returns to the folder list, and the next leaves
        // the screen. Both branches return false.
        if (itemsGrid.getVisibility() == View.VISIBLE) {
            itemsGrid.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
            return false;
        }

        if (fromLauncher) {
            startActivity(new Intent(this, RezkaMain.class));
        }
        if (fromLeft) {
            startActivity(new Intent(this, RezkaMain.class));
        }
        finish();
        return false;
    }
}
