package org.pellato.api.views;

import app.domain.OrientationHelper;
import app.domain.SearchHistory;
import app.misc.NetworkClients;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.ListType;
import app.settings.SearchHistoryPrefs;
import app.catalog.adapters.SearchSuggestionsAdapter;
import app.ui.adapter.MovieGridAdapter;
import app.ui.adapter.MovieListAdapter;
import app.movies.Movie;
import models.MovieParser;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Views.Searcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

/**
 * Search screen for the catalog. Text typed into the input sends a five-item suggestion request
 * through SearchCallback. Submitting a query runs performSearch, which fetches 20 results per page
 * by offset, and a query is submitted by the IME search key, hardware Enter, a tapped history row,
 * a voice result or a "query" extra. Results are bound to both a list and a grid, and the ListType
 * preference decides which one is visible. Every path that starts a new query resets isFirstPage,
 * offset and lastScrollIndex before calling performSearch. suggestionMovies and historyTitles line
 * up with the suggestion rows, and a null movie marks a history row.
 */
public class Search extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance. performSearch reads it when it builds the request
     * URL, and each submit path sets it first.
     */
    public static String query;
    /**
     * A URL fragment placed just before the encoded query. The menu sets it to "&q=", "&actor=" or
     * "&director="; otherwise it is whatever the "type" extra carried.
     */
    public static String searchType;
    public AutoCompleteTextView searchInput;
    public ListView searchList;
    public GridView searchGrid;
    /**
     * Holds every page loaded for the current query. A first-page search replaces it, and later
     * pages are appended to it.
     */
    public List<Movie> results;
    /**
     * Start index of the next page. The scroll pager raises it by 20, which matches limit=20 in
     * the request.
     */
    public int offset = 0;
    /**
     * The item count at which the pager last asked for a page. It stops repeated requests while
     * the bottom of the view stays in sight.
     */
    public int lastScrollIndex;
    /**
     * When true, performSearch drops the earlier results and starts a new generation. When false,
     * the new page is appended and the scroll positions are restored.
     */
    public boolean isFirstPage;
    /**
     * Raised once for each first-page search. A response whose captured value differs from the
     * current one is closed and ignored, so a late page from an older query is never appended to a
     * newer one.
     */
    private int searchGeneration;
    public ListView suggestList;
    public ImageView clearButton;
    /**
     * Lines up with the suggestion rows. It holds null for each history row, which is how the
     * click handler tells the two kinds of row apart.
     */
    public List<Movie> suggestionMovies;
    /**
     * Filled only by loadHistory. It is indexed by the same row position as suggestionMovies.
     */
    public ArrayList<String> historyTitles;


    /**
     * onCreate reads both extras back. The type should be one of the URL fragments used in
     * searchType, because it is placed straight into the request.
     */
    public static void launch(Activity activity, String query, String type) {
        Intent intent = new Intent(activity, Search.class);
        intent.putExtra("query", query);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Replaces the adapter on every call, so the list shows only the latest rows. The list is made
     * visible if it was gone.
     */
    public final void showSuggestionList(CharSequence text, String[] data) {
        SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter(this, data, text);
        suggestList.setAdapter(adapter);
        if (suggestList.getVisibility() == View.GONE) {
            suggestList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any OK result that carries data is treated as a speech result, and only its first
     * recognition is used. A missing results extra throws inside the try, and the error is logged.
     * Setting the text also fires the watcher, which starts a suggestion request; the search
     * response later hides the suggestion list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {
                query = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
                searchInput.setText(query);
                searchInput.clearFocus();
                performSearch();
            } catch (Exception e) {
                Log.e("PELLATO/RECOGNITIONERROR", e.getMessage()+" / ");
            }
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().hide();

        suggestionMovies = new ArrayList<>();
        historyTitles = new ArrayList<>();

        suggestList = (ListView) findViewById(R.id.main_app_search_suggestions);
        // Nothing happens while suggestionMovies is empty. A null entry at the tapped index means
        // a history row, so that title is searched from the first page. Any other entry opens its
        // Profile page.
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                searchInput.clearFocus();
                if (suggestionMovies.size() > 0) {
                    Movie movie = suggestionMovies.get(i);
                    if (movie == null) {
                        query = historyTitles.get(i);
                        searchInput.setText(query);
                        isFirstPage=true;
                        offset=0;
                        lastScrollIndex = 0;
                        performSearch();
                    } else {
                        startActivity(new Intent(Search.this, Profile.class).putExtra("movie", movie));
                    }
                }
            }
        });

        searchInput = (AutoCompleteTextView) findViewById(R.id.main_app_edit_box);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.setCursorVisible(true);
        searchInput.requestFocus();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only newly typed characters trigger suggestions; deletions show the history again
                if (count > 0) {
                    fetchSuggestions(charSequence);
                    // loadHistory(false) changes nothing, because loadHistory acts only when its
                    // flag is true. The clear button icon switches between clear and mic, matching
                    // the two branches of on_clear_clicked.
                    loadHistory(false);
                    clearButton.setImageResource(R.drawable.clear_btn);
                } else {
                    loadHistory(true);
                    clearButton.setImageResource(R.drawable.mic);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // An empty input is ignored. A submitted query is added to the stored history only if it
        // is not already there.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) & (searchInput.getText().length() > 0)) {
                    query = searchInput.getText().toString();
                    isFirstPage=true;
                    offset=0;
                    lastScrollIndex = 0;
                    searchInput.clearFocus();
                    performSearch();
                    if (!SearchHistory.isInHistory(Search.this, query)) {
                        SearchHistory.shiftToSlot1("0", query, "", Search.this);
                    }
                    return true;
                }
                return false;
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Mirrors the IME search action for hardware Enter; only the key down starts a
                // search.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent.ACTION_DOWN) & (searchInput.getText().length() > 0)) {
                    query = searchInput.getText().toString();
                    isFirstPage=true;
                    offset=0;
                    lastScrollIndex = 0;
                    searchInput.clearFocus();
                    performSearch();
                    if (!SearchHistory.isInHistory(Search.this, query)) {
                        SearchHistory.shiftToSlot1("0", query, "", Search.this);
                    }
                    return true;
                }
                return false;
            }
        });
        // The input requested focus above, so an empty input shows the stored history at start-up.
        if((searchInput.getText().length()==0)&(searchInput.isFocused())){
            loadHistory(true);
        } else {
            loadHistory(false);
        }
        clearButton = (ImageView) findViewById(R.id.main_app_search_clear_btn);
        // Clears the stored search history only after the user confirms in the dialog.
        clearButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new MaterialDialog.Builder(Search.this)
                        .title(R.string.remove_search_suggest_title)
                        .content(R.string.remove_search_suggest)
                        .positiveText(R.string.yes).negativeText(R.string.no).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        searchInput.clearFocus();
                        SearchHistory.clearHistory(Search.this);
                    }
                }).show();
                return false;
            }
        });

        // Without a "type" extra the search is by title ("&q=").
        searchType = (getIntent().hasExtra("type")) ? getIntent().getExtras().getString("type") : "&q=";
        if (getIntent().hasExtra("query")) {
            query = getIntent().getExtras().getString("query");
            // This search runs before the list views, results and isFirstPage below are set. The
            // response still finds them ready, because OkHttp calls back on another thread and
            // runOnUiThread then posts the work until after onCreate returns.
            searchInput.setText(query);
            performSearch();
        }
        searchList = (ListView) findViewById(R.id.main_app_search_list_view);
        // Shared by the list and the grid. For example, with 20 items and rows 12 to 19 visible,
        // 12 + 8 = 20 equals the total. If lastScrollIndex is not 20, offset becomes 20,
        // lastScrollIndex becomes 20 and the next page is requested. Later calls at 20 do nothing
        // until the adapter grows to 40. With an empty adapter, 0 equals lastScrollIndex, so no
        // request is made. A short first page that fits on the screen also reaches this test, so
        // one more page is requested.
        final AbsListView.OnScrollListener pager = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            public void onScroll (AbsListView view,
                                  int firstVisibleItem,
                                  int visibleItemCount,
                                  int totalItemCount) {
                if (view.getId() == R.id.main_app_search_list_view || view.getId() == R.id.main_app_search_grid_view) {
                    final int currentLastItem = firstVisibleItem + visibleItemCount;
                    if (currentLastItem == totalItemCount) {
                        if (lastScrollIndex!=currentLastItem){
                            isFirstPage = false;
                            offset=offset+20;
                            lastScrollIndex = currentLastItem;
                            performSearch();
                        }
                    }

                }

            }
        };
        searchList.setOnScrollListener(pager);
        searchGrid = (GridView) findViewById(R.id.main_app_search_grid_view);
        searchGrid.setOnScrollListener(pager);
        // A tapped result opens its page, as on the main screen.
        AdapterView.OnItemClickListener open = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(Search.this, Profile.class).putExtra("movie", (Movie) adapterView.getItemAtPosition(i)));
            }
        };
        searchList.setOnItemClickListener(open);
        searchGrid.setOnItemClickListener(open);
        // Initial paging state for the first search.
        results = new ArrayList<>();
        isFirstPage = true;
        lastScrollIndex = 0;
        offset = 0;
    }


    @Override
    public void onStart() {
        super.onStart();
        // A column preference of 0 means AUTO_FIT and a positive value is used as the count. A
        // negative value leaves the grid as it is.
        if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            int gridColumnsPref = GridColumnsPrefs.getGridColumns(this);
            if (gridColumnsPref == 0) {
                searchGrid.setNumColumns(GridView.AUTO_FIT);
            } else if (gridColumnsPref > 0) {
                searchGrid.setNumColumns(gridColumnsPref);
            }
        } else if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            int gridColumnsPref = GridColumnsLandPrefs.getGridColumnsLand(this);
            if (gridColumnsPref == 0) {
                searchGrid.setNumColumns(GridView.AUTO_FIT);
            } else if (gridColumnsPref > 0) {
                searchGrid.setNumColumns(gridColumnsPref);
            }
        }
        // "Список" (list) shows only the list and "Сетка" (grid) shows only the grid. Any other
        // value leaves both views as they are.
        switch (ListType.getListType(this)) {
            case "Список":
                searchGrid.setVisibility(View.GONE);
                searchList.setVisibility(View.VISIBLE);
                searchList.requestFocus();
                break;
            case "Сетка":
                searchGrid.setVisibility(View.VISIBLE);
                searchGrid.requestFocus();
                searchList.setVisibility(View.GONE);
                break;
        }
        invalidateOptionsMenu();
    }

    public final void fetchSuggestions(CharSequence text) {
        // The list stays hidden until ResponseParseRunnable has results to show.
        if (suggestList.getVisibility() == View.VISIBLE) {
            suggestList.setVisibility(View.GONE);
        }
        // The limit=20 part is replaced so that, for example, typed "ab" with "&q=" becomes
        // limit=5&q=ab.
        Request req = new Request.Builder()
                .url("http://api.catalog.example/hdkinoteatr/videos?limit=20"
                        .replace("limit=20", "limit=5"+ Search.searchType + Uri.encode(text.toString())))
                .build();
        // The typed text travels with the callback so that it reaches showSuggestionList along
        // with the results.
        NetworkClients.createSimpleClient().newCall(req).enqueue(new SearchCallback(Search.this, text));
    }

    public final void performSearch () {
        // Only a new query clears the results and starts a new generation. A next page keeps both.
        if (isFirstPage) {
            results = new ArrayList<>();
            searchGeneration++;
        }
        // The request asks for 20 items from offset, e.g. limit=20&q=ab&start=40 for the third
        // page.
        final int generation = searchGeneration;
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url("http://api.catalog.example/hdkinoteatr/videos?limit=20" + searchType + Uri.encode(Search.query) + "&start=" + offset)
                .build()).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                Search.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Search.this, String.format(getString(R.string.api_search_error), e.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) {
                Search.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response from an older generation is closed without touching the
                        // views.
                        if (generation != searchGeneration) {
                            response.close();
                            return;
                        }
                        // Hides the suggestions so the results are not covered.
                        getSuggestList().setVisibility(View.GONE);
                        try {
                            List<Movie> movies = MovieParser.parse(response.body().string());
                            getResults().addAll(movies);
                            // The "not found" toast shows only when no page has added anything. An
                            // empty later page still rebinds the results loaded so far.
                            if (getResults().size() == 0) {
                                Toast.makeText(Search.this, R.string.filmix_search_not_found, Toast.LENGTH_SHORT).show();
                            } else {
                                MovieListAdapter movieListAdapter = new MovieListAdapter(Search.this, Search.this.getResults());
                                MovieGridAdapter movieGridAdapter = new MovieGridAdapter(Search.this, Search.this.getResults());
                                // Both adapters are rebuilt over the whole list. The scroll state
                                // is saved first and restored for later pages, so the view stays
                                // where the user was; a first page starts at the top.
                                Parcelable searchListState = getSearchList().onSaveInstanceState();
                                Parcelable searchGridState = getSearchGrid().onSaveInstanceState();
                                getSearchList().setAdapter(movieListAdapter);
                                getSearchGrid().setAdapter(movieGridAdapter);
                                if (!isFirstPage()) {
                                    getSearchList().onRestoreInstanceState(searchListState);
                                    getSearchGrid().onRestoreInstanceState(searchGridState);
                                }

                                switch (ListType.getListType(Search.this)) {
                                    case "Список":
                                        getSearchList().requestFocus();
                                        break;
                                    case "Сетка":
                                        getSearchGrid().requestFocus();
                                        break;
                                }

                            }
                        } catch (Exception e) {
                            Toast.makeText(Search.this, String.format(getString(R.string.api_search_error), e.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    public final void loadHistory(boolean isShow) {
        // Acts only when the history preference is on and isShow is true.
        if (SearchHistoryPrefs.getSearchHistoryState(this) && isShow) {
            try {
                JSONArray searchHistory = new JSONArray(SearchHistory.SearchHistorySlots.getHistoryJson(this));
                List<String> _results = new ArrayList<>();
                // Both parallel lists are replaced, so older suggestion movies can no longer be
                // matched to these rows.
                suggestionMovies = new ArrayList<>();
                historyTitles = new ArrayList<>();
                JSONObject buf;

                for (int i = 0; searchHistory.length() > i; i++) {
                    String title;
                    title = searchHistory.getJSONObject(i).getString("title");
                    // The null entry makes the click handler search for historyTitles at the same
                    // index instead of opening a Profile page.
                    suggestionMovies.add(null);
                    buf = new JSONObject();
                    buf.put("title", title);
                    historyTitles.add(title);
                    buf.put("img", "/");
                    buf.put("cat", "");
                    _results.add((buf.toString()));
                    // Stops after index 5, so at most six history rows are shown.
                    if (i == 5) {
                        break;
                    }
                }
                String[] data = _results.toArray(new String[_results.size()]);
                showSuggestionList("", data);
            } catch (Exception ex) {
            }
        }
    }

    // Handle button clicks

    public void on_back_clicked (View view) {
        finish();
    }

    public void on_clear_clicked (View view) {
        // An empty input starts a voice search, whose result returns through onActivityResult.
        // Otherwise the text is cleared, which fires the watcher to show the history and the mic
        // icon, and the paging state and both views are reset to empty.
        if (searchInput.getText().length() == 0) {
            searchInput.clearFocus();
            if (Searcher.isSpeechAvailable(Search.this)) {
                Searcher.startVoiceSearch(this, this.getString(R.string.speech_title));
            } else {
                Toast.makeText(Search.this, R.string.function_not_working, Toast.LENGTH_SHORT).show();
                searchInput.requestFocus();
            }
        } else {
            searchInput.setText("");
            searchInput.requestFocus();
            results = new ArrayList<>();
            isFirstPage = true;
            offset = 0;
            lastScrollIndex = 0;
            MovieListAdapter movieListAdapter = new MovieListAdapter(Search.this, Search.this.getResults());
            MovieGridAdapter movieGridAdapter = new MovieGridAdapter(Search.this, Search.this.getResults());
            searchList.setAdapter(movieListAdapter);
            searchGrid.setAdapter(movieGridAdapter);
        }
    }

    public void on_menu_clicked (View view) {
        // The options are search by film titles, by actors and by directors. The current
        // searchType is preselected.
        new MaterialDialog.Builder(this)
                .title(R.string.main_app_search_by)
                .items(new String[]{"Названиям фильма", "Актёрам", "Режиссерам"})
                .itemsCallbackSingleChoice(this.getSearchTypeIndex(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        Search.this.results = new ArrayList<>();
                        MovieListAdapter movieListAdapter = new MovieListAdapter(Search.this, Search.this.getResults());
                        MovieGridAdapter movieGridAdapter = new MovieGridAdapter(Search.this, Search.this.getResults());
                        Search.this.getSearchList().setAdapter(movieListAdapter);
                        Search.this.getSearchGrid().setAdapter(movieGridAdapter);
                        Search.this.getSearchInput().setText("");
                        Search.this.query = "";
                        Search.this.isFirstPage = true;
                        Search.this.lastScrollIndex = 0;
                        Search.this.offset = 0;
                        // Clears the current query, results and paging, and shows the history. The
                        // choice index then maps to the searchType fragment and a matching hint.
                        Search.this.loadHistory(true);
                        switch (which) {
                            case 0:
                                Search.this.searchType = "&q=";
                                Search.this.getSearchInput().setHint(R.string.search_hint);
                                break;
                            case 1:
                                Search.this.searchType = "&actor=";
                                Search.this.getSearchInput().setHint(R.string.search_hint_actor);
                                break;
                            case 2:
                                Search.this.searchType = "&director=";
                                Search.this.getSearchInput().setHint(R.string.search_hint_director);
                                break;
                        }
                        return true;
                    }
                })
                .show();
    }

    public void on_search_click (View view) {
        searchInput.requestFocus();
    }

    /**
     * Any other fragment, including the default "&q=", maps to index 0.
     */
    public final int getSearchTypeIndex() {
        switch (searchType) {
            case "&actor=": return 1;
            case "&director=": return 2;
            default: return 0;
        }
    }

    private AutoCompleteTextView getSearchInput() {
        return this.searchInput;
    }

    private ListView getSearchList() {
        return this.searchList;
    }

    private GridView getSearchGrid() {
        return this.searchGrid;
    }

    private List<Movie> getResults() {
        return this.results;
    }

    private boolean isFirstPage() {
        return this.isFirstPage;
    }

    private ListView getSuggestList() {
        return this.suggestList;
    }

    List<Movie> getSuggestionMovies() {
        return this.suggestionMovies;
    }

    /**
     * Returns the stored list so that a caller can set it and use it in one step.
     */
    List<Movie> setSuggestionMovies(List<Movie> value) {
        this.suggestionMovies = value;
        return value;
    }
}
