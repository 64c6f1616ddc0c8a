/*
 * Shows the entries stored in BlacklistDatabase as a two-line list of title and catalog label, and
 * lets the user remove them. An entry can be removed by tapping it and confirming, several can be
 * removed through the modal multi-choice action mode, and the options menu clears them all. The
 * favorites array, the rows of the adapter and the positions recorded in the static
 * selectedPositions all share one order. The positions therefore index straight into favorites.
 * Every removal ends in loadFavorites, which re-reads the database and rebuilds the adapter, and
 * onStart calls it as well.
 */
package com.pellato.global.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.BlacklistDatabase;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import org.json.JSONException;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class BlackList extends AppCompatActivity {
    /**
     * Static, so the counts are shared by every instance; totalCount is the number of rows last
     * loaded and is the denominator in the action-mode title.
     */
    public static Integer totalCount = 0;
    /**
     * Counts the rows checked in the current action mode; it is reset to 0 when a mode is created
     * and moves by one per check change.
     */
    public static Integer checkedCount = 0;
    public ListView fListView;
    public RelativeLayout emptyBox;

    public static Integer getTotalCount() {
        return totalCount;
    }

    public static Integer getCheckedCount() {
        return checkedCount;
    }

    public static Integer setCheckedCount(Integer num) {
        checkedCount = num;
        return checkedCount;
    }

    public static void refreshList(BlackList self) {
        self.loadFavorites();
    }

    public static void removeSelected(BlackList self) {
        self.removeSelectedItems();
    }

    /**
     * Raw JSON strings from BlacklistDatabase.getAll(), each with at least "id" and "title", in
     * the same order as the list rows.
     */
    public String[] favorites;

    public final void removeSelectedItems() {
        // The confirmation text is formatted with checkedCount, so with three rows checked it
        // reports three items.
        new MaterialDialog.Builder(this)
                .title(R.string.multi_remove_items)
                .content(String.format(getString(R.string.multi_remove_items_text), checkedCount))
                .negativeText(R.string.mw_cancel)
                .positiveText(R.string.remove)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        try {
                            // Positions index into favorites, which is not reloaded until after
                            // the loop, so each index still points at the row the user checked;
                            // every item is removed by its "id".
                            for (int i = 0; i < getSelectedPositions().size(); i++) {

                                JSONObject item = new JSONObject(getFavorites(BlackList.this)[(Integer) getSelectedPositions().get(i)]);
                                BlacklistDatabase.remove(item.getString("id"));

                            }
                            // Any exception, such as bad JSON, stops the remaining removals and
                            // skips this refresh.
                            refreshList(BlackList.this);
                        } catch (Exception ignored) {
                        }
                    }
                }).show();
    }

    public static String[] getFavorites(BlackList self) {
        return self.favorites;
    }

    /**
     * Reset only in onCreate and in onCreateActionMode, so it still holds the checked positions
     * when the removal dialog's callback runs after the mode is finished.
     */
    public static ArrayList<Integer> selectedPositions;

    public static ArrayList setSelectedPositions(ArrayList list) {
        selectedPositions = list;
        return selectedPositions;
    }

    public static ArrayList getSelectedPositions() {
        return selectedPositions;
    }

    public final void loadFavorites() {
        this.favorites = BlacklistDatabase.getAll();
        // A null result (an empty table, as after the last removal) clears the list; it and an
        // empty array both end with the empty box shown; totalCount is only updated when the
        // result is non-null.
        if (this.favorites != null) {
            totalCount = this.favorites.length;
            getSupportActionBar().setSubtitle(String.format(getString(R.string.favs_count), totalCount));
            try {
                // A non-null but empty array skips the adapter rebuild and just shows the empty
                // box.
                if (this.favorites.length > 0) {
                    List data = new ArrayList();
                    for (String favsData : favorites) {
                        JSONObject item = new JSONObject(favsData);
                        String cat;
                        // The catalog label comes from the id prefix and is case-sensitive: "f123"
                        // gives Filmix, "r45" gives Rezka, anything else, for example "k7", gives
                        // Other.
                        if (item.getString("id").startsWith("f"))
                            cat = "Filmix";
                        else
                            cat = item.getString("id").startsWith("r") ? "Rezka" : "Other";
                        Map<String, String> datum = new HashMap<>(2);
                        datum.put("title", item.getString("title"));
                        datum.put("catalog", cat);
                        data.add(datum);
                    }
                    SimpleAdapter adapter = new SimpleAdapter(
                            this, data, android.R.layout.simple_list_item_2,
                            new String[]{"title", "catalog"}, new int[]{android.R.id.text1, android.R.id.text2}
                    );
                    fListView.setAdapter(adapter);
                    emptyBox.setVisibility(View.GONE);
                } else {
                    emptyBox.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            fListView.setAdapter(null);
            getSupportActionBar().setSubtitle(String.format(getString(R.string.favs_count), 0));
            emptyBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate to take effect; "White" and "Dark" match
        // anywhere in the value, for example "DarkBlue" picks the dark theme, while "Black" must
        // match the whole value in any case; any other value keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        setTitle(R.string.blacl_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initial load so taps have data; onStart reloads it anyway and also builds the adapter.
        this.favorites = BlacklistDatabase.getAll();

        selectedPositions = new ArrayList<Integer>();
        fListView = findViewById(R.id.bl_list_view);
        // Long-pressing a row starts a contextual action mode in which further taps toggle rows
        // instead of firing the item click listener.
        fListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        fListView.setItemsCanFocus(true);
        fListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode actionMode, int i, long id, boolean checked) {
                if (checked) {
                    getSelectedPositions().add(i);
                    Integer now = BlackList.getCheckedCount();
                    BlackList.setCheckedCount(now + 1);
                } else {
                    // indexOf returns an int, so this calls remove(int) and drops the entry at
                    // that index rather than removing by value.
                    getSelectedPositions().remove(getSelectedPositions().indexOf(i));
                    Integer now = BlackList.getCheckedCount();
                    BlackList.setCheckedCount(now - 1);
                }
                // For example, with 2 of 5 rows checked the mode title reads "2/5".
                actionMode.setTitle(String.format("%d/%d", getCheckedCount(), BlackList.getTotalCount()));
            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                BlackList.setCheckedCount(0);
                BlackList.setSelectedPositions(new ArrayList<Integer>());
                android.view.MenuInflater inflater = actionMode.getMenuInflater();
                inflater.inflate(R.menu.favs_menu, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.selected_favs_remove:
                        removeSelected(BlackList.this);
                        // Finishing the mode right after showing the dialog leaves the dialog to
                        // do the removal when confirmed.
                        actionMode.finish();
                        return true;
                    default:
                        return false;
                }
            }
        });
        fListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // favorites shares the adapter's order, so the tapped position maps to its
                    // JSON entry.
                    final JSONObject item = new JSONObject(favorites[position]);
                    new AlertDialog.Builder(BlackList.this)
                            .setMessage(String.format("Удалить \"%s\" из чёрного списка?", item.getString("title")))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        BlacklistDatabase.remove(item.getString("id"));
                                        refreshList(BlackList.this);
                                    } catch (JSONException ignored) {
                                    }
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                } catch (Exception unused) {
                }
            }
        });
        // Looked up last, but loadFavorites first runs in onStart, after onCreate, so emptyBox is
        // set by then.
        this.emptyBox = findViewById(R.id.bl_emptybox);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filmix_favs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favs_clear) {
            // The "yes" answer is wired to the negative button and "no" to the neutral one, so the
            // clear happens in onNegative.
            new MaterialDialog.Builder(BlackList.this)
                    .content(R.string.clear_all_favs)
                    .negativeText(R.string.yes)
                    .neutralText(R.string.no)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            BlacklistDatabase.clear();
                            refreshList(BlackList.this);
                        }
                    }).show();
        }
        // Reached for every item, including the clear action, so the default handling still runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on each start keeps the list in step with entries added or removed while this
        // screen was in the background.
        loadFavorites();
        AdManager.loadBannerAd(BlackList.this);
    }
}
