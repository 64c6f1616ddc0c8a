/*
 * Shows search results in either a list or a grid, chosen from a saved preference, and opens a
 * profile screen for the tapped entry. The list and the grid each get their own scroll handler
 * with the same logic. When the last row comes into view and paging is enabled, the handler
 * advances pageNumber, rebuilds nextPageUrl from baseUrl and query, clears isFirstPage and calls
 * startSearch, so earlier results are kept. startSearch empties the result lists only while
 * isFirstPage is still true. A tab strip shows the results panel only on its first tab; the other
 * three tabs hide it and show a short notice.
 */
package net.pellato.Views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.ListType;

import okhttp3.OkHttpClient;

import ru.dalsanix.khd.app.R;

public class new_search extends AppCompatActivity {

    /**
     * Search text that is placed straight after baseUrl whenever a page URL is built.
     */
    public String query;
    public RelativeLayout notFoundLayout, searchResultsLayout;
    public TabLayout tabLayout;
    /**
     * Result lists for the current search; both click handlers read resultItems by position, and a
     * first-page startSearch replaces both with new empty lists.
     */
    public ArrayList<String> resultUrls, resultItems;
    public String nextPageUrl;
    public com.afollestad.materialdialogs.MaterialDialog progressDialog;
    public final OkHttpClient httpClient = new OkHttpClient();
    public ListView listView;
    public GridView gridView;
    public String baseUrl;
    /**
     * Starts at 1 and is incremented before the URL is built, so the first load from scrolling
     * asks for page 2, giving baseUrl followed by query and /page/2/.
     */
    public int pageNumber = 1;
    /**
     * Row count at which loading was last considered; the list and grid handlers share it, so the
     * same end position triggers at most once.
     */
    public int lastScrollEnd;
    /**
     * Gate for loading further pages from scrolling; while false, reaching the end only records
     * lastScrollEnd.
     */
    public boolean canLoadMore = false;
    /**
     * Stays true until the first scroll-triggered load; it decides whether startSearch discards
     * the previous results.
     */
    public boolean isFirstPage = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up. White and Dark match anywhere in the stored name, Black only as the whole
        // name ignoring case, and any other value keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The support action bar is hidden entirely on this screen, not just its title.
        getSupportActionBar().hide();

        // Indeterminate spinner with the searching text, shown before each search request.
        progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .content(R.string.searching_activated)
                .build();

        resultUrls = new ArrayList<>();
        resultItems = new ArrayList<>();
        notFoundLayout = (RelativeLayout) findViewById(R.id.new_search_results_not_found_material);
        searchResultsLayout = (RelativeLayout) findViewById(R.id.new_search_results);

        listView = findViewById(R.id.new_search_results_list_view);
        // Opens the profile screen with the resultItems entry at the tapped position, passed as
        // the extra named u.
        listView.setOnItemClickListener((parent, view, i, id) -> {
            String url = (String) getResultItems().get(i);
            Intent ix = new Intent(this, new_profile.class);
            ix.putExtra("u", url);
            startActivity(ix);
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == R.id.new_search_results_list_view) {
                    // Fires only when the last row is visible and that end has not been handled
                    // yet. For example, with 20 rows, first visible 14 and 6 visible, 14 + 6
                    // equals 20; if lastScrollEnd is not yet 20, this is a new end and the next
                    // page is requested. Further scroll events at the same position are then
                    // skipped.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && lastScrollEnd != firstVisibleItem + visibleItemCount) {
                        if (canLoadMore) {
                            isFirstPage = false;
                            progressDialog.show();
                            pageNumber++;
                            nextPageUrl = baseUrl + query + "/page/" + pageNumber + "/";
                            startSearch();
                        }
                        // Recorded even when canLoadMore is false, so returning to the same end
                        // later does not trigger a load.
                        lastScrollEnd = firstVisibleItem + visibleItemCount;
                    }
                }
            }
        });

        gridView = findViewById(R.id.grid_search_view);
        // Same click behaviour as the list view, because both views index into the same
        // resultItems.
        gridView.setOnItemClickListener((parent, view, i, id) -> {
            String url = (String) getResultItems().get(i);
            Intent ix = new Intent(this, new_profile.class);
            ix.putExtra("u", url);
            startActivity(ix);
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == R.id.grid_search_view) {
                    // Same end-of-content check as the list handler, and it shares lastScrollEnd
                    // and pageNumber with it.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && lastScrollEnd != firstVisibleItem + visibleItemCount) {
                        if (canLoadMore) {
                            isFirstPage = false;
                            progressDialog.show();
                            pageNumber++;
                            nextPageUrl = baseUrl + query + "/page/" + pageNumber + "/";
                            startSearch();
                        }
                        lastScrollEnd = firstVisibleItem + visibleItemCount;
                    }
                }
            }
        });

        // The saved list type picks which of the two views is visible. A value matching neither
        // case leaves both views as the layout declares them.
        switch (ListType.getListType(this)) {
            case "Таблица":
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                break;
            case "Сетка":
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                break;
        }

        tabLayout = (TabLayout) findViewById(R.id.new_material_search_tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only position 0 shows the results panel; positions 1 to 3 hide it and show a
                // toast.
                switch (tab.getPosition()) {
                    case 0:
                        searchResultsLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        searchResultsLayout.setVisibility(View.GONE);
                        Toast.makeText(new_search.this, "Поиск по актерам будет на следующих версиях", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        searchResultsLayout.setVisibility(View.GONE);
                        Toast.makeText(new_search.this, "Поиск по режиссерам будет на следующих версиях", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        searchResultsLayout.setVisibility(View.GONE);
                        Toast.makeText(new_search.this, "Поиск по КиноПоиск будет на следующих версиях", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner is requested on every onStart, so again each time the screen returns to the
        // foreground.
        AdManager.loadBannerAd(this);
    }

    /**
     * On a first-page search, both lists are replaced with new empty ones so old results are
     * dropped; for later pages the lists are kept so new results add to them.
     */
    public final void startSearch() {
        if (isFirstPage) {
            resultItems = new ArrayList<>();
            resultUrls = new ArrayList<>();
        }
        progressDialog.show();
    }

    /**
     * Returned as a raw list, which is why the click handlers cast each item to String.
     */
    public ArrayList getResultItems() {
        return resultItems;
    }
}
