/*
 * Runs the catalog search screen. Typing in the input field fetches live JSON suggestions from the
 * site, and submitting a query posts a paged search whose HTML response is cut into result blocks
 * for a grid and a list. The query, page number, first-page flag and last scroll end are fields
 * shared by the submit path, the two scroll listeners and requestSearchResults, which appends each
 * later page to the static result lists. Stored search history is shown as suggestion rows whose
 * id is "0", and picking one reruns the search. Voice input and a hardware search key feed the
 * same performSearch path, and every network callback moves its view work onto the UI thread.
 */
package com.pellato.fx.API;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads5.AdManager;
import app.catalog.adapters.FilmixItemAdapter;
import app.catalog.adapters.GridFilmixAdapter;
import app.catalog.adapters.SearchSuggestionsAdapter;
import app.domain.DomainUpdater;
import app.domain.OrientationHelper;
import app.domain.RecyclerItemClickListener;
import app.domain.SearchHistory;
import app.pellato.json.RegexUtils;
import app.misc.NetworkClients;
import app.settings.AppSearchPrefs;
import app.settings.AppThemePrefs;
import app.settings.BlacklistDatabase;
import app.settings.FilmixCookiePrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.ListType;
import app.settings.SearchHistoryPrefs;
import app.settings.VideoDisableFrom;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.global.frameworks.App;

import app.util2.TitleFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Views.UpdaterView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;

public class Searcher extends AppCompatActivity {

    public GridView resultGrid;
    public ListView resultList;
    /**
     * Film ids in the same order as resultHtml and the adapter rows, so a clicked position indexes
     * straight into it. It is static, so every instance of the screen shares it; onCreate and the
     * first page of each search replace it.
     */
    public static ArrayList<String> resultIds;
    /**
     * Raw article markup, one entry per kept result. Each new page is appended here, and the whole
     * list is then handed to fresh grid and list adapters.
     */
    public static ArrayList<String> resultHtml = new ArrayList<>();

    public ImageView logoView;
    public ImageView micButton;

    public ProgressBar loadingView;
    public ListView suggestionList;
    public RecyclerView suggestionRecycler;
    /**
     * Ids behind the rows of suggestionList, by position. The value "0" marks a history row rather
     * than a film, and the click handlers use it to choose between rerunning a search and opening
     * a profile.
     */
    public ArrayList<String> suggestionIds = new ArrayList<>();
    /**
     * Titles in the same order as suggestionIds for live suggestions, used to record an opened
     * suggestion in the stored history.
     */
    public ArrayList<String> suggestionTitles;

    public AutoCompleteTextView searchInput;
    /**
     * Text sent as the story form field; performSearch sets it from the input field, and a history
     * click or speech result sets the field first.
     */
    public String query;
    /**
     * True makes the next response replace both result lists instead of appending to them. The
     * scroll listeners clear it before asking for a further page, and performSearch sets it again.
     */
    public boolean firstPage = true;
    /**
     * Page number sent as search_start. performSearch resets it to 1 and each scroll to the end of
     * the results adds one.
     */
    public int searchStart = 0;
    /**
     * End position at which the last page request was fired, so repeated scroll callbacks at the
     * same end fire only one request.
     */
    public int lastScrollEnd = 0;
    public int pageOffset = 0;
    public OkHttpClient requestHelper = new OkHttpClient();
    /**
     * Titles of history rows added by loadSearchHistory; a history click reads its query from here
     * by the clicked position.
     */
    public ArrayList<String> searchHistory = new ArrayList<>();

    /**
     * Posts the current query and page to the search endpoint and, on success, parses the HTML
     * response into result rows on the UI thread. Every outcome, including an HTTP failure, a
     * non-success code and an exception while parsing, hides the spinner again.
     */
    public final void requestSearchResults() {
        loadingView.setVisibility(View.VISIBLE);

        // Only story and search_start change between calls; every other field is sent with the
        // same fixed value each time.
        FormBody fb = new FormBody.Builder()
                .add("scf", "fx")
                .add("story", query)
                .add("search_start", String.valueOf(searchStart))
                .add("do", "search")
                .add("subaction", "search")
                .add("years_ot", "1902")
                .add("years_do", "2021")
                .add("kpi_ot", "1")
                .add("kpi_do", "10")
                .add("imdb_ot", "1")
                .add("imdb_do", "10")
                .add("sort_name", "")
                .add("undefined", "asc")
                .add("sort_date", "")
                .add("sort_favorite", "")
                .add("simple", "1")
                .build();

        // The request imitates a desktop browser XHR call, carrying the stored login cookies and
        // the site root as referer, both derived from DomainUpdater and Auth at call time.
        Request request = new Request.Builder()
                .url(DomainUpdater.getTrimmedDomain(this) + "/engine/ajax/sphinx_search.php")
                .header("Accept", "*/*")
                .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .header("referer", DomainUpdater.getTrimmedDomain(this))
                .header("x-requested-with", "XMLHttpRequest")
                .post(fb)
                .build();

        OkHttpClient client = NetworkClients.createProxiedClient();

        // OkHttp runs these callbacks on a background thread, so each branch posts its view
        // changes through runOnUiThread rather than touching views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A first page drops earlier results; later pages keep the lists
                                // from previous responses and add to them.
                                if (firstPage) {
                                    resultHtml = new ArrayList<>();
                                    resultIds = new ArrayList<>();
                                }

                                // The body is read inside the UI runnable; the thread policy set
                                // in onCreate permits network access on the main thread, which
                                // this read may need.
                                String data = response.body().string();
                                // Splitting on the opening article tag makes each element after
                                // index 0 one result block, and index 0 is the markup before the
                                // first result, so the loop starts at 1. For example, "x<article
                                // a<article b" gives the blocks " a" and " b".
                                String[] parts = data.split("<article");
                                if (parts.length > 0) {
                                    for (int i = 1; parts.length > i; i++) {
                                        String block = parts[i];
                                        String filmId = RegexUtils.extract(block, "<span class=\"like\" data-id=\"(.*?)\">");
                                        String filmName = RegexUtils.extract(block, "<h2 class=\"name\" itemprop=\"name\" content=\"(.*?)\">");
                                        // A result is dropped when its id with the f_ prefix is in
                                        // the blacklist or TitleFilter matches its title. Id and
                                        // block are added together, so the two lists stay aligned
                                        // by position.
                                        if (!BlacklistDatabase.contains(String.format("f_%s", filmId)) && !TitleFilter.matchesFilter(filmName)) {
                                            resultIds.add(filmId);
                                            resultHtml.add(block);
                                        }
                                    }

                                    // Adapters are rebuilt from the whole accumulated list, so
                                    // after page 2 they hold the rows of pages 1 and 2 together.
                                    String[] resultRows = new String[resultHtml.size()];
                                    resultRows = resultHtml.toArray(resultRows);

                                    // Both scroll states must be captured before the adapters are
                                    // replaced below.
                                    Parcelable listState = resultList.onSaveInstanceState();
                                    Parcelable gridState = resultGrid.onSaveInstanceState();

                                    GridFilmixAdapter adapter = new GridFilmixAdapter(Searcher.this, resultRows);
                                    FilmixItemAdapter itemAdapter = new FilmixItemAdapter(Searcher.this, resultRows);
                                    resultGrid.setAdapter(adapter);
                                    resultList.setAdapter(itemAdapter);

                                    // keep the scroll position when a further page was appended
                                    if (!firstPage) {
                                        resultList.onRestoreInstanceState(listState);
                                        resultGrid.onRestoreInstanceState(gridState);
                                    }

                                    // Hides the keyboard and any suggestion list once results are
                                    // on screen.
                                    resetSearchInput();
                                } else {
                                    Toast.makeText(Searcher.this, R.string.filmix_search_not_found, Toast.LENGTH_LONG).show();
                                }
                                loadingView.setVisibility(View.GONE);
                            } catch (Exception ignored) {
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets up the screen in order: theme, forced-update check, deep-link hand-off, result views
     * with click and paging listeners, suggestion views, input listeners, and finally speech input
     * or the keyboard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it. "White" and "Dark" match anywhere in the stored name, "Black" only as the whole name
        // ignoring case; any other value keeps the theme declared for the activity.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_NoActionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_NoActionBar);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searcher);

        requestHelper = NetworkClients.createContextClient(this);
        suggestionTitles = new ArrayList<>();

        try {
            int filter = VideoDisableFrom.getVideoDisableFrom(this);
            // The version name with its dots removed is read as a number, e.g. "1.2.3" gives 123.
            // A name with any other non-digit character throws, and the catch below then skips the
            // check.
            int versionCode = Integer.parseInt(getPackageManager().getPackageInfo(getPackageName(), 0).versionName.replace(".", ""));

            // versions up to the filter value must be updated before use
            if (versionCode <= filter) {
                // The dialog cannot be cancelled, so its only exit is the update screen, which
                // also finishes this one.
                new AlertDialog.Builder(this)
                        .setTitle("Необходимо обновить")
                        .setMessage("Приложения нужно обновить чтобы дальше работал.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.update_word, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Searcher.this, UpdaterView.class));
                                finish();
                            }
                        })
                        .show();
            }
        } catch (Exception ignored) {
        }

        // An intent with data is a link to a title: the screen hands it to a profile screen and
        // closes. finish() does not leave onCreate, so the setup below still runs.
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                Uri data = getIntent().getData();
                String u;
                Intent a;

                // Links carrying the [rezka] marker go to the Profile class of the other package
                // with everything after the first slash, minus the marker, e.g. "a/b[rezka]" gives
                // "b". Other links pass their last path segment, e.g. ".../film/42" gives "42".
                if (data.toString().contains("[rezka]")) {
                    u = data.toString().substring(data.toString().indexOf("/") + 1).replace("[rezka]", "");
                    a = new Intent(this, com.pellato.hdrezka.views.Profile.class);
                } else {
                    u = data.getLastPathSegment();
                    a = new Intent(this, com.pellato.fx.API.Profile.class);
                }

                a.putExtra("u", u);
                startActivity(a);
                finish();
            }
        }

        resultGrid = (GridView) findViewById(R.id.grid_searcher_filmix_view);
        resultGrid.setDrawSelectorOnTop(true);

        // Grid and list rows come from the same resultHtml array, so both click handlers look the
        // id up in resultIds by position; a position past the end is caught and logged.
        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String filmId = resultIds.get(position);
                    Intent i = new Intent(Searcher.this, Profile.class);
                    i.putExtra("u", filmId);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        resultGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == R.id.grid_searcher_filmix_view) {
                    // Fires when the last row is visible. With first 10, visible 8 and total 18,
                    // the end is reached, the next page is requested and 18 is stored. Further
                    // callbacks at 18 are ignored until a page adds rows and the end moves.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && lastScrollEnd != firstVisibleItem + visibleItemCount) {
                        firstPage = false;
                        loadingView.setVisibility(View.VISIBLE);
                        searchStart++;
                        requestSearchResults();
                        lastScrollEnd = firstVisibleItem + visibleItemCount;
                    }
                }
            }
        });

        resultList = (ListView) findViewById(R.id.searcher_filmix_list);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String filmId = resultIds.get(position);
                    Intent i = new Intent(Searcher.this, Profile.class);
                    i.putExtra("u", filmId);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == R.id.searcher_filmix_list) {
                    // Same paging rule as the grid; both views share searchStart, firstPage and
                    // lastScrollEnd.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && lastScrollEnd != firstVisibleItem + visibleItemCount) {
                        firstPage = false;
                        loadingView.setVisibility(View.VISIBLE);
                        searchStart++;
                        requestSearchResults();
                        lastScrollEnd = firstVisibleItem + visibleItemCount;
                    }
                }
            }
        });

        suggestionList = (ListView) findViewById(R.id.search_listView);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetSearchInput();

                if (suggestionIds.size() > 0) {
                    String filmId = suggestionIds.get(position);

                    // "0" marks an entry from the search history
                    if (filmId.equals("0")) {
                        // A history row reruns the search with its stored title as the query.
                        query = searchHistory.get(position);
                        searchInput.setText(query);
                        performSearch();
                    } else {
                        // Opening a live suggestion records its title. It is written to the stored
                        // history under id "0" only when not already there, so it later appears as
                        // a history row.
                        searchHistory.add(suggestionTitles.get(position));
                        Intent i = new Intent(Searcher.this, Profile.class);
                        i.putExtra("u", filmId);
                        startActivity(i);

                        if (!SearchHistory.isInHistory(Searcher.this, suggestionTitles.get(position))) {
                            SearchHistory.shiftToSlot1("0", suggestionTitles.get(position), "", Searcher.this);
                        }
                    }
                }
            }
        });

        // Clears ids kept in the static list by an earlier instance of the screen.
        resultIds = new ArrayList<>();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // The stored list type picks which of the two result views is shown; any other value
        // leaves both as the layout declares them.
        switch (ListType.getListType(this)) {
            case "Сетка":
                resultGrid.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                break;

            case "Список":
                resultGrid.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        loadingView = (ProgressBar) findViewById(R.id.searcher_view_loading);
        logoView = (ImageView) findViewById(R.id.search_imageView_logo);

        micButton = (ImageView) findViewById(R.id.search_imageView_mic);
        // A long press asks before clearing the stored history. Returning false leaves the long
        // press unconsumed.
        micButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new MaterialDialog.Builder(Searcher.this)
                        .title(R.string.remove_search_suggest_title)
                        .content(R.string.remove_search_suggest)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                resetSearchInput();
                                SearchHistory.clearHistory(Searcher.this);
                            }
                        }).show();
                return false;
            }
        });

        suggestionRecycler = (RecyclerView) findViewById(R.id.search_recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        suggestionRecycler.setLayoutManager(llm);
        suggestionRecycler.setFocusable(true);

        // Same choice as the suggestionList click, but an opened title is not recorded in the
        // history.
        suggestionRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, suggestionRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                resetSearchInput();

                if (suggestionIds.size() > 0) {
                    String filmId = suggestionIds.get(position);

                    if (filmId.equals("0")) {
                        query = searchHistory.get(position);
                        searchInput.setText(query);
                        performSearch();
                    } else {
                        Intent i = new Intent(Searcher.this, Profile.class);
                        i.putExtra("u", filmId);
                        startActivity(i);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        searchInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted. Typing switches the button to
                // the clear icon, while an edit that only deletes reloads history and shows the
                // mic icon even if text remains. Every change, deletions included, asks the server
                // for suggestions.
                if (count > 0) {
                    loadSearchHistory(false);
                    micButton.setImageResource(R.drawable.clear_btn);
                } else {
                    loadSearchHistory(true);
                    micButton.setImageResource(R.drawable.mic);
                }
                fetchSuggestions(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; other actions return false so the
                // system handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resetSearchInput();
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on an empty field shows history. The other branch changes nothing, since
                // loadSearchHistory acts only when passed true.
                if (hasFocus && searchInput.getText().toString().length() == 0) {
                    loadSearchHistory(true);
                } else {
                    loadSearchHistory(false);
                }
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboardAndFocus();
            }
        });

        // A launch with voice_assist set starts speech input when a recognizer exists; otherwise
        // the keyboard opens as on a normal launch.
        if (getIntent().hasExtra("voice_assist") && getIntent().getBooleanExtra("voice_assist", false)) {
            if (isSpeechAvailable(this)) {
                startVoiceSearch(this, getString(R.string.speech_title));
            } else {
                showKeyboardAndFocus();
            }
        } else {
            showKeyboardAndFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the search-button setting on, the hardware search key starts voice input, or the
        // keyboard when no recognizer exists, and back goes through onBackPressed. With the
        // setting off, only back is handled here, and other keys fall through to the superclass.
        if (AppSearchPrefs.getAppSearchBtn(this)) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_SEARCH:
                    if (isSpeechAvailable(this)) {
                        startVoiceSearch(this, getString(R.string.speech_title));
                    } else {
                        showKeyboardAndFocus();
                    }
                    return true;

                case KeyEvent.KEYCODE_BACK:
                    onBackPressed();
                    return true;
            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyUp(event.getKeyCode(), event);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open suggestion list; only a later one leaves the screen.
        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
            resetSearchInput();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Undoes resetSearchInput, which makes the field unfocusable. Focusability has to be restored
     * before requestFocus, which fails on a view that cannot take focus.
     */
    public void showKeyboardAndFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.setCursorVisible(true);
        searchInput.requestFocus();
        if (imm != null) {
            imm.showSoftInput(searchInput, 0);
        }
    }

    /**
     * Request code passed with the speech intent to startActivityForResult.
     */
    private static final int RESULT_SPEECH = 100;

    public void on_back_clicked(View v) {
        finish();
    }

    /**
     * Requests live suggestions for the typed text and shows the kept entries in suggestionList.
     * The word is URL-encoded into the query string, so spaces and Cyrillic letters reach the
     * server intact.
     */
    public final void fetchSuggestions(final CharSequence search_word) {
        loadingView.setVisibility(View.VISIBLE);
        // The old list is hidden while the request runs; showSuggestionList shows it again with
        // the new rows.
        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
        }

        Request req = new Request.Builder()
                .url(DomainUpdater.getTrimmedDomain(this) + "/api/v2/suggestions?search_word=" + Uri.encode(search_word.toString()))
                .header("accept", "application/json, text/javascript, */*; q=0.01")
                .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                .header("referer", DomainUpdater.getTrimmedDomain(this))
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .header("x-requested-with", "XMLHttpRequest")
                .build();

        OkHttpClient client = NetworkClients.createProxiedClient();
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String filmName;
                            try {
                                // The response headers are scanned as one string for the session
                                // cookie, which is saved back in the cookie preferences as the
                                // name prefix, the captured value and a trailing semicolon.
                                String cookies = response.headers().toString();
                                FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(),
                                        String.format("FILMIXNET%s;", RegexUtils.extract(cookies, "FILMIXNET(.*?);")));

                                JSONObject jsonObject = new JSONObject(response.body().string());
                                JSONArray posts = jsonObject.getJSONArray("posts");

                                ArrayList<String> data = new ArrayList<>();
                                // Ids and titles are replaced, not appended, and kept in the same
                                // order as the rows in data, so a click position finds both.
                                suggestionIds = new ArrayList<>();
                                suggestionTitles = new ArrayList<>();

                                for (int i = 0; posts.length() > i; i++) {
                                    JSONObject item = posts.getJSONObject(i);
                                    if (!BlacklistDatabase.contains("f_" + item.getString("id"))) {
                                        String cats;
                                        String name = item.getString("title");
                                        if (!TitleFilter.matchesFilter(name)) {
                                            String id = item.getString("id");
                                            suggestionIds.add(id);
                                            suggestionTitles.add(name);
                                            cats = item.getString("categories");
                                            String img = item.getString("poster");
                                            if (img.startsWith("https://tor")) {
                                                img = img.replace("https", "http");
                                            }
                                            String year = item.getString("year");
                                            String originalName = item.getString("original_name");
                                            JSONObject f = new JSONObject();
                                            // The row title joins the fields with slashes, e.g.
                                            // "Name / Original / 2020", or "Name / 2020" when the
                                            // original name is empty.
                                            if (originalName.length() > 0) {
                                                filmName = String.format("%s / %s / %s", name, originalName, year);
                                            } else {
                                                filmName = String.format("%s / %s", name, year);
                                            }
                                            f.put("title", filmName);
                                            f.put("img", img);
                                            f.put("cat", cats);
                                            // Each row is a JSON string with title, img and cat,
                                            // the shape handed to SearchSuggestionsAdapter;
                                            // loadSearchHistory builds rows of the same shape.
                                            data.add(f.toString());

                                            // stop after the sixth entry
                                            if (i == 5) {
                                                i = posts.length();
                                            }
                                        }
                                    }
                                }

                                String[] finalData = new String[data.size()];
                                finalData = data.toArray(finalData);

                                showSuggestionList(search_word, finalData);

                                loadingView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                // A malformed body or a missing field lands here. The spinner is
                                // hidden and the suggestion list stays hidden, since it was hidden
                                // before the request.
                                Log.e("EXXX", e.getMessage() + " / ");
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows stored history as suggestion rows. It acts only when state is true and history is
     * enabled in settings; with false it does nothing, so such calls leave the list as it is.
     */
    public final void loadSearchHistory(boolean state) {
        if (SearchHistoryPrefs.getSearchHistoryState(this) && state) {
            String data = SearchHistory.SearchHistorySlots.getHistoryJson(this);
            try {
                JSONArray posts = new JSONArray(data);
                ArrayList<String> historyRows = new ArrayList<>();

                suggestionIds = new ArrayList<>();
                for (int i = 0; posts.length() > i; i++) {
                    JSONObject item = posts.getJSONObject(i);
                    String name = item.getString("title");
                    String id = item.getString("id");
                    suggestionIds.add(id);
                    JSONObject f = new JSONObject();
                    f.put("title", name);
                    searchHistory.add(name);
                    // History rows carry "/" as image and an empty category, so the adapter
                    // receives the same JSON shape as live suggestions.
                    f.put("img", "/");
                    f.put("cat", "");
                    historyRows.add(f.toString());
                    // stop after the sixth entry
                    if (i == 5) {
                        i = posts.length();
                    }
                }

                String[] historyRowArray = new String[historyRows.size()];
                historyRowArray = historyRows.toArray(historyRowArray);

                showSuggestionList("", historyRowArray);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Puts the given rows into a new suggestion adapter, together with the search word, and makes
     * the list visible if it was gone.
     */
    public final void showSuggestionList(CharSequence search_word, String[] finalData) {
        SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter(Searcher.this, finalData, search_word);
        suggestionList.setAdapter(adapter);
        if (suggestionList.getVisibility() == View.GONE) {
            suggestionList.setVisibility(View.VISIBLE);
        }
    }

    public final void performSearch() {
        resetSearchInput();
        // The query is read from the field, so callers set the text first, as the history click
        // and the speech result do.
        query = searchInput.getText().toString();
        // Only a query not already in history is stored, in the first slot with id "0", the marker
        // the suggestion clicks use for history rows.
        if (!SearchHistory.isInHistory(this, query)) {
            SearchHistory.shiftToSlot1("0", query, "", this);
        }
        // Paging restarts before the request, so the new query asks for page 1 and replaces the
        // old rows, which go at once: a relayout of them would otherwise ask for page 2 first.
        firstPage = true;
        searchStart = 1;
        lastScrollEnd = 0;
        resultGrid.setAdapter(null);
        resultList.setAdapter(null);
        requestSearchResults();
    }

    /**
     * True when at least one installed activity can handle the speech-recognition intent. Callers
     * check it before startVoiceSearch, because starting an intent with no handler throws.
     */
    public static boolean isSpeechAvailable(Context c) {
        PackageManager pm = c.getPackageManager();
        Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        List<ResolveInfo> activities = pm.queryIntentActivities(recognizerIntent, 0);
        return activities.size() != 0;
    }

    /**
     * Asks for free-form Russian speech and a single result, which comes back through
     * onActivityResult.
     */
    public static void startVoiceSearch(Activity a, String prompt) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru-RU");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        a.startActivityForResult(intent, RESULT_SPEECH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with data is used, and its first recognized phrase becomes the
        // query. A missing or empty result list throws and is logged.
        if (resultCode == RESULT_OK && data != null) {
            try {
                ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                query = text.get(0);
                searchInput.setText(query);
                resetSearchInput();
                performSearch();
            } catch (Exception e) {
                Log.e("PELLATO/RECOGNITIONERROR", e.getMessage() + " / ");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The column count comes from the preference for the current orientation. 0 means
        // auto-fit, a positive value is used as is, so 3 gives three columns, and a negative value
        // leaves the grid unchanged.
        if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            int grid = GridColumnsPrefs.getGridColumns(this);
            if (grid != 0) {
                if (grid > 0) {
                    resultGrid.setNumColumns(grid);
                }
            } else {
                resultGrid.setNumColumns(GridView.AUTO_FIT);
            }
        } else if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            int grid = GridColumnsLandPrefs.getGridColumnsLand(this);
            if (grid != 0) {
                if (grid > 0) {
                    resultGrid.setNumColumns(grid);
                }
            } else {
                resultGrid.setNumColumns(GridView.AUTO_FIT);
            }
        }

        // closes the screen when the resource string was changed
        if (!getResources().getString(R.string.offical_site).equals("ОФИЦИАЛЬНЫЙ САЙТ")) {
            finish();
        }

        // A banner ad is requested on every start of the screen.
        AdManager.loadBannerAd(this);
    }

    /**
     * Hides the keyboard and suggestion list and makes the field unfocusable, so it cannot take
     * focus and reopen the keyboard until showKeyboardAndFocus enables it again. Many handlers
     * call this before acting, performSearch among them.
     */
    public void resetSearchInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        searchInput.clearFocus();
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        searchInput.setCursorVisible(false);
        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
        }
        loadSearchHistory(false);
    }

    public void on_search_click(View v) {
        searchInput.requestFocus();
    }

    /**
     * With text present, this clears it and reopens the keyboard. Clearing fires the text watcher,
     * which shows history and fetches suggestions for the empty word. With an empty field the
     * button starts voice input, or shows a toast when no recognizer exists.
     */
    public void on_clear_clicked(View v) {
        if (searchInput.getText().length() > 0) {
            searchInput.setText("");
            showKeyboardAndFocus();
        } else {
            if (isSpeechAvailable(this)) {
                startVoiceSearch(this, getString(R.string.speech_title));
            } else {
                Toast.makeText(this, R.string.function_not_working, Toast.LENGTH_SHORT).show();
            }
            resetSearchInput();
        }
    }

    /**
     * Offers a person search screen and a lookup by numeric id, chosen by the position of the
     * tapped item.
     */
    public void on_search_menu_licked(View v) {
        new MaterialDialog.Builder(this)
                .title("Меню")
                .items(new String[]{
                        "Поиск по актёрам, режиссёрам",
                        "Поиск по КиноПоиск ID",
                })
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            Intent intent = new Intent(Searcher.this, com.pellato.filmix.Views.Persons.class);
                            startActivity(intent);
                        } else if (position == 1) {
                            // inputType 2 is the number input class. The false argument refuses
                            // empty input, and the trimmed text is passed as the id extra.
                            new MaterialDialog.Builder(Searcher.this).input("Например: 666", null, false,
                                            new MaterialDialog.InputCallback() {
                                                @Override
                                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                                    Intent intent = new Intent(Searcher.this, com.pellato.filmix.Views.Others.Kinopoisk.class);
                                                    intent.putExtra("id", input.toString().trim());
                                                    startActivity(intent);
                                                }
                                            }).inputType(2)
                                    .title("Введите КиноПоиск ID")
                                    .show();
                        } else if (position == 2) {
                            Intent intent = new Intent(Searcher.this, com.pellato.kinopoisk.Views.Search.class);
                            startActivity(intent);
                        }
                    }
                })
                .show();
    }
}
