/*
 * Shows and edits the second settings page. The page covers grid column counts entered as text,
 * poster and content switches, the list type, the start action, the side menu's enabled tabs and
 * default tab, and two catalog source choices. Each widget writes into a static preferences helper
 * when it changes and is loaded from that helper in onCreate. The enabled side menu tabs are kept
 * in LeftMenuSettings as a comma-joined path string: the multi-choice dialog rewrites that string,
 * and updateLeftMenuText turns it back into display names. Changing a catalog source or saving the
 * side menu relaunches the app and ends the process, so the new setting applies from a fresh
 * start.
 */
package net.pellato.Views.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.ads5.AdManager;
import app.settings.AdultContentPrefs;
import app.settings.AppCatalogPrefs;
import app.settings.AutoSetCheckedPrefs;
import app.settings.BetaSourceSettings;
import app.settings.CamripSkipPrefs;
import app.settings.DisableImagesPrefs;
import app.settings.FxCataloguePrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.LeftMenuSettings;
import app.settings.ListType;
import app.settings.NotificationsEnabledPrefs;
import app.settings.OnAppStartPrefs;
import app.settings.RatingPosterPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.SearchHistoryPrefs;
import app.settings.ShowQualityInPosterPrefs;
import app.settings.TopbarItemPrefs;
import app.settings.AppThemePrefs;

import com.google.android.material.textfield.TextInputEditText;
import com.pellato.filmix.Views.Others.FilterSettings;
import com.pellato.global.views.BlackList;

import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import ru.dalsanix.khd.app.R;

public class settings_2 extends AppCompatActivity {

    /**
     * An empty landscape field is stored as 0, and onCreate shows a stored 0 as an empty field
     * rather than "0".
     */
    public TextInputEditText landscapeGridColumnsInput;
    public TextInputEditText portraitGridColumnsInput;
    /**
     * Lets the anonymous dialog callbacks refresh the summary through the activity instance that
     * opened the dialog.
     */
    public static void refreshLeftMenu(settings_2 activity) {
        activity.updateLeftMenuText();
    }

    /**
     * Builds the summary from two parallel arrays, names and paths, so they must keep the same
     * order and there must be at least as many names as paths. Example: if only the second and
     * fourth paths are enabled, the loop builds ", B, D", the leading comma is dropped to give "
     * B, D", and trim leaves "B, D".
     */
    public final void updateLeftMenuText() {
        TextView left_menu_items_textview = findViewById(R.id.left_menu_items);

        String[] menu_items_names = getResources().getStringArray(R.array.filmix_topbar_items);
        String[] menu_items_names_path = getResources().getStringArray(R.array.filmix_topbar_items_path);
        String selected_items = "";

        for(int i = 0; i < menu_items_names_path.length; i++) {
            String menu_item_path = menu_items_names_path[i];
            String menu_item_name = menu_items_names[i];
            if(LeftMenuSettings.containsMenuItem(settings_2.this, menu_item_path)) {
                selected_items += ", " + menu_item_name;
            }
        }

        if(selected_items.startsWith(",")) {
            selected_items = selected_items.substring(1);
        }
        selected_items = selected_items.trim();
        left_menu_items_textview.setText(selected_items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Same theme selection as settings_1, done before super.onCreate so the inflated views use
        // it.
        if(AppThemePrefs.getTheme(settings_2.this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if(AppThemePrefs.getTheme(settings_2.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if(AppThemePrefs.getTheme(settings_2.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(getResources().getStringArray(R.array.settings_list)[1]);
        setTitle(R.string.settings);


        portraitGridColumnsInput = ((TextInputEditText)findViewById(R.id.settings_portrait_grid_columns));
        portraitGridColumnsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saves on every keystroke. parseInt accepts only decimal int text, so "3" stores
                // 3, a value beyond the int range throws NumberFormatException, and clearing the
                // field stores 0.
                if(s.length() > 0) {
                    GridColumnsPrefs.setGridColumns(settings_2.this, Integer.parseInt(s.toString()));
                } else {
                    GridColumnsPrefs.setGridColumns(settings_2.this, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        int gridColumns = GridColumnsPrefs.getGridColumns(settings_2.this);

        // The watcher is already attached, so this setText also fires it and writes the loaded
        // value back unchanged; for example, a stored 0 becomes an empty field, which stores 0
        // again.
        if(gridColumns == 0) {
            portraitGridColumnsInput.setText("");
        } else {
            portraitGridColumnsInput.setText(Integer.toString(gridColumns));
        }

        landscapeGridColumnsInput = ((TextInputEditText)findViewById(R.id.settings_landscape_grid_columns));
        landscapeGridColumnsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0) {
                    GridColumnsLandPrefs.setGridColumnsLand(settings_2.this, Integer.parseInt(s.toString()));
                } else {
                    GridColumnsLandPrefs.setGridColumnsLand(settings_2.this, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The landscape count follows the same rule: 0 stands for an empty field, and loading it
        // writes the value back through the watcher.
        int landColumns = GridColumnsLandPrefs.getGridColumnsLand(settings_2.this);

        if(landColumns == 0) {
            landscapeGridColumnsInput.setText("");
        } else {
            landscapeGridColumnsInput.setText(Integer.toString(landColumns));
        }

        SwitchCompat show_quality = findViewById(R.id.disable_quality);
        show_quality.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShowQualityInPosterPrefs.setShowQualityInPoster(settings_2.this, isChecked);
            }
        });
        show_quality.setChecked(ShowQualityInPosterPrefs.getShowQualityInPoster(this));

        SwitchCompat rating = findViewById(R.id.disable_rating_switch);
        rating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RatingPosterPrefs.setShowRatingInPoster(settings_2.this, isChecked);
            }
        });
        rating.setChecked(RatingPosterPrefs.getShowRatingInPoster(this));


        SwitchCompat set_check_viewed = findViewById(R.id.set_check_viewed);
        set_check_viewed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                AutoSetCheckedPrefs.setAutoSetChecked(settings_2.this, isChecked);
            }
        });
        set_check_viewed.setChecked(AutoSetCheckedPrefs.getAutoSetChecked(this));

        SwitchCompat beta_search_btn = findViewById(R.id.beta_search_btn);
        beta_search_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                BetaSourceSettings.setBetaSourceSearch(settings_2.this, isChecked);
            }
        });
        beta_search_btn.setChecked(BetaSourceSettings.getBetaSourceSearch(this));

        SwitchCompat new_camrip_button = findViewById(R.id.new_camrip_button);
        new_camrip_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                CamripSkipPrefs.setSkipCamrip(settings_2.this, isChecked);
            }
        });
        new_camrip_button.setChecked(CamripSkipPrefs.getSkipCamrip(this));


        SwitchCompat disable_images_btn = findViewById(R.id.disable_images_btn);
        disable_images_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                DisableImagesPrefs.setDisableImages(settings_2.this, isChecked);
                // The listener is attached before setChecked, so loading a stored true also runs
                // it and shows this restart notice once when the page opens.
                Toast.makeText(settings_2.this, R.string.changes_work_after_restart, Toast.LENGTH_SHORT).show();
            }
        });
        disable_images_btn.setChecked(DisableImagesPrefs.getDisableImages(this));


        SwitchCompat adultContent = findViewById(R.id.content_for_18);
        adultContent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                AdultContentPrefs.setAdultContent(settings_2.this, isChecked);
            }
        });
        adultContent.setChecked(AdultContentPrefs.getAdultContent(this));

        SwitchCompat searchHistory = findViewById(R.id.search_history_setter);
        searchHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SearchHistoryPrefs.setSearchHistoryState(settings_2.this, isChecked);
            }
        });
        searchHistory.setChecked(SearchHistoryPrefs.getSearchHistoryState(this));

        SwitchCompat notifications = findViewById(R.id.notifications_toggle);
        notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationsEnabledPrefs.setNotificationsEnabled(settings_2.this, isChecked);
            }
        });
        notifications.setChecked(NotificationsEnabledPrefs.getNotificationsEnabled(this));

        Spinner listItemsCountSetting = findViewById(R.id.new_list_items_type_setting);
        listItemsCountSetting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Stores the label string, not the position. The switch below maps only the two
                // known labels back to positions 0 and 1, so the array's first two entries must be
                // exactly those strings.
                String[] items_list_count = getResources().getStringArray(R.array.new_items_list_types_array);
                String listType = items_list_count[arg2];
                ListType.setListType(settings_2.this, listType);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        // An unrecognised stored label leaves the default position; the first layout callback then
        // stores the label of entry 0.
        switch (ListType.getListType(this)) {
            case "Список": { listItemsCountSetting.setSelection(0); break; }
            case "Сетка": { listItemsCountSetting.setSelection(1); break; }
        }

        Spinner actionAfterStart = findViewById(R.id.on_start_actions);
        actionAfterStart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Stores the label of the chosen start action; the switch below maps five known
                // labels back to positions 0 through 4 of on_start_actions.
                String[] items_list_count = getResources().getStringArray(R.array.on_start_actions);
                String onStartAction = items_list_count[arg2];
                OnAppStartPrefs.setOnAppStart(settings_2.this, onStartAction);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        switch (OnAppStartPrefs.getOnAppStart(this)) {
            case "Главную страницу": { actionAfterStart.setSelection(0); break; }
            case "Моих закладок": { actionAfterStart.setSelection(1); break; }
            case "Историю просмотров": { actionAfterStart.setSelection(2); break; }
            case "Торренты": { actionAfterStart.setSelection(3); break; }
            case "Последний фильм": { actionAfterStart.setSelection(4); break; }
        }



        String leftMenu = LeftMenuSettings.getLeftMenuItems(settings_2.this);
        // The stored menu string begins with a comma because the dialog below joins each path as
        // "," plus the path, so that comma is removed before splitting.
        if(leftMenu.startsWith(",")) {
            leftMenu = leftMenu.substring(1);
        }
        String[] leftMenuData = leftMenu.split(",");
        // This adapter is never attached to listTopbarItemSetting, so the spinner shows entries
        // from its layout. The listener and the selection below both index the full paths array.
        final ArrayAdapter<String> defaultTopbarItemAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, leftMenuData);
        defaultTopbarItemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner listTopbarItemSetting = findViewById(R.id.new_topbar_items_settings);
        listTopbarItemSetting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String[] items_list_count = getResources().getStringArray(R.array.filmix_topbar_items_path);
                // Stores the path at the selected position of the full paths array, so the
                // spinner's entries must follow that array's order.
                String topbarItemPath = items_list_count[arg2];
                TopbarItemPrefs.setDefaultTopbarItem(settings_2.this, topbarItemPath);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        // The saved default item is preselected only while it is still among the enabled menu
        // items. Its position is looked up in the full paths array.
        if(LeftMenuSettings.containsMenuItem(settings_2.this, TopbarItemPrefs.getDefaultTopbarItem(settings_2.this))) {
            String defaultItem = TopbarItemPrefs.getDefaultTopbarItem(settings_2.this);
            String[] topbarPaths = getResources().getStringArray(R.array.filmix_topbar_items_path);
            // The loop does not stop at the first match, so if a path appears twice, the last
            // matching position is the one selected.
            for(int i = 0; topbarPaths.length > i; i++) {
                if(defaultItem.equals(topbarPaths[i])) {
                    listTopbarItemSetting.setSelection(i);
                }
            }
        }

        SwitchCompat save_trans_season = findViewById(R.id.remember_trans_season);
        save_trans_season.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveShowDataPositionsPrefs.setSaveShowDataPositions(settings_2.this, isChecked);
            }
        });
        save_trans_season.setChecked(SaveShowDataPositionsPrefs.getSaveShowDataPositions(this));

        // A one-element array lets the anonymous listener change a flag of the enclosing method,
        // because captured locals must be effectively final. The first callback, delivered for the
        // loaded position, is skipped; every later one saves the position and restarts.
        final boolean[] catalogIgnoreFirst = {false};
        Spinner fx_catalog_settings = findViewById(R.id.fx_catalog_source);
        fx_catalog_settings.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(catalogIgnoreFirst[0]) {
                    FxCataloguePrefs.setFxCatalogue(settings_2.this, position);
                    Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(launchIntent);
                    finish();
                    System.exit(0);
                } else {
                    catalogIgnoreFirst[0] = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Set after the listener is attached; the callback for this loaded position is the one the
        // flag skips.
        fx_catalog_settings.setSelection(FxCataloguePrefs.getFxCatalogue(settings_2.this));

        final boolean[] catalogIgnoreFirstRezka = {false};
        Spinner rezkaCatalogSetting = findViewById(R.id.rezka_catalog_settings);
        rezkaCatalogSetting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
                // Maps the spinner position to a stored catalog value: position 0 stores 0 and any
                // other position stores 2. For example, picking position 1 stores 2 and restarts
                // the app.
                if(catalogIgnoreFirstRezka[0]) {
                    if(arg2 == 0) {
                        AppCatalogPrefs.setAppCatalog(settings_2.this, 0);
                    } else {
                        AppCatalogPrefs.setAppCatalog(settings_2.this, 2);
                    }
                    Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(launchIntent);
                    finish();
                    System.exit(0);
                } else {
                    catalogIgnoreFirstRezka[0] = true;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        // Stored values 0 and 3 both show position 0 and stored 2 shows position 1. Any other
        // value leaves the spinner at its default position, and that first callback is skipped.
        if((AppCatalogPrefs.getAppCatalog(settings_2.this) == 0) || (AppCatalogPrefs.getAppCatalog(settings_2.this) == 3)) {
            rezkaCatalogSetting.setSelection(0);
        } else if(AppCatalogPrefs.getAppCatalog(settings_2.this) == 2) {
            rezkaCatalogSetting.setSelection(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadBannerAd(settings_2.this);
        // Refreshes the menu summary on every start, so it is current after returning from another
        // screen and not only after the dialog.
        updateLeftMenuText();
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void on_black_list(View view) {
        // Opens the BlackList screen on top of this page; coming back runs onStart again.
        Intent intent = new Intent(settings_2.this, BlackList.class);
        startActivity(intent);
    }

    public void on_filters_clicked(View view) {
        // Opens the FilterSettings screen on top of this page.
        Intent intent = new Intent(settings_2.this, FilterSettings.class);
        startActivity(intent);
    }

    /**
     * Shows every menu tab in a multi-choice dialog and preselects those whose paths
     * LeftMenuSettings contains. Each tick change rewrites the stored string immediately, and Save
     * makes sure at least one tab remains before restarting. Because cancelable is false, the
     * dialog closes only through its button.
     */
    public void on_left_menu_settings_clicked(View view) {
        final String[] summaries = getResources().getStringArray(R.array.filmix_topbar_items);
        final String[] pathes = getResources().getStringArray(R.array.filmix_topbar_items_path);
        // Starts as an empty array, so if building the selection throws, the dialog still gets a
        // valid empty preselection.
        Integer[] selected_indicies = new Integer[0];

        List<Integer> tmp_selected_indicies = new ArrayList<>();
        try {
            for(int i = 0; i < pathes.length; i++) {
                if(LeftMenuSettings.containsMenuItem(settings_2.this, pathes[i])) {
                    tmp_selected_indicies.add(i);
                }
            }

            selected_indicies = new Integer[tmp_selected_indicies.size()];
            selected_indicies = tmp_selected_indicies.toArray(selected_indicies);
        } catch (Exception ex) {
            Log.e("SELECTED_INDICIES", ex.getMessage() + " | ");
        }


        new MaterialDialog.Builder(this)
                .title("Вкладки бокового меню")
                .items(summaries)
                .alwaysCallMultiChoiceCallback()
                .itemsCallbackMultiChoice(selected_indicies, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // Rebuilds the string from the checked indices; for example, ticks at 0
                        // and 2 give "," + pathes[0] + "," + pathes[2]. An empty selection writes
                        // nothing, so the stored string keeps the last non-empty set.
                        if (which.length > 0) {
                            String values = "";
                            for (int index : which) {
                                values += ","+pathes[index];
                            }
                            LeftMenuSettings.setLeftMenuItems(settings_2.this, values);
                            refreshLeftMenu(settings_2.this);
                        }
                        // Returning true lets the tick change stand in the dialog.
                        return true;
                    }
                })
                .cancelable(false)
                .positiveText(R.string.subscriptions_dialog_save_btn)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The non-short-circuit | runs all ten lookups, so pathes needs at least
                        // ten entries or this throws ArrayIndexOutOfBoundsException.
                        if(!(LeftMenuSettings.containsMenuItem(settings_2.this, pathes[0]) |
                                LeftMenuSettings.containsMenuItem(settings_2.this, pathes[1]) |
                                LeftMenuSettings.containsMenuItem(settings_2.this, pathes[2]) |
                                LeftMenuSettings.containsMenuItem(settings_2.this, pathes[3]) |
                                LeftMenuSettings.containsMenuItem(settings_2.this, pathes[4]) |
                                LeftMenuSettings.containsMenuItem(settings_2.this, pathes[5]) |
                                LeftMenuSettings.containsMenuItem(settings_2.this, pathes[6]) |
                                LeftMenuSettings.containsMenuItem(settings_2.this, pathes[7]) |
                                LeftMenuSettings.containsMenuItem(settings_2.this, pathes[8]) |
                                LeftMenuSettings.containsMenuItem(settings_2.this, pathes[9]))) {
                            Toast.makeText(settings_2.this, getString(R.string.dont_disable_all_items), Toast.LENGTH_SHORT).show();

                            // no item is left enabled, so re-enable "news"
                            String values = LeftMenuSettings.getLeftMenuItems(settings_2.this);
                            values += ",news";
                            LeftMenuSettings.setLeftMenuItems(settings_2.this, values);
                            refreshLeftMenu(settings_2.this);
                        }

                        // The restart runs whether or not the fallback was added, so the app
                        // starts again from its launch activity with the saved menu string.
                        Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(launchIntent);
                        finish();
                        System.exit(0);
                    }
                })
                .show();

    }
}
