/*
 * Shows and edits the first settings page. It picks the saved theme before inflating the layout,
 * then wires each widget so that a user change writes straight to a static preferences helper, and
 * then loads the stored value into that widget. Choosing a different theme saves it, relaunches
 * the app from its launch intent and ends the process, so every screen is rebuilt with the new
 * style. The downloader spinner lists the installed downloaders and stores the package string at
 * the picked position. A banner ad is requested each time the screen starts.
 */
package net.pellato.Views.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.ads5.AdManager;
import app.domain.DownloaderLauncher;
import app.settings.AntizapretPrefs;
import app.settings.AppSearchPrefs;
import app.settings.AppThemePrefs;
import app.settings.CheckDomainOnStartPrefs;
import app.settings.DownloaderServicePrefs;
import app.settings.TextSizePrefs;
import app.settings.UpdatePrefs;

import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.R;

public class settings_1 extends AppCompatActivity {

    /**
     * Stays false until the theme spinner's listener has run once. The first callback is delivered
     * for the initial selection when the spinner is laid out, and it only sets this flag, so
     * loading the saved theme never triggers a restart by itself.
     */
    public boolean themeSpinnerPrimed = false;
    public Spinner downloadersSpinner, themesSpinner;
    public SwitchCompat updaterSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // keep the default style. White and Dark are matched by substring and Black only by
        // case-insensitive equality; any other stored value leaves the activity's default theme.
        if(AppThemePrefs.getTheme(settings_1.this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if(AppThemePrefs.getTheme(settings_1.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if(AppThemePrefs.getTheme(settings_1.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_1);
        setTitle(R.string.settings);
        // Entry 0 of settings_list is the subtitle for this page; settings_2 uses entry 1 of the
        // same array.
        getSupportActionBar().setSubtitle(getResources().getStringArray(R.array.settings_list)[0]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SwitchCompat antizapretBtn = findViewById(R.id.antizapret);
        antizapretBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                AntizapretPrefs.setAntizapretState(settings_1.this, isChecked);
            }
        });
        // The listener is attached before setChecked, so when the stored value is true, loading it
        // fires the listener and writes that same value back.
        antizapretBtn.setChecked(AntizapretPrefs.getAntizapretState(this));

        SwitchCompat checkDomain = findViewById(R.id.check_domain_btn);
        checkDomain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                CheckDomainOnStartPrefs.setCheckDomainOnStart(settings_1.this, isChecked);
            }
        });
        checkDomain.setChecked(CheckDomainOnStartPrefs.getCheckDomainOnStart(this));


        updaterSwitch = findViewById(R.id.new_updater_button);
        if(updaterSwitch != null) {
            updaterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                    UpdatePrefs.setCheckForUpdate(settings_1.this, isChecked);
                }
            });
        }

        updaterSwitch.setChecked(UpdatePrefs.isCheckForUpdate(this));

        themesSpinner = findViewById(R.id.new_s_themes);
        themesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Example: the stored theme is Dark, so setSelection(1) below causes a first
                // callback with position 1 while the flag is still false, and nothing is saved. A
                // later pick of position 2 saves Black and restarts.
                if(themeSpinnerPrimed) {
                    switch (position) {
                        case 0: {
                            AppThemePrefs.setTheme(settings_1.this, "White");
                            new MaterialDialog.Builder(settings_1.this)
                                    .title(R.string.restrart)
                                    .content(R.string.restart_for_set)
                                    .neutralText(R.string.ok_button)
                                    .show();
                            // Relaunches the app. The package's launch intent with NEW_TASK and
                            // CLEAR_TASK starts a fresh task, then finish and System.exit end this
                            // process, so onCreate of each screen reads AppThemePrefs again and
                            // applies the new style.
                            Intent launchIntent = settings_1.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(settings_1.this.getBaseContext().getPackageName());
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            settings_1.this.startActivity(launchIntent);
                            settings_1.this.finish();
                            System.exit(0);
                            break;
                        }
                        case 1: {
                            // Same save-and-restart path as case 0, but storing Dark.
                            AppThemePrefs.setTheme(settings_1.this, "Dark");
                            (new MaterialDialog.Builder(settings_1.this))
                                    .title(R.string.restrart)
                                    .content(R.string.restart_for_set)
                                    .neutralText(R.string.ok_button)
                                    .show();
                            Intent iDark = settings_1.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(settings_1.this.getBaseContext().getPackageName());
                            iDark.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            settings_1.this.startActivity(iDark);
                            settings_1.this.finish();
                            System.exit(0);
                            break;
                        }
                        case 2: {
                            // Same save-and-restart path as case 0, but storing Black.
                            AppThemePrefs.setTheme(settings_1.this, "Black");
                            (new MaterialDialog.Builder(settings_1.this))
                                    .title(R.string.restrart)
                                    .content(R.string.restart_for_set)
                                    .neutralText(R.string.ok_button)
                                    .show();
                            Intent iD = settings_1.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(settings_1.this.getBaseContext().getPackageName());
                            iD.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            settings_1.this.startActivity(iD);
                            settings_1.this.finish();
                            System.exit(0);
                            break;
                        }
                        default:
                            break;
                    }
                }
                themeSpinnerPrimed = true;
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });
        // Maps the stored theme back to a spinner position. This has to run after the listener is
        // attached, so the callback for this position is the one swallowed by themeSpinnerPrimed.
        // Here Black is matched by substring. If no branch matches, the spinner stays at position
        // 0 and that first callback is still swallowed.
        if (AppThemePrefs.getTheme(settings_1.this).contains("White")) {
            themesSpinner.setSelection(0);
        } else if (AppThemePrefs.getTheme(settings_1.this).contains("Dark")) {
            themesSpinner.setSelection(1);
        } else if (AppThemePrefs.getTheme(settings_1.this).contains("Black")) {
            themesSpinner.setSelection(2);
        }

        // The listener below fetches the installed list again and indexes it by position. A
        // position therefore names the right package only while both calls return the downloaders
        // in the same order.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, DownloaderLauncher.getInstalledDownloaders(this));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        downloadersSpinner = findViewById(R.id.new_downloaders);
        downloadersSpinner.setAdapter(adapter);
        // The selection is set before the listener is attached, but the first layout pass still
        // delivers onItemSelected, and that stores the currently selected package again.
        downloadersSpinner.setSelection(DownloaderLauncher.getDownloaderIndex(this));
        downloadersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                List<String> dl = DownloaderLauncher.getInstalledDownloaders(settings_1.this);
                String dnl_package = dl.get(arg2);
                DownloaderServicePrefs.setDownloaderService(settings_1.this, dnl_package);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        Spinner spinner_font_size = findViewById(R.id.setting_text_size);
        // The stored size is truncated to int and mapped to position size minus 12 for sizes 12
        // through 20. For example, 15.5 becomes 15 and selects position 3. A value outside that
        // range leaves the spinner's default position.
        switch ((int) TextSizePrefs.getTextSize(this)) {
            case 12: {spinner_font_size.setSelection(0, true); break;}
            case 13: {spinner_font_size.setSelection(1, true); break;}
            case 14: {spinner_font_size.setSelection(2, true); break;}
            case 15: {spinner_font_size.setSelection(3, true); break;}
            case 16: {spinner_font_size.setSelection(4, true); break;}
            case 17: {spinner_font_size.setSelection(5, true); break;}
            case 18: {spinner_font_size.setSelection(6, true); break;}
            case 19: {spinner_font_size.setSelection(7, true); break;}
            case 20: {spinner_font_size.setSelection(8, true); break;}
        }
        spinner_font_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the size as the text_sizes entry at the same position, so entry i has to
                // hold 12 + i to match the mapping above, and each entry must parse as a float or
                // parseFloat throws NumberFormatException.
                TextSizePrefs.setTextSize(settings_1.this, Float.parseFloat(getResources().getStringArray(R.array.text_sizes) [position]));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SwitchCompat search_key = findViewById(R.id.search_key);
        search_key.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSearchPrefs.setAppSearchBtn(settings_1.this, isChecked);
            }
        });
        search_key.setChecked(AppSearchPrefs.getAppSearchBtn(this));

    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen from another activity requests the
        // banner again.
        AdManager.loadBannerAd(settings_1.this);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation only finishes this activity and returns to whatever launched it; it does
        // not start a parent screen.
        finish();
        return true;
    }
}
