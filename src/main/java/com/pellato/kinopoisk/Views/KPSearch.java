/*
 * Activity that searches films by title against a remote JSON videos API, along two request paths.
 * Typing calls fetchSuggestions, whose SearchCallback and ParseResponseRunnable fill the
 * suggestion list and currentIds. Submitting, voice input or picking the 0 suggestion runs
 * searchMovies, whose fetchMovies callback fills the static searchResults and searchIds and
 * rebuilds the grid and list adapters. Both paths pass responses to the main thread with
 * runOnUiThread before they touch views. Tapping a result opens the Kinopoisk activity with an id
 * taken by position from searchIds or currentIds, so those lists must stay in the same order as
 * the rows.
 */
package com.pellato.kinopoisk.Views;

import app.domain.SearchHistory;
import app.domain.RecyclerItemClickListener;
import app.domain.OrientationHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.AppThemePrefs;
import app.settings.GridColumnsPrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.SearchHistoryPrefs;
import app.settings.ListType;

import app.ads5.AdManager;

import app.catalog.adapters.SearchSuggestionsAdapter;
import app.catalog.adapters.FilmixItemsAdapter;
import app.catalog.adapters.FilmixDetailAdapter;

import com.pellato.filmix.Views.Others.Kinopoisk;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

public class KPSearch extends AppCompatActivity {

    public GridView gridResults;
    public ListView listResults;
    public AutoCompleteTextView searchInput;
    public ListView suggestionList;
    public ProgressBar loadingBar;
    public ImageView logoImage;
    public ImageView micButton;
    public RecyclerView recyclerView;
    public String query;
    /**
     * Holds the bracketed ids already added by the current fetch, e.g. [123][456], and is checked
     * with contains to skip repeats; every fetchMovies clears it first.
     */
    public String seenIds;
    /**
     * True when the next fetchMovies response should replace the results, rather than append to
     * them and keep the scroll position.
     */
    public boolean freshSearch;
    /**
     * Static, so the ids outlive this instance; each entry matches the row at the same position in
     * the grid and list adapters, and the click handlers rely on that.
     */
    public static ArrayList<String> searchIds;
    /**
     * lastVisibleItem is the bottom position that last ran the paging check; remainingResults must
     * be above zero for scrolling to fetch again, and it drops by 15 per fetch.
     */
    public int lastVisibleItem, page, remainingResults;
    public OkHttpClient httpClient;
    /**
     * Holds the bracketed ids already turned into suggestion rows for the current request;
     * fetchSuggestions resets it and ParseResponseRunnable extends it.
     */
    public String suggestionFilter;
    /**
     * Ids of the suggestion rows in display order; ParseResponseRunnable replaces the list on each
     * suggestion response.
     */
    public ArrayList<String> currentIds = new ArrayList<>();
    /**
     * Raw JSON of each result, kept parallel to searchIds.
     */
    public static ArrayList<String> searchResults = new ArrayList<>();
    
    /**
     * One OkHttpClient is kept per activity, so every request shares its connection pool.
     */
    public KPSearch() {
        this.suggestionFilter = "";
        this.freshSearch = true;
        this.page = 1;
        this.lastVisibleItem = 0;
        this.remainingResults = 0;
        this.httpClient = new OkHttpClient();
        this.seenIds = "";
    }
    
    /**
     * Requests results for the current query and, on the main thread, parses the JSON array into
     * searchIds and searchResults. On a failure, a non-success status or any parsing exception it
     * only hides the loading bar. An empty array shows a not-found toast and leaves the current
     * adapters in place.
     */
    public final void fetchMovies() {
        this.seenIds = "";
        this.loadingBar.setVisibility(View.VISIBLE);
        // The query is URL-encoded so that spaces and Cyrillic letters are sent as valid query
        // text.
        final String url = "http://moonwalk.cc/api/videos.json?api_token=YOUR_API_TOKEN&title=" + encodeQuery(this.query);
        final Request searchRequest = (new Request.Builder()).url(url).build();
        // enqueue runs the call on an OkHttp worker thread, so every view change below is posted
        // with runOnUiThread.
        this.httpClient.newCall(searchRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    KPSearch.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                KPSearch.this.loadingBar.setVisibility(View.GONE);
                            }
                        });
                }
                
                @Override
                public void onResponse(final Call call, final Response response) {
                    if (response.isSuccessful()) {
                        KPSearch.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A fresh search starts from empty lists; a paging run
                                        // keeps the lists and appends to them.
                                        if (KPSearch.this.freshSearch) {
                                            KPSearch.this.setSearchResults(new ArrayList<>());
                                            KPSearch.this.setSearchIds(new ArrayList<>());
                                        }
                                        String json = response.body().string();
                                        JSONArray searchArray = new JSONArray(json);
                                        if (searchArray.length() > 0) {
                                            int i = 0;
                                            while (searchArray.length() > i) {
                                                JSONObject movie = searchArray.getJSONObject(i);
                                                // A series wraps its data in a serial object;
                                                // entries without a kinopoisk_id are dropped,
                                                // because results are opened by that id.
                                                if (movie.has("serial"))
                                                    movie = movie.getJSONObject("serial");
                                                if (!movie.isNull("kinopoisk_id")) {
                                                    String kpId = movie.getString("kinopoisk_id");
                                                    // Skips ids this fetch has already added; the id and
                                                    // the JSON are appended together, so both lists keep
                                                    // the same order.
                                                    if (!KPSearch.this.seenIds.contains(kpId)) {
                                                        KPSearch.this.getSearchIds().add(kpId);
                                                        KPSearch.this.getSearchResults().add(movie.toString());
                                                        KPSearch.this.seenIds += String.format("[%s]", kpId);
                                                    }
                                                }
                                                i++;
                                            }
                                            String[] resultsArray = new String[KPSearch.this.getSearchResults().size()];
                                            resultsArray = (String[]) KPSearch.this.getSearchResults().toArray(resultsArray);
                                            // Scroll states are saved before new adapters replace
                                            // the old ones, because setting an adapter resets the
                                            // view's position. They are restored only when
                                            // appending, so a fresh search opens at the top.
                                            Parcelable listState = KPSearch.this.listResults.onSaveInstanceState();
                                            Parcelable gridState = KPSearch.this.gridResults.onSaveInstanceState();
                                            // Both views get adapters over the full array each
                                            // time, so whichever view is visible shows every
                                            // result so far.
                                            final FilmixItemsAdapter itemsAdapter = new FilmixItemsAdapter(KPSearch.this, resultsArray);
                                            FilmixDetailAdapter detailAdapter = new FilmixDetailAdapter(KPSearch.this, resultsArray);
                                            KPSearch.this.gridResults.setAdapter(itemsAdapter);
                                            KPSearch.this.listResults.setAdapter(detailAdapter);
                                            if (!KPSearch.this.freshSearch) {
                                                KPSearch.this.listResults.onRestoreInstanceState(listState);
                                                KPSearch.this.gridResults.onRestoreInstanceState(gridState);
                                            }
                                            KPSearch.this.dismissSearchInput();
                                        } else {
                                            Toast.makeText(KPSearch.this, R.string.filmix_search_not_found, Toast.LENGTH_LONG).show();
                                        }
                                        KPSearch.this.loadingBar.setVisibility(View.GONE);
                                    } catch (Exception er) {
                                        KPSearch.this.loadingBar.setVisibility(View.GONE);
                                    }
                                }
                            });
                    } else {
                        KPSearch.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    KPSearch.this.loadingBar.setVisibility(View.GONE);
                                }
                            });
                    }
                }
            });
    }
    
    /**
     * Swaps in a new adapter over the given rows, passes the typed text to it, and shows the
     * suggestion list if it is hidden.
     */
    public final void displaySuggestions(CharSequence charSequence, String[] suggestions) {
        SearchSuggestionsAdapter suggestionsAdapter = new SearchSuggestionsAdapter(this, suggestions, charSequence);
        this.suggestionList.setAdapter(suggestionsAdapter);
        if (this.suggestionList.getVisibility() == View.GONE) {
            this.suggestionList.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Starts a fresh search from the input text, and adds the text to search history when it is
     * not already there.
     */
    public final void searchMovies() {
        this.dismissSearchInput();
        this.query = this.searchInput.getText().toString();
        if (!SearchHistory.isInHistory(this, this.query)) {
            SearchHistory.shiftToSlot1("0", this.query, "", this);
        }
        this.fetchMovies();
        // These resets run after the request is queued but before its response runnable, which is
        // posted to this same main thread. So that runnable sees freshSearch as true and clears
        // the old results.
        this.freshSearch = true;
        this.page = 1;
        this.lastVisibleItem = 0;
    }
    
    /**
     * Starts a suggestion request for the typed text. It clears the per-request filter first so
     * ids from earlier requests are not suppressed, and hides the list until new rows arrive.
     */
    public final void fetchSuggestions(final CharSequence charSequence) {
        this.suggestionFilter = "";
        this.loadingBar.setVisibility(View.VISIBLE);
        if (this.suggestionList.getVisibility() == View.VISIBLE) {
            this.suggestionList.setVisibility(View.GONE);
        }
        final String url = "http://moonwalk.cc/api/videos.json?api_token=YOUR_API_TOKEN&title=" + encodeQuery(charSequence);
        final Request searchRequest = (new Request.Builder()).url(url).build();
        // The callback carries the text, so the adapter built on the response gets the text this
        // request was made for.
        this.httpClient.newCall(searchRequest).enqueue(new SearchCallback(this, charSequence));
    }
    
    // Encodes the search text for use as a URL query parameter
    private static String encodeQuery(CharSequence text) {
        // String.valueOf turns null text into the string null rather than throwing; for example,
        // Star Wars encodes to Star+Wars.
        String value = String.valueOf(text);
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
    
    public final void applyDisplayMode(boolean top) {
        SearchHistoryPrefs.getSearchHistoryState(this);
    }
    
    /**
     * Hides the keyboard and makes the input non-focusable, so it cannot take focus again until
     * focusSearchInput restores it; it also hides the suggestion list.
     */
    public void dismissSearchInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        this.searchInput.clearFocus();
        this.searchInput.setFocusable(false);
        this.searchInput.setFocusableInTouchMode(false);
        this.searchInput.setCursorVisible(false);
        if (this.suggestionList.getVisibility() == View.VISIBLE) {
            this.suggestionList.setVisibility(View.GONE);
        }
        this.applyDisplayMode(false);
    }
    
    /**
     * True when at least one installed activity can handle the speech recognition intent; it is
     * used before startVoiceSearch so that no intent is launched with nothing to handle it.
     */
    public static boolean isSpeechRecognizerAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent recognitionIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        List<ResolveInfo> activities = packageManager.queryIntentActivities(recognitionIntent, 0);
        return activities.size() != 0;
    }
    
    /**
     * Launches the recognizer for one free-form Russian result with request code 100; the answer
     * arrives in onActivityResult.
     */
    static public void startVoiceSearch(Activity activity, String prompt) {
        Intent recognitionIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        recognitionIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        recognitionIntent.putExtra("android.speech.extra.LANGUAGE", "ru-RU");
        recognitionIntent.putExtra("android.speech.extra.PROMPT", prompt);
        recognitionIntent.putExtra("android.speech.extra.MAX_RESULTS", 1);
        activity.startActivityForResult(recognitionIntent, 100);
    }
    
    /**
     * Takes the first recognized phrase as the query, puts it in the input and runs a search.
     * Cancelled results and null data are ignored; a missing or empty results list throws and is
     * only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                ArrayList<String> voiceResults = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                this.query = voiceResults.get(0);
                this.searchInput.setText(this.query);
                this.dismissSearchInput();
                this.searchMovies();
            } catch (Exception ex) {
                Log.e("PELLATO/RECOGNITIONERROR", ex.getMessage() + " / ");
            }
        }
    }
    
    /**
     * The first back press only closes the suggestion list; the next one leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (this.suggestionList.getVisibility() == View.VISIBLE) {
            this.suggestionList.setVisibility(View.GONE);
            this.dismissSearchInput();
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * Wires the result grid, result list, suggestion list, suggestion recycler and search input.
     * The theme must be set before super.onCreate and setContentView so the inflated views use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Checked in order: names containing White, then names containing Dark, then exactly Black
        // ignoring case; any other name keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) { 
            setTheme(R.style.AppTheme_NoActionBar);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) { 
            setTheme(R.style.AppDarkTheme_NoActionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) { 
            setTheme(R.style.AppBlackTheme_NoActionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searcher);

        this.gridResults = (GridView) this.findViewById(R.id.grid_searcher_filmix_view);
        this.gridResults.setDrawSelectorOnTop(true);
        this.gridResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String kpId;
                try {
                    // The position indexes searchIds, which matches the adapter order; a stale
                    // index throws and is only printed.
                    kpId = (String) KPSearch.this.getSearchIds().get(position);
                    Intent intent = new Intent(KPSearch.this, Kinopoisk.class);
                    intent.putExtra("id", kpId);
                    KPSearch.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.gridResults.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == R.id.grid_searcher_filmix_view) {
                    // Fires once the last row is visible and this bottom position has not fired
                    // before. For example, first 10 plus 5 visible equals a total of 15, and
                    // lastVisibleItem then becomes 15, so later callbacks at the same spot do
                    // nothing.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && KPSearch.this.lastVisibleItem != firstVisibleItem + visibleItemCount) {
                        if (KPSearch.this.remainingResults > 0) {
                            // Appending mode keeps the current results and their scroll position
                            // when the response arrives.
                            KPSearch.this.freshSearch = false;
                            KPSearch.this.loadingBar.setVisibility(View.VISIBLE);
                            ++KPSearch.this.page;
                            KPSearch.this.remainingResults -= 15;
                            KPSearch.this.fetchMovies();
                        }
                        // Recorded even when no fetch is made, so the check runs only once per new
                        // bottom position.
                        KPSearch.this.lastVisibleItem = firstVisibleItem + visibleItemCount;
                    }
                }
            }
        });
        this.listResults = (ListView) this.findViewById(R.id.searcher_filmix_list);
        this.listResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String kpId;
                    try {
                        // Same lookup as the grid's handler, so a tap opens the same id in either
                        // view.
                        kpId = (String) KPSearch.this.getSearchIds().get(position);
                        Intent intent = new Intent(KPSearch.this, Kinopoisk.class);
                        intent.putExtra("id", kpId);
                        KPSearch.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        this.listResults.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
                
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (view.getId() == R.id.searcher_filmix_list) {
                        // Same paging rule as the grid, sharing lastVisibleItem and
                        // remainingResults.
                        if (firstVisibleItem + visibleItemCount == totalItemCount && KPSearch.this.lastVisibleItem != firstVisibleItem + visibleItemCount) {
                            if (KPSearch.this.remainingResults > 0) {
                                KPSearch.this.freshSearch = false;
                                KPSearch.this.loadingBar.setVisibility(View.VISIBLE);
                                ++KPSearch.this.page;
                                KPSearch.this.remainingResults -= 15;
                                KPSearch.this.fetchMovies();
                            }
                            KPSearch.this.lastVisibleItem = firstVisibleItem + visibleItemCount;
                        }
                    }
                }
            });
        this.suggestionList = (ListView) this.findViewById(R.id.search_listView);
        this.suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KPSearch.this.dismissSearchInput();
                // currentIds holds one id per suggestion row; the id 0 reruns the search with the
                // current query, and any other id opens that title.
                if (KPSearch.this.currentIds.size() > 0) {
                    String kpId = KPSearch.this.currentIds.get(position);
                    if (kpId.equals("0")) {
                        KPSearch.this.searchInput.setText(KPSearch.this.query);
                        KPSearch.this.searchMovies();
                    } else {
                        Intent intent = new Intent(KPSearch.this, Kinopoisk.class);
                        intent.putExtra("id", kpId);
                        KPSearch.this.startActivity(intent);
                    }
                }
            }
        });
        // Replaces the static list, so a new activity starts without ids left by an earlier one.
        this.searchIds = new ArrayList<>();
        // Lifts every StrictMode main-thread restriction for this thread.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        // One stored value shows only the list and the other only the grid; any other value leaves
        // both views as the layout sets them.
        String searchesList = ListType.getListType(this); 
        switch (searchesList) {
            case "Список":
                this.gridResults.setVisibility(View.GONE);
                this.listResults.setVisibility(View.VISIBLE);
                break;
            case "Сетка":
                this.gridResults.setVisibility(View.VISIBLE);
                this.listResults.setVisibility(View.GONE);
                break;
        }
        this.loadingBar = (ProgressBar) this.findViewById(R.id.searcher_view_loading);
        //Logo
        this.logoImage = (ImageView) this.findViewById(R.id.search_imageView_logo);
        this.micButton = (ImageView) this.findViewById(R.id.search_imageView_mic);

        this.recyclerView = (RecyclerView) this.findViewById(R.id.search_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setFocusable(true);
        // Suggestion rows in the recycler use the same id rule as the suggestion list; long
        // presses do nothing.
        this.recyclerView.addOnItemTouchListener(
            new RecyclerItemClickListener(this, this.recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        KPSearch.this.dismissSearchInput();
                        if (KPSearch.this.currentIds.size() > 0) {
                            String kpId = KPSearch.this.currentIds.get(position);
                            if (kpId.equals("0")) {
                                KPSearch.this.searchInput.setText(KPSearch.this.query);
                                KPSearch.this.searchMovies();
                            } else {
                                Intent intent = new Intent(KPSearch.this, Kinopoisk.class);
                                intent.putExtra("id", kpId);
                                KPSearch.this.startActivity(intent);
                            }
                        }
                    }
                    
                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );
        searchInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is how many characters this change inserted, so typing shows the clear
				// icon and deleting shows the mic icon; every change, including clearing, starts a
				// new suggestion request.
				if (count > 0) {
                    KPSearch.setFreshSearchFlag(KPSearch.this, false);
                    KPSearch.this.micButton.setImageResource(R.drawable.clear_btn);
                } else {
                    KPSearch.setFreshSearchFlag(KPSearch.this, true);
                    KPSearch.this.micButton.setImageResource(R.drawable.mic);
                }
                KPSearch.requestSuggestions(KPSearch.this, s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionCode, KeyEvent keyEvent) {
                    // 3 is the IME search action, so only the keyboard's search key submits.
                    if (actionCode == 3) {
                        KPSearch.this.dismissSearchInput();
                        KPSearch.performSearch(KPSearch.this);
                        return true;
                    }
                    return false;
                }
            });
        this.searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focus on an empty input passes true; every other focus change passes false.
                    if (hasFocus && KPSearch.this.searchInput.getText().toString().length() == 0) {
                        KPSearch.setFreshSearchFlag(KPSearch.this, true);
                    } else {
                        KPSearch.setFreshSearchFlag(KPSearch.this, false);
                    }
                }
            });

		// Tapping the input makes it focusable again and opens the keyboard, which undoes
		// dismissSearchInput.
		searchInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                KPSearch.this.focusSearchInput();
				
			}
		});
    }
    
    /**
     * Static forwarders to instance methods, called from the listeners here and from
     * ParseResponseRunnable.
     */
    public static void requestMoreResults(KPSearch search) {
        search.fetchMovies();
    }
    
    public static void requestSuggestions(KPSearch search, CharSequence charSequence) {
        search.fetchSuggestions(charSequence);
    }
    
    public static void performSearch(KPSearch search) {
        search.searchMovies();
    }
    
    public static void setFreshSearchFlag(KPSearch search, boolean top) {
        search.applyDisplayMode(top);
    }
    
    public static String getSuggestionFilter(KPSearch search) {
        return search.suggestionFilter;
    }
    
    /**
     * Appends to the filter and returns the new value; e.g. adding [12] to an empty filter gives
     * [12].
     */
    public static String appendSuggestionFilter(KPSearch search, Object value) {
        return search.suggestionFilter = search.suggestionFilter + value;
    }
    
    public static void showSuggestionList(KPSearch search, CharSequence charSequence, String[] suggestions) {
        search.displaySuggestions(charSequence, suggestions);
    }
    
    /**
     * Returns the raw list as is; callers change it directly, as fetchMovies does when appending.
     */
    public static ArrayList getSearchIds() {
        return searchIds;
    }
    
    public static ArrayList setSearchIds(ArrayList searchIds) {
        KPSearch.searchIds = searchIds;
        return searchIds;
    }
    
    public static ArrayList setSearchResults(ArrayList searchResults) {
        KPSearch.searchResults = searchResults;
        return searchResults;
    }
    
    public static ArrayList getSearchResults() {
        return searchResults;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        int numColumns;
        // Portrait and landscape read separate column settings but apply the same rule.
        if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            numColumns = GridColumnsPrefs.getGridColumns(this);
            // A stored value of 0 means auto-fit (GridView.AUTO_FIT). Negative values leave
            // the column count as it is.
            if (numColumns != 0) {
                if (numColumns > 0)
                    this.gridResults.setNumColumns(numColumns);
            } else {
                this.gridResults.setNumColumns(GridView.AUTO_FIT);
            }
        } else if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            numColumns = GridColumnsLandPrefs.getGridColumnsLand(this);
            if (numColumns != 0) {
                if (numColumns > 0)
                    this.gridResults.setNumColumns(numColumns);
            } else {
                this.gridResults.setNumColumns(GridView.AUTO_FIT);
            }
        }
        // Loads the banner ad each time the activity becomes visible.
        AdManager.loadBannerAd(this);
    }
    
    public void on_back_clicked(View view) {
        finish();
    }

    /**
     * The mic button doubles as clear. With text, it empties the input and focuses it again;
     * otherwise it starts voice search when a recognizer exists or shows a toast, then hides the
     * keyboard.
     */
    public void on_clear_clicked(View v) {
        if (this.searchInput.getText().length() > 0) {
            this.searchInput.setText("");
            this.focusSearchInput();
        } else {
            if (KPSearch.isSpeechRecognizerAvailable(this)) {
		        startVoiceSearch(this, getString(R.string.speech_title));
            } else {
		        Toast.makeText(this, R.string.function_not_working, Toast.LENGTH_SHORT).show();
            }
            this.dismissSearchInput();
		}
    }

	/**
	 * Only requests focus, so no keyboard opens if dismissSearchInput left the input
	 * non-focusable.
	 */
	public void on_search_click(View v) {
		this.searchInput.requestFocus();
    }

    /**
     * Reverses dismissSearchInput: the focusable flags and cursor come back before requestFocus,
     * which would fail on a non-focusable view, and then the keyboard is shown.
     */
    public void focusSearchInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.searchInput.setFocusable(true);
        this.searchInput.setFocusableInTouchMode(true);
        this.searchInput.setCursorVisible(true);
        this.searchInput.requestFocus();
        if (inputManager != null)
            inputManager.showSoftInput(this.searchInput, 0);
    }
}
