/*
 * Drives a search form for a torrent catalog: it loads a bundled JSON category list, shows past
 * searches, restores saved options and starts TRutracker with a query string. onCreate resets the
 * static state, then calls loadCatalog, renderHistory and, if remembering is on, restoreParams, in
 * that order. The filter dialog and history clicks write to the static fields filter and
 * selectedFilters. on_search_torrent_click reads those fields with the form widgets, saves
 * everything to the settings classes and to TorrentHistory, and launches the results screen. Back,
 * up and the back button all leave the same way, first returning to FilmixMain when fromLeft is
 * set.
 */
package com.pellato.global.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.fx.FilmixMain;
import com.pellato.filmix.Views.Searcher;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ads5.AdManager;

import app.settings.RutrackerLoggedPrefs;
import app.settings.AppThemePrefs;
import app.settings.TorrentHistory;
import app.settings.RutrackerCatalog;
import app.settings.RutrackerCatalogFs;
import app.settings.RutrackerCatalogNameSettings;
import app.settings.RutrackerCatalogOrderSettings;
import app.settings.RutrackerCatalogOopSettings;
import app.settings.RutrackerCatalogRfSettings;
import app.settings.RutrackerCatalogSettings;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class Torrents extends AppCompatActivity {

    /**
     * Parsed catalog from the raw resource; loadCatalog replaces it each time it runs.
     */
    public static JSONArray catalogJson = new JSONArray();

    /**
     * filterTitles and filterIds are parallel lists: index i in the dialog shows filterTitles[i]
     * and stands for the id filterIds[i].
     */
    public static ArrayList<String> filterTitles = new ArrayList<>();
    public static ArrayList<String> filterIds = new ArrayList<>();
    /**
     * Dialog positions of category header rows, which are passed to the dialog as disabled
     * indices.
     */
    public static Integer[] filterGroupPositions = new Integer[0];
    /**
     * Dialog positions currently ticked; they are also saved comma-joined in settings and history
     * as the "pn" value.
     */
    public static Integer[] selectedFilters = new Integer[0];
    /**
     * Comma-joined category ids sent as the "f" parameter; an empty string becomes "-1" at search
     * time.
     */
    public static String filter;

    /**
     * Static setters and getters let the dialog callback update this shared state; each setter
     * returns the value it stored.
     */
    public static String setFilter(String s) {
        filter = s;
        return s;
    }

    public static Integer[] setSelectedFilters(Integer[] s) {
        selectedFilters = s;
        return s;
    }

    public static Boolean getFromLeft() { return fromLeft; };

    public TextView FiltersHeader;

    /**
     * Reaches the header view of a given instance from the anonymous dialog callback.
     */
    public static TextView getFiltersHeader(Torrents torrents) {
        return torrents.FiltersHeader;
    }

    public static ArrayList getFilterIds() {
        return filterIds;
    }

    public static ArrayList getFilterTitles() {
        return filterTitles;
    }

    /**
     * Search order codes sent as "o"; index i matches spinner position i, so the spinner entries
     * and this array must stay the same length and order.
     */
    public static final String[] sortValues = new String[]{"1", "2", "4", "10", "11", "7"};

    /**
     * Snapshot taken by renderHistory; history row tags index into it, so it must be refreshed
     * whenever the rows are rebuilt.
     */
    public static String[] historyItems;
    public static String searchQuery = "Форсаж";

    /**
     * True when the activity was opened with the extra "from" equal to "left"; every exit path
     * then starts FilmixMain before finishing.
     */
    public static Boolean fromLeft = false;

    public AutoCompleteTextView SearchView;
    public CheckBox RememberParamsBox;
    public CheckBox OpenedItemsBox;
    public RadioButton sortRadioFirst;
    public RadioButton sortRadioSecond;
    public LinearLayout HistoryLayout;
    public Spinner sortingSpinner;
    public Button SearchBtn;
    public Button RemoveBtn;
    public ScrollView ScrollView;

    /**
     * One button serves as both clear and mic. The choice is made from the actual text length, not
     * from the icon, so pressing it with text present clears the field and keeps the keyboard up.
     * With an empty field it starts voice search, and the result arrives in onActivityResult.
     */
    public void on_clear_clicked(View w) {
        if (SearchView.getText().length() > 0) {
            SearchView.setText("");
            showKeyboard();
        } else {
            if (Searcher.isSpeechAvailable(Torrents.this)) {
                Searcher.startVoiceSearch(Torrents.this, getString(R.string.speech_title));
            } else {
                Toast.makeText(Torrents.this, R.string.function_not_working, Toast.LENGTH_SHORT).show();
            }
            hideKeyboard();
        }
    }

    public void on_back_clicked(View w) {
        if (fromLeft) {
            startActivity(new Intent(this, FilmixMain.class));
        }
        finish();
    }

    /**
     * Hides the keyboard using the search field's window token and drops its focus, so it does not
     * pop up again at once.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(SearchView.getWindowToken(), 0);
        }
        SearchView.clearFocus();
    }

    /**
     * Requests the keyboard and focus for the search field and puts the cursor after the last
     * character; any error from moving the cursor is ignored.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(SearchView, 0);
        }
        SearchView.requestFocus();
        SearchView.setFocusable(true);
        SearchView.setFocusableInTouchMode(true);
        SearchView.setCursorVisible(true);
        try {
            SearchView.moveCursorToVisibleOffset();
            SearchView.setSelection(SearchView.getText().length());
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the history list from scratch each time it runs, one inflated row per stored JSON
     * string. The title shows "id" and the subtitle "ws". Each row root is tagged with its index
     * c, which on_torrent_history_item_clck reads back as a position in historyItems. A malformed
     * entry throws and stops the loop, so rows before it stay and later ones are not shown.
     */
    public final void renderHistory() {
        HistoryLayout.removeAllViews();
        int c = 0;
        historyItems = TorrentHistory.getTorrentHistory();

        try {
            while (c < TorrentHistory.getTorrentHistory().length) {

                JSONObject jsonObject = new JSONObject(TorrentHistory.getTorrentHistory()[c]);
                @SuppressLint("InflateParams") View adapter = getLayoutInflater().inflate(R.layout.adapter_torrents, null);
                TextView Title = adapter.findViewById(R.id.torrent_adapter_title);
                TextView Subtitle = adapter.findViewById(R.id.torrent_adapter_subtitle);

                Title.setText(jsonObject.getString("id"));
                Subtitle.setText(jsonObject.getString("ws"));
                adapter.getRootView().setTag(c);

                HistoryLayout.addView(adapter);
                c++;
            }
        } catch (Exception e) {
            Log.e("UPDATE_TOR_HIS", e.getMessage() + " | ");
        }
    }

    public final void loadCatalog() {
        // Reads the whole raw resource in chunks the size of the buffer, stops when read returns
        // zero or less, and decodes each chunk with the platform default charset.
        InputStream is = getResources().openRawResource(R.raw.khdtrack);
        try {
            byte[] buffer = new byte[169811];
            StringBuilder out = new StringBuilder();
            while (true) {
                int rsz = is.read(buffer, 0, buffer.length);
                if (rsz <= 0)
                    break;
                out.append(new String(buffer, 0, rsz));
            }
            is.close();
            String catalogString = (out.toString());
            catalogJson = new JSONArray(catalogString);

            // Category headers get the id "0"; their positions are disabled in the filter dialog
            ArrayList<Integer> staticFilterPositions = new ArrayList<>();

            // Flattens the catalog into the dialog lists. Each entry has a "cat" title and a
            // "list" of one-key objects whose key is the id and whose value is the title. For
            // example, [{cat:A,list:[{12:X},{34:Y}]},{cat:B,list:[{56:Z}]}] gives titles
            // [A,X,Y,B,Z], ids [0,12,34,0,56] and header positions [0,3].
            for (int c = 0; catalogJson.length() > c; c++) {

                JSONObject parent = catalogJson.getJSONObject(c);
                // The header position is the list size before the header is added, so it points at
                // the header itself.
                staticFilterPositions.add(filterIds.size());
                filterTitles.add(parent.getString("cat"));
                filterIds.add("0");
                JSONArray child = parent.getJSONArray("list");
                for (int g = 0; g < child.length(); g++) {
                    JSONObject filterEntry = child.getJSONObject(g);
                    // Only the first key of each list entry is used; any other keys in the same
                    // object are skipped.
                    String groupName = filterEntry.names().getString(0);
                    String groupTitle = filterEntry.getString(groupName);
                    filterTitles.add(groupTitle);
                    filterIds.add(groupName);
                }
            }
            filterGroupPositions = new Integer[staticFilterPositions.size()];
            filterGroupPositions = staticFilterPositions.toArray(filterGroupPositions);

        } catch (Exception e) {
            // On any read or parse error the lists keep what was added before the failure.
            Log.e("e", e.getMessage() + " / ");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (fromLeft) {
            startActivity(new Intent(this, FilmixMain.class));
        }
        this.finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (fromLeft) {
            startActivity(new Intent(this, FilmixMain.class));
        }
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Apply the selected theme from the settings
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torrents);
        getSupportActionBar().hide();
        if (getIntent().hasExtra("from")) {
            fromLeft = getIntent().getExtras().getString("from").equals("left");
        }
        if (!RutrackerLoggedPrefs.isRutrackerLogged(this)) {
            new MaterialDialog.Builder(Torrents.this)
                    .title(R.string.rutracker_auth_needed_title)
                    .content(R.string.rutracker_auth_needed)

                    .positiveText(R.string.ok_button)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (getFromLeft()) {
                                Intent intent = new Intent(Torrents.this, FilmixMain.class);
                                startActivity(intent);
                            }
                            finish();
                        }
                    })
                    .show();
        }
        // The static lists are cleared before loadCatalog because it only appends; without this, a
        // second creation would double every dialog entry.
        filterTitles = new ArrayList<>();
        filterIds = new ArrayList<>();
        catalogJson = new JSONArray();
        filterGroupPositions = new Integer[0];
        selectedFilters = new Integer[0];
        filter = "";
        historyItems = new String[0];

        SearchBtn = (Button) findViewById(R.id.torrent_search_btn);
        ScrollView = (ScrollView) findViewById(R.id.torrent_scroll);
        HistoryLayout = (LinearLayout) findViewById(R.id.torrent_history);
        RemoveBtn = (Button) findViewById(R.id.torrent_remove_btn);
        ImageView mic_img = (ImageView) findViewById(R.id.t_search_imageView_mic);
        SearchView = (AutoCompleteTextView) findViewById(R.id.torrent_search_view);
        OpenedItemsBox = (CheckBox) findViewById(R.id.torrent_opened_items);
        RememberParamsBox = (CheckBox) findViewById(R.id.torrent_params_rememb);
        sortRadioFirst = (RadioButton) findViewById(R.id.torrent_sorting_radio1);
        sortRadioSecond = (RadioButton) findViewById(R.id.torrent_sorting_radio2);
        sortingSpinner = (Spinner) findViewById(R.id.torrents_sorting_spinner);
        FiltersHeader = (TextView) findViewById(R.id.torrent_filters_header);

        SearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon follows the number of characters inserted by the latest change: clear
                // after typing, mic otherwise.
                mic_img.setImageResource((count > 0) ? R.drawable.clear_btn : R.drawable.mic);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loadCatalog();
        renderHistory();
        if (RutrackerCatalogRfSettings.getRutrackerCatalogRf(this)) {
            restoreParams();
        }
        showKeyboard();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests a banner ad each time the activity becomes visible.
        AdManager.loadBannerAd(this);
    }

    // * SHOW CATALOG POP UP
    public void on_torrent_filter_clicked(View view) {
        new MaterialDialog.Builder(Torrents.this)
                .title(R.string.cats)
                .items(filterTitles)
                .alwaysCallMultiChoiceCallback()
                .itemsDisabledIndices(Torrents.filterGroupPositions)
                .itemsCallbackMultiChoice(Torrents.selectedFilters, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {

                        Torrents.setSelectedFilters(which);
                        String ids = "";
                        String titles = "";

                        for (int i = 0; i < which.length; i++) {

                            ids += "," + Torrents.getFilterIds().get(which[i]);
                            titles += ", " + Torrents.getFilterTitles().get(which[i]);

                        }
                        ids = ids.trim();
                        titles = titles.trim();

                        if (ids.length() > 0) {
                            String mfilter = ids.substring(1);
                            String mtitles = titles.substring(1).trim();
                            Torrents.getFiltersHeader(Torrents.this).setText(mtitles);
                            Torrents.setFilter(mfilter);
                        }
                        if (which.length == 0) {
                            Torrents.setFilter("-1");
                            Torrents.getFiltersHeader(Torrents.this).setText(R.string.rutracker_catalog_all_cats);
                        }
                        return true;
                    }

                })
                .positiveText(R.string.ok_button)
                .show();
    }

    public void on_torrent_history_item_clck(View view) {
        // Refills the form from one saved search. Keys used are q for the header, f for the
        // filter, pn for ticked positions, id for the query, o for sort order, oop for the
        // checkbox and s for the radio pair. An empty pn leaves selectedFilters as it was. A value
        // of o, oop or s that matches no case leaves that widget unchanged. The query is put on
        // RemoveBtn's tag so on_remove_torrent can delete this entry. Any missing key or bad
        // number throws, and the rest of the form after that point is not filled.
        try {
            int position = (Integer) view.getTag();
            String historyString = historyItems[position];
            JSONObject jsonObject = new JSONObject(historyString);

            FiltersHeader.setText(jsonObject.getString("q"));
            filter = jsonObject.getString("f");
            if (jsonObject.getString("pn").length() > 0) {
                String[] array = jsonObject.getString("pn").split(",");
                ArrayList<Integer> pn = new ArrayList<>();
                for (String an : array) {
                    pn.add(Integer.parseInt(an));
                }
                selectedFilters = new Integer[pn.size()];
                selectedFilters = pn.toArray(selectedFilters);
            }
            searchQuery = jsonObject.getString("id");
            SearchView.setText(searchQuery);
            // These cases mirror sortValues: a code's index in that array is the spinner position
            // chosen.
            switch (jsonObject.getString("o")) {
                case "1":
                    sortingSpinner.setSelection(0);
                    break;
                case "2":
                    sortingSpinner.setSelection(1);
                    break;
                case "4":
                    sortingSpinner.setSelection(2);
                    break;
                case "10":
                    sortingSpinner.setSelection(3);
                    break;
                case "11":
                    sortingSpinner.setSelection(4);
                    break;
                case "7":
                    sortingSpinner.setSelection(5);
                    break;
            }
            switch (jsonObject.getString("oop")) {
                case "1":
                    OpenedItemsBox.setChecked(true);
                    break;
                case "0":
                    OpenedItemsBox.setChecked(false);
                    break;
            }
            RadioButton b;
            switch (jsonObject.getString("s")) {
                case "1":
                    b = sortRadioFirst;
                    b.setChecked(true);
                    break;
                case "2":
                    b = sortRadioSecond;
                    b.setChecked(true);
                    break;
            }
            ScrollView.scrollTo(0, 0);
            SearchBtn.requestFocus();
            RemoveBtn.setTag(jsonObject.getString("id"));
            RemoveBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("err", e.getMessage() + " / ");
        }
    }

    /**
     * Tapping the search field area only brings up the keyboard.
     */
    public void on_search_click(View view) {
        showKeyboard();
    }

    /**
     * Loads the last saved search options from the settings classes into the form; onCreate calls
     * it only when the remember flag is on. Unmatched stored codes leave a widget unchanged. An
     * empty stored position list makes parseInt throw, which is ignored, so selectedFilters stays
     * as onCreate set it.
     */
    public final void restoreParams() {
        filter = RutrackerCatalog.getRutrackerCatalog(this);
        FiltersHeader.setText(RutrackerCatalogNameSettings.getRutrackerCatalogNm(this));
        switch (RutrackerCatalogOopSettings.getRutrackerCatalogOop(this)) {
            case "1":
                OpenedItemsBox.setChecked(true);
                break;
            case "0":
                OpenedItemsBox.setChecked(false);
                break;
        }
        RadioButton b;
        switch (RutrackerCatalogSettings.getRutrackerCatalogS(this)) {
            case "1":
                b = sortRadioFirst;
                b.setChecked(true);
                break;
            case "2":
                b = sortRadioSecond;
                b.setChecked(true);
                break;
        }
        switch (RutrackerCatalogOrderSettings.getRutrackerCatalogO(this)) {
            case "1":
                sortingSpinner.setSelection(0);
                break;
            case "2":
                sortingSpinner.setSelection(1);
                break;
            case "4":
                sortingSpinner.setSelection(2);
                break;
            case "10":
                sortingSpinner.setSelection(3);
                break;
            case "11":
                sortingSpinner.setSelection(4);
                break;
            case "7":
                sortingSpinner.setSelection(5);
                break;
        }
        try {
            String divide = RutrackerCatalogFs.getRutrackerCatalogFs(this);
            String[] array = divide.split(",");
            ArrayList<Integer> pn = new ArrayList<>();
            for (String an : array) {
                pn.add(Integer.parseInt(an));
            }
            selectedFilters = new Integer[0];
            selectedFilters = pn.toArray(selectedFilters);
        } catch (Exception ignored) {
        }
        RememberParamsBox.setChecked(RutrackerCatalogRfSettings.getRutrackerCatalogRf(this));
    }

    /**
     * Clears the form. filter becomes an empty string, which the next search turns into "-1", and
     * the second radio button is the default.
     */
    public void on_reset_torrent_click(View view) {
        SearchView.setText("");
        FiltersHeader.setText(R.string.rutracker_catalog_all_cats);
        selectedFilters = new Integer[0];
        filter = "";
        (sortRadioSecond).setChecked(true);
        OpenedItemsBox.setChecked(false);
        sortingSpinner.setSelection(0);
        showKeyboard();
        ScrollView.scrollTo(0, 0);
    }

    /**
     * Builds and runs a search. With filter "12,34", spinner position 2, first radio, the checkbox
     * ticked and query "a&b", preQuery is "f=12,34&o=4&s=1&oop=1&nm=a%26b". All options are saved
     * to settings on every search whatever RememberParamsBox says. That box only decides whether
     * restoreParams runs next time. With an empty query, only a toast is shown.
     */
    public void on_search_torrent_click(View view) {
        if (SearchView.getText().length() > 0) {
            searchQuery = SearchView.getText().toString();

            // An empty filter is sent and saved as "-1".
            if (filter.length() == 0) {
                filter = "-1";
            }

            String preQuery = String.format("f=%s&o=%s", filter, sortValues[sortingSpinner.getSelectedItemPosition()]);
            Map<String, String> data = new HashMap<>();
            data.put("f", filter);
            data.put("o", sortValues[sortingSpinner.getSelectedItemPosition()]);
            RutrackerCatalog.setRutrackerCatalog(this, filter);
            RutrackerCatalogOrderSettings.setRutrackerCatalogO(this, sortValues[sortingSpinner.getSelectedItemPosition()]);
            if (sortRadioFirst.isChecked()) {
                preQuery = preQuery + "&s=1";
                data.put("s", "1");
                RutrackerCatalogSettings.setRutrackerCatalogS(this, "1");
            } else {
                preQuery = preQuery + "&s=2";
                data.put("s", "2");
                RutrackerCatalogSettings.setRutrackerCatalogS(this, "2");
            }
            // When unchecked, oop is left out of the query string but still saved as "0" for
            // settings and history.
            if (OpenedItemsBox.isChecked()) {
                preQuery = preQuery + "&oop=1";
                data.put("oop", "1");
                RutrackerCatalogOopSettings.setRutrackerCatalogOop(this, "1");
            } else {
                data.put("oop", "0");
                RutrackerCatalogOopSettings.setRutrackerCatalogOop(this, "0");
            }
            RutrackerCatalogNameSettings.setRutrackerCatalogNm(this, FiltersHeader.getText().toString());
            // The query text is appended percent-encoded in UTF-8, so "&", "#" or "=" in it stay text.
            preQuery = preQuery + "&nm=" + Uri.encode(searchQuery);
            data.put("nm", searchQuery);
            String pn = "";
            // Joins ticked positions, e.g. [1,2] gives "1,2"; with none ticked pn stays empty.
            for (Integer num : selectedFilters) {
                pn += "," + num;
            }
            if (pn.startsWith(",")) {
                pn = pn.substring(1);
            }
            RutrackerCatalogFs.setRutrackerCatalogFs(this, pn);
            // The map holds the same values as the query string, but with nm unencoded, and passes
            // them to the history store along with the header text and pn.
            TorrentHistory.saveTorrent(data.get("nm"), FiltersHeader.getText().toString(), data.get("f"), data.get("o"), data.get("oop"), data.get("s"), pn);

            RutrackerCatalogRfSettings.setRutrackerCatalogRf(Torrents.this, RememberParamsBox.isChecked());
            Intent intent = new Intent(this, TRutracker.class);
            // The built parameter string and the raw query go to TRutracker as extras "0x1" and
            // "0x2".
            intent.putExtra("0x1", preQuery).putExtra("0x2", searchQuery);
            startActivity(intent);
            // History is redrawn so the search just saved appears and historyItems matches the row
            // tags again.
            renderHistory();
        } else {
            Toast.makeText(this, getResources().getString(R.string.type_text_to_search), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                ArrayList<String> resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String spokenText = resultList.get(0);
                searchQuery = spokenText;
                SearchView.setText(spokenText);
                hideKeyboard();
            } catch (Exception e) {
                Log.e("PELLATO/RECOGNITIONERROR", e.getMessage() + " / ");
            }
        }

    }

    /**
     * Removes the history entry keyed by the query that on_torrent_history_item_clck stored on
     * this button's tag, hides the button and resets the form. Unlike on_reset_torrent_click, it
     * leaves filter as it is. Finally it redraws the history list.
     */
    public void on_remove_torrent(View view) {
        TorrentHistory.removeTorrent(view.getTag().toString());
        view.setVisibility(View.GONE);
        SearchView.setText("");
        FiltersHeader.setText(R.string.rutracker_catalog_all_cats);
        selectedFilters = new Integer[0];
        sortingSpinner.setSelection(0);
        OpenedItemsBox.setChecked(false);
        (sortRadioSecond).setChecked(true);
        ScrollView.scrollTo(0, 0);
        showKeyboard();
        renderHistory();
    }
}
