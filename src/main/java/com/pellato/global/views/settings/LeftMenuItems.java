/*
 * Lets the user choose which left-menu entries are shown, with one switch per entry. onCreate
 * builds the switches from two parallel string arrays: display names and the paths used as
 * settings keys. Each switch's tag holds its path, and its checked state comes from
 * LeftMenuSettings. on_left_menu_click saves a toggle, then re-enables it if no entry among the
 * first ten paths is left enabled.
 */
package com.pellato.global.views.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.settings.AppThemePrefs;
import app.settings.LeftMenuSettings;

import ru.dalsanix.khd.app.R;

public class LeftMenuItems extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to take effect; theme
        // names matching neither branch keep the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            this.setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark") || AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            this.setTheme(R.style.AppDarkTheme_actionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_menu_items);
        this.setTitle(R.string.settings);

        this.getSupportActionBar().setTitle(R.string.left_menu);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String[] ids = this.getResources().getStringArray(R.array.filmix_topbar_items);
        String[] ids_p = this.getResources().getStringArray(R.array.filmix_topbar_items_path);


        LinearLayout ll = this.findViewById(R.id.left_menu_items_list);
        ll.removeAllViews();
        try {
            // ids and ids_p are paired by index, so the path array needs at least as many entries
            // as the name array. A failure is logged, and rows already added stay in the list.
            for (int i = 0; i < ids.length; i++) {
                View tview = this.getLayoutInflater().inflate(R.layout.fragment_left_menu_settigns, null);
                SwitchCompat sw = tview.findViewById(R.id.left_menu_items_switch);

                sw.setText(ids[i]);
                sw.setTag(ids_p[i]);
                sw.setChecked(LeftMenuSettings.containsMenuItem(this, ids_p[i]));

                ll.addView(tview);
            }
        } catch (Exception ex) {
            Log.e("UPDATE_TOR_HIS", ex.getMessage() + " | ");
        }
    }

    public void on_left_menu_click(View view) {

        // The cast expects the clicked view to be one of the switches built in onCreate; its tag
        // holds the settings path.
        SwitchCompat sw = (SwitchCompat) view;
        String k = sw.getTag().toString();

        // The new state is saved before the check below, so the check sees the list after this
        // toggle.
        LeftMenuSettings.setMenuItemEnabled(this, k, sw.isChecked());

        String[] ids_p = this.getResources().getStringArray(R.array.filmix_topbar_items_path);
        // The single | evaluates all ten lookups, and the result is true when any of them is
        // enabled. Exactly indices 0–9 are read, so the path array needs at least ten entries.
        boolean allTrue = LeftMenuSettings.containsMenuItem(this, ids_p[0]) |
                LeftMenuSettings.containsMenuItem(this, ids_p[1]) |
                LeftMenuSettings.containsMenuItem(this, ids_p[2]) |
                LeftMenuSettings.containsMenuItem(this, ids_p[3]) |
                LeftMenuSettings.containsMenuItem(this, ids_p[4]) |
                LeftMenuSettings.containsMenuItem(this, ids_p[5]) |
                LeftMenuSettings.containsMenuItem(this, ids_p[6]) |
                LeftMenuSettings.containsMenuItem(this, ids_p[7]) |
                LeftMenuSettings.containsMenuItem(this, ids_p[8]) |
                LeftMenuSettings.containsMenuItem(this, ids_p[9]);

        // At least one menu item must stay enabled
        if (!allTrue) {
            Toast.makeText(this, getString(R.string.dont_disable_all_items), Toast.LENGTH_SHORT).show();
            // Turning the switch back on and saving it again undoes the disable that was just
            // stored.
            sw.setChecked(true);
            LeftMenuSettings.setMenuItemEnabled(this, k, sw.isChecked());
        }
    }
}
