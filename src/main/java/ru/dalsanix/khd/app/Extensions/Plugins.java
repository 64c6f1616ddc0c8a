/*
 * Shows a screen listing the available plugins, with a placeholder when there are none. On create
 * it applies the saved theme and builds the name list, which gets one entry only when torrent
 * search is enabled. It then shows either the list or the placeholder, and shows the floating
 * button only when search is enabled. The button opens a dialog of plugin choices read from a
 * string array resource. On return from another activity, the list and button state are rebuilt
 * with the same check.
 */
package ru.dalsanix.khd.app.Extensions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.TorrentSearchLauncher;

import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.R;

public class Plugins extends AppCompatActivity {
    public ListView pluginsList;
    public RelativeLayout emptyView;
    public FloatingActionButton floatingActionButton;
    public java.util.ArrayList<String> pluginNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Apply the theme chosen in settings before the views are inflated
        if (AppThemePrefs.getTheme(this).contains("White"))
            setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            setTheme(R.style.AppBlackTheme_actionBar);

        // A saved theme matching none of the three checks leaves the activity's default theme in
        // place; "Dark" matches anywhere in the string, while "Black" must equal the whole string,
        // ignoring case.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugins);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.plugins);

        // The list is created fresh on each onCreate, so recreating the activity starts from zero
        // entries instead of adding to old ones.
        pluginNames = new java.util.ArrayList<String>();
        emptyView = (RelativeLayout) findViewById(R.id.plugins_empty);
        pluginsList = (ListView) findViewById(R.id.plugins_list_view);
        pluginsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        AdManager.loadBannerAd(this);
        if(TorrentSearchLauncher.isSearchEnabled(this)) {
            pluginNames.add(getString(R.string.plugin_mw));
        }

        // The size here is 0 or 1: with search enabled the list shows one row and the placeholder
        // is hidden; with it disabled no adapter is set and only the placeholder is shown.
        if (pluginNames.size() > 0) {

            ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1,pluginNames);
            emptyView.setVisibility(View.GONE);
            pluginsList.setAdapter(adapter);
        } else
            emptyView.setVisibility(View.VISIBLE);

        // The button uses the same search check as the list, so it is visible exactly when the
        // list holds its single entry.
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        if(TorrentSearchLauncher.isSearchEnabled(this)) {
            floatingActionButton.show();
        } else {
            floatingActionButton.hide();
        }

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plugins.this is used because plain this inside the anonymous listener refers to
                // the listener, not to the activity the dialog needs as its context.
                new MaterialDialog.Builder(Plugins.this)
                        .title(R.string.plugins_add_dialog_title)
                        .items(R.array.plugins)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            }
                        })
                        .show();
            }
        });

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the framework the up action was handled after this activity is
        // finished.
        finish();
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This list is local to this method and backs a new adapter; the pluginNames field filled
        // in onCreate keeps its contents.
        java.util.ArrayList<String> pluginNames = new java.util.ArrayList<String>();
        if(TorrentSearchLauncher.isSearchEnabled(this)) {
            pluginNames.add(getString(R.string.plugin_mw));
        }

        if (pluginNames.size() > 0) {
            ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1,pluginNames);
            emptyView.setVisibility(View.GONE);
            pluginsList.setAdapter(adapter);
        } else
            emptyView.setVisibility(View.VISIBLE);

        // The button is shown or hidden again here so its state follows any change to the search
        // setting made while away.
        if(TorrentSearchLauncher.isSearchEnabled(this)) {
            floatingActionButton.show();
        } else {
            floatingActionButton.hide();
        }

    }


}
