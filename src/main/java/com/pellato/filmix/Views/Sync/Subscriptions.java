/*
 * Shows the signed-in user's subscriptions as a grid or a list, loaded page by page from the
 * site's subscriptions loader. onCreate builds the first-page URL, sets up click and scroll
 * listeners on both views, and calls loadSubscriptions. The OkHttp callback of loadSubscriptions
 * passes the HTML to parseStories on the UI thread. parseStories appends each story and its
 * profile link to two index-aligned lists and rebinds both adapters, so a tapped position maps
 * straight to a link. Scrolling either view to its end raises pageNumber, sets urlTemplate to a
 * cstart URL and loads the next page. onStart chooses the column count and which view is shown.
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

import java.io.IOException;
import java.util.ArrayList;

import app.settings.AppThemePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserNamePrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.ListType;

import app.domain.DomainUpdater;
import app.domain.OrientationHelper;

import app.ads5.AdManager;

import app.catalog.adapters.FilmixItemAdapter;
import app.catalog.adapters.GridFilmixAdapter;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.dalsanix.khd.app.R;

public class Subscriptions extends AppCompatActivity {
    public GridView gridView;
    public ListView listView;
    /**
     * One client per activity instance, and every page request goes through it.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * Static, so its value outlives this activity. After onCreate it holds the exact URL that the
     * next loadSubscriptions call fetches.
     */
    public static String urlTemplate = "%s/loader.php?do=subscriptions";
    public String baseUrl;

    /**
     * Formatted first-page URL, left unchanged so each later page URL is built from it plus
     * "&cstart=N" rather than from an already extended URL.
     */
    public static String pageUrl;
    /**
     * Static and written only when the launching intent carries "from", so without that extra it
     * keeps whatever value an earlier instance set.
     */
    public static Boolean fromLeft = false;
    /**
     * storyBlocks holds the raw HTML of each story and userNames the link taken from that same
     * story. They are always appended together, so index i in one matches index i in the other and
     * the adapter position.
     */
    public ArrayList<String> storyBlocks;
    public ArrayList<String> userNames;

    /**
     * Holds firstVisible+visibleCount at the last load trigger. Both scroll listeners share it, so
     * repeated onScroll calls at the same end do not request the same page twice.
     */
    public int lastScrollPos = 0;
    /**
     * Page 1 is the plain pageUrl, and any page N above 1 is requested with cstart=N.
     */
    public int pageNumber = 1;
    public LinearLayout loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to take effect. White and
        // Dark match by substring, Black only by exact case-insensitive name, and any other value
        // keeps the theme the activity already has.
        if (AppThemePrefs.getTheme(Subscriptions.this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(Subscriptions.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(Subscriptions.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);
        if (getIntent().hasExtra("from")) {
            fromLeft = getIntent().getExtras().getString("from").equals("left");
        }
        // permitAll lifts StrictMode thread checks on the main thread; the response body is later
        // read inside a runOnUiThread runnable, which is network I/O on that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.my_subscriptions);
        // The subtitle shows the stored user name only when the user-present flag is set.
        if (FilmixUserHasPrefs.getFilmixUserHas(Subscriptions.this)) {
            getSupportActionBar().setSubtitle(FilmixUserNamePrefs.getFilmixUserName(this));
        }
        // urlTemplate is static and is overwritten with the formatted URL just below, so without
        // this reset a second instance would format a string that no longer contains %s.
        urlTemplate = "%s/loader.php?do=subscriptions";
        baseUrl = DomainUpdater.getTrimmedDomain(this);
        pageUrl = urlTemplate = String.format(urlTemplate, baseUrl);
        pageNumber = 1;
        loadingView = (LinearLayout) findViewById(R.id.subs_loading);
        listView = (ListView) findViewById(R.id.subs_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes userNames, and the value goes to the profile screen as
                    // extra "u". An out-of-range index or any other failure is dropped silently.
                    String userName = userNames.get(position);
                    Intent browserIntent = new Intent(Subscriptions.this, Profile.class);
                    browserIntent.putExtra("u", userName);
                    startActivity(browserIntent);
                } catch (Exception ignored) {
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                switch (view.getId()) {
                    case R.id.subs_list_view: {
                        // lastItem is one past the last visible row and equals totalItemCount only
                        // when the final row is on screen. Before data arrives all counts are 0,
                        // so lastItem 0 equals lastScrollPos 0 and no load fires.
                        final int lastItem = firstVisibleItem + visibleItemCount;
                        if (lastItem == totalItemCount) {
                            if (lastScrollPos != lastItem) {   //to avoid multiple calls for last item
                                // Example: with a 20-item first page, first=12 and visible=8 give
                                // lastItem 20. Because lastScrollPos is 0, pageNumber becomes 2,
                                // urlTemplate becomes pageUrl+"&cstart=2" and lastScrollPos
                                // becomes 20, so later events at 20 are ignored.
                                pageNumber++;
                                urlTemplate = pageUrl + "&cstart=" + pageNumber;
                                lastScrollPos = lastItem;
                                loadSubscriptions();
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        gridView = (GridView) findViewById(R.id.subs_grid_view);
        gridView.setDrawSelectorOnTop(true);
        // Same position-to-profile mapping as the list, except that failures are logged.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String userName = userNames.get(position);
                    Intent browserIntent = new Intent(Subscriptions.this, Profile.class);
                    browserIntent.putExtra("u", userName);
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Log.e("grd_item_sel_err", "err: " + e.getMessage());
                }
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                switch (view.getId()) {
                    case R.id.subs_grid_view: {
                        // Same paging rule as the list listener, sharing pageNumber and
                        // lastScrollPos, so paging advances once whichever view reaches its end.
                        final int lastItem = firstVisibleItem + visibleItemCount;
                        if (lastItem == totalItemCount) {
                            if (lastScrollPos != lastItem) {   //to avoid multiple calls for last item
                                pageNumber++;
                                urlTemplate = pageUrl + "&cstart=" + pageNumber;
                                lastScrollPos = lastItem;
                                loadSubscriptions();
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        // Created before the first load so parseStories can append to them. They persist across
        // pages, so each rebind shows every page loaded so far.
        storyBlocks = new ArrayList<>();
        userNames = new ArrayList<>();
        loadSubscriptions();
    }

    /**
     * Fetches whatever URL urlTemplate currently holds, either the first page or a cstart page,
     * and shows the loading view until a callback hides it. The cookie header carries the session,
     * and the XMLHttpRequest header marks the request as AJAX.
     */
    public final void loadSubscriptions() {
        setLoadingVisibility(View.VISIBLE);
        final Request request = new Request.Builder().url(urlTemplate)
                .header("x-requested-with", "XMLHttpRequest")
                .header("Cookie", Auth.buildCookieHeader(this))
                .build();
        // enqueue runs the call off the main thread, so each callback posts to the UI thread
        // before touching views or finishing.
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException err) {
                // A network failure on any page, not only the first, hides the loading view and
                // closes the activity.
                Subscriptions.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingVisibility(View.GONE);
                        Log.e("err", err.getMessage() + " / ");
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful()) {
                    try {
                        Subscriptions.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLoadingVisibility(View.GONE);
                                try {
                                    // This read happens on the main thread. A failed read or parse
                                    // error lands in the catch below, which also closes the
                                    // activity.
                                    String body = response.body().string();
                                    // A page carrying the guest login link means the cookies did
                                    // not authenticate. The user is told to sign in again and
                                    // leaves through onBackPressed, so the fromLeft rule still
                                    // applies.
                                    if (body.contains("<span class=\"href guest\" data-action=\"authblock\">Войдите</span>")) {
                                        Toast.makeText(Subscriptions.this, getString(R.string.auth_error_reauth), Toast.LENGTH_SHORT).show();
                                        onBackPressed();
                                    } else {
                                        parseStories(body);
                                    }
                                } catch (Exception pe) {
                                    Log.e("essa", pe.getMessage() + " / ");
                                    finish();
                                }
                            }
                        });
                    } catch (final Exception e) {
                        // This catch only covers posting the runnable; errors raised inside the
                        // runnable are handled by its own catch.
                        Subscriptions.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLoadingVisibility(View.GONE);
                                Log.e("exxrun", e.getMessage() + " / ");
                                finish();
                            }
                        });
                    }
                } else {
                    // A non-2xx status hides the loading view, logs the response line and closes
                    // the activity.
                    Subscriptions.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLoadingVisibility(View.GONE);
                            Log.e("skjcscsk", response.toString());
                            finish();
                        }
                    });
                }
            }
        });
    }

    public final void setLoadingVisibility(Integer visibility) {
        loadingView.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        // When launched with from=left, back first opens FilmixMain; this screen closes in every
        // case.
        if (fromLeft) {
            startActivity(new Intent(Subscriptions.this, FilmixMain.class));
        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        int gridColumns;
        // Orientation 1 reads the normal column preference and 2 the landscape one, while any
        // other value leaves the grid unchanged. A stored 0 becomes -1 (GridView.AUTO_FIT), and a
        // negative stored value changes nothing.
        if (OrientationHelper.getOrientation(Subscriptions.this) == 1) {
            gridColumns = GridColumnsPrefs.getGridColumns(Subscriptions.this);
            if (gridColumns != 0) {
                if (gridColumns > 0) {
                    gridView.setNumColumns(gridColumns);
                }
            } else gridView.setNumColumns(-1);
        } else if (OrientationHelper.getOrientation(Subscriptions.this) == 2) {
            gridColumns = GridColumnsLandPrefs.getGridColumnsLand(Subscriptions.this);
            if (gridColumns != 0) {
                if (gridColumns > 0) {
                    gridView.setNumColumns(gridColumns);
                }
            } else gridView.setNumColumns(-1);
        }
        // The preference holds the grid or list label; any other value keeps both views at their
        // layout visibility.
        switch (ListType.getListType(this)) {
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
        AdManager.loadBannerAd(Subscriptions.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow follows the same rule as back, then returns the superclass result.
        if (fromLeft) {
            startActivity(new Intent(Subscriptions.this, FilmixMain.class));
        }
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Cuts every story article out of the HTML and appends it, with its profile link, to the
     * shared lists. It then rebinds both adapters with all stories gathered so far.
     */
    public final void parseStories(String body) {
        try {
            final String identifier_storyOpen = "<article class=\"shortstory line\"";
            final String identifier_storyClose = "</article>";
            final String identifier_userLinkOpen = "itemprop=\"url\" href=\"";
            final String identifier_userLinkClose = "\"";
            // Cut each story block out of the page together with its profile link
            while (body.contains(identifier_storyOpen)) {
                String foundStory = body.substring(body.indexOf(identifier_storyOpen));
                int pos = foundStory.indexOf(identifier_storyClose);
                // body resumes at this story's closing tag, so the next search starts past the
                // current article, and the loop ends when no opening marker remains.
                body = foundStory.substring(pos);
                foundStory = foundStory.substring(0, pos);

                // userName is the href value after the first itemprop url link in the story, up to
                // the next quote. For example, href="/user/x" yields "/user/x".
                String userName = foundStory.substring(foundStory.indexOf(identifier_userLinkOpen) + identifier_userLinkOpen.length());
                userName = userName.substring(0, userName.indexOf(identifier_userLinkClose));

                storyBlocks.add(foundStory);
                userNames.add(userName);
            }
            String[] itemsArray = new String[storyBlocks.size()];
            itemsArray = storyBlocks.toArray(itemsArray);
            // Saving each view's state before setAdapter and restoring it afterwards keeps the
            // scroll position when a page is added, instead of jumping to the top.
            Parcelable state = this.listView.onSaveInstanceState();
            Parcelable state2 = this.gridView.onSaveInstanceState();
            GridFilmixAdapter gridFilmixAdapter = new GridFilmixAdapter(this, itemsArray);
            FilmixItemAdapter filmixAdapter = new FilmixItemAdapter(this, itemsArray);
            this.gridView.setAdapter(gridFilmixAdapter);
            this.listView.setAdapter(filmixAdapter);
            this.listView.onRestoreInstanceState(state);
            this.gridView.onRestoreInstanceState(state2);
        } catch (Exception e) {
            Log.e("err", e.getMessage() + "/");
        }
    }
}
