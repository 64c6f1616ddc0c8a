/*
 * Shows the advanced filter settings screen and keeps two stored settings in step with the UI. A
 * switch reads and writes the FxRatingFilterSettings flag. A multi-choice dialog edits the
 * comma-separated list of enabled rip types in RipsPrefs, saving after every tap rather than on
 * OK. The text view showing that list is refreshed in onStart and after each change in the dialog.
 */
package com.pellato.filmix.Views.Others;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.pellato.global.frameworks.App;

import app.settings.AppThemePrefs;
import app.settings.RipsPrefs;
import app.settings.FxRatingFilterSettings;

import ru.dalsanix.khd.app.R;

public class FilterSettings extends AppCompatActivity {

    /**
     * Bound in onCreate; its listener writes every change straight to FxRatingFilterSettings.
     */
    public SwitchMaterial fxRatingSwitch;
    /**
     * Shows the raw stored rip list and is set from RipsPrefs in onStart and by the dialog's click
     * handler.
     */
    public TextView ripsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView so the inflated
        // views use it; if the stored name matches none of the three checks, the activity keeps
        // its default theme.
        if (AppThemePrefs.getTheme(FilterSettings.this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(FilterSettings.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(FilterSettings.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_settings);
        setTitle(R.string.settings);
        getSupportActionBar().setSubtitle(getString(R.string.adv_filters));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ripsView = findViewById(R.id.enabled_rips);
        fxRatingSwitch = findViewById(R.id.filter_by_fx_rating);
        // The listener is attached before the stored value is restored, so when the stored flag is
        // true, setChecked fires it and writes the same value back.
        fxRatingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                FxRatingFilterSettings.setFilterByFxRating(App.getPellatoContext(), b);
            }
        });
        fxRatingSwitch.setChecked(FxRatingFilterSettings.getFilterByFxRating(App.getPellatoContext()));
    }

    @Override
    public void onStart() {
        // This runs each time the screen becomes visible again, so the label picks up list changes
        // made elsewhere.
        String rips = RipsPrefs.getRips(FilterSettings.this);
        ripsView.setText(rips);
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp () {
        // Called when the up button is pressed; closes this screen.
        finish();
        return super.onSupportNavigateUp();
    }

    public void on_rip_clicked(View view) {
        // The order of this array fixes the indices shared by ripSwitches and the dialog's which
        // argument; the boolean array is sized 9 to match these nine names.
        final String[] ripNames = "WEB-DLRIP,WEBRIP,HDTVRIP,TS,SATRIP,BDRIP,CAM,4K UHD,DVDRIP".split(",");
        boolean[] ripSwitches = new boolean[9];
        // Enabled rips are stored as a comma-separated list
        String rips = RipsPrefs.getRips(FilterSettings.this);
        for (int i = 0; i < ripNames.length; i++) {
            // A name counts as enabled when it appears anywhere in the stored string, so a stored
            // "TS,CAM" pre-checks TS and CAM.
            ripSwitches[i] = rips.contains(ripNames[i]);
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
            .setMultiChoiceItems(ripNames, ripSwitches, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    String currentRip = ripNames[which];
                    if (isChecked) {
                        // The chosen name is prepended after any leading comma is trimmed off, so
                        // a stored "CAM" with TS checked becomes "TS,CAM".
                        String newRips = RipsPrefs.getRips(App.getPellatoContext()).trim();
                        if (newRips.startsWith(",")) newRips = newRips.substring(1).trim();
                        RipsPrefs.setRips(
                                App.getPellatoContext(),
                                String.format("%s,%s", currentRip, newRips)
                        );
                    } else {
                        String oldRips = RipsPrefs.getRips(App.getPellatoContext());
                        // The name is removed together with its separating comma, trying ",NAME"
                        // first and then "NAME,": unchecking CAM in "TS,CAM" leaves "TS".
                        String newRips = oldRips.replace(
                                String.format(",%s", currentRip),
                                ""
                        ).replace(String.format("%s,", currentRip), "");
                        RipsPrefs.setRips(App.getPellatoContext(), newRips);
                    }
                    ripsView.setText(RipsPrefs.getRips(App.getPellatoContext()));
                }
            }).setTitle(R.string.filter_by_rips).setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {}});
            dialog.show();
    }
}
