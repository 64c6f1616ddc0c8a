/*
 * Runs the kids-control settings screen. One master switch turns the feature on or off and shows
 * or hides the scroll view that holds the rest of the options. Genre switches and age checkboxes
 * are each tied to their own prefs class, and checking a younger age also checks every older one.
 * Before the screen can be used, onCreate opens a modal PIN dialog: it asks the user to set a
 * four-character PIN if none is stored, or to enter the stored PIN otherwise. Cancelling that
 * dialog finishes the activity. on_pin_change reuses the set-PIN dialog so the stored PIN can be
 * replaced.
 */
package com.pellato.filmix.Views.Others;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.pellato.global.frameworks.App;

import app.settings.KidsTrillerPrefs;
import app.settings.AppThemePrefs;
import app.settings.KidsControlActionPrefs;
import app.settings.KidsControlAge12Prefs;
import app.settings.KidsControlAge16Prefs;
import app.settings.KidsAge18Control;
import app.settings.KidsAge6Control;
import app.settings.KidsAnimeControlSettings;
import app.settings.KidsApplockSettings;
import app.settings.KidsEroControlSettings;
import app.settings.KidsFantasyControlSettings;
import app.settings.KidsHorrorControlSettings;
import app.settings.KidsPinPrefs;
import app.settings.KidsControlStatePrefs;

import ru.dalsanix.khd.app.R;

public class KidsControlSettings extends AppCompatActivity {

    /**
     * Master on/off switch; its state also decides whether kc_scroller, which holds the detailed
     * options, is shown.
     */
    public SwitchCompat kidsControlSwitch;
    public SwitchCompat horrorSwitch;
    public SwitchCompat eroticSwitch;
    public SwitchCompat appLockSwitch;
    public SwitchCompat thrillerSwitch;
    public SwitchCompat animeSwitch;
    public SwitchCompat actionSwitch;
    public SwitchCompat fantasySwitch;
    /**
     * These age checkboxes are assigned in onCreate in the order 6+, 12+, 16+, 18+. Listeners
     * registered early null-check the later ones, which are still null at that point.
     */
    public MaterialCheckBox twelvePlusCheckBox;
    public MaterialCheckBox eighteenPlusCheckBox;
    public MaterialCheckBox sixteenPlusCheckBox;
    public MaterialCheckBox sixPlusCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so that views are
        // inflated with it; an unmatched stored name leaves the default theme.
        if (AppThemePrefs.getTheme(KidsControlSettings.this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(KidsControlSettings.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(KidsControlSettings.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_control_settings);
        getSupportActionBar().setTitle(R.string.kc);
        setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ScrollView scroller = findViewById(R.id.kc_scroller);
        // The detailed options are hidden while kids control is off, both on launch here and later
        // in the master switch listener.
        if (KidsControlStatePrefs.getKidsControlState(KidsControlSettings.this)) {
            scroller.setVisibility(View.VISIBLE);
        } else {
            scroller.setVisibility(View.GONE);
        }
        kidsControlSwitch = findViewById(R.id.kc_state);
        // Each control gets its stored value before its listener is attached, so restoring state
        // does not write back to prefs or cascade to other boxes.
        kidsControlSwitch.setChecked(KidsControlStatePrefs.getKidsControlState(KidsControlSettings.this));
        kidsControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KidsControlStatePrefs.setKidsControlState(App.getPellatoContext(), isChecked);
                scroller.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        appLockSwitch = findViewById(R.id.kc_app_lock);
        // Unlike the master switch, these genre and lock settings read and write without a
        // Context.
        appLockSwitch.setChecked(KidsApplockSettings.getKidsControlApplock());
        appLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KidsApplockSettings.setKidsControlApplock(isChecked);
            }
        });
        eroticSwitch = findViewById(R.id.kc_erotic_lock);
        eroticSwitch.setChecked(KidsEroControlSettings.getKidsControlEro());
        eroticSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KidsEroControlSettings.setKidsControlEro(isChecked);
            }
        });
        horrorSwitch = findViewById(R.id.kc_horror_lock);
        horrorSwitch.setChecked(KidsHorrorControlSettings.getKidsControlHorror());
        horrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KidsHorrorControlSettings.setKidsControlHorror(isChecked);
            }
        });
        thrillerSwitch = findViewById(R.id.kc_triller_lock);
        thrillerSwitch.setChecked(KidsTrillerPrefs.isKidsTriller());
        thrillerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KidsTrillerPrefs.setKidsTriller(isChecked);
            }
        });
        animeSwitch = findViewById(R.id.kc_anime_lock);
        animeSwitch.setChecked(KidsAnimeControlSettings.getKidsControlAnime());
        animeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KidsAnimeControlSettings.setKidsControlAnime(isChecked);
            }
        });
        actionSwitch = findViewById(R.id.kc_action_lock);
        actionSwitch.setChecked(KidsControlActionPrefs.getKidsControlAction());
        actionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KidsControlActionPrefs.setKidsControlAction(isChecked);
            }
        });
        fantasySwitch = findViewById(R.id.kc_fantas_lock);
        fantasySwitch.setChecked(KidsFantasyControlSettings.getKidsControlFantasy());
        fantasySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KidsFantasyControlSettings.setKidsControlFantasy(isChecked);
            }
        });
        sixPlusCheckBox = findViewById(R.id.kc_6_lock);
        sixPlusCheckBox.setChecked(KidsAge6Control.getKidsAge6());
        // Checking 6+ forces 12+, 16+ and 18+ on, both in the UI and in their prefs. setChecked on
        // another box also fires that box's own listener when its state changes, so the 12+
        // listener may cascade again, writing the same true values. Unchecking 6+ leaves the older
        // ages as they are.
        sixPlusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                KidsAge6Control.setKidsAge6(b);
                // Locking a younger age also locks every older one
                if (b) {
                    if (twelvePlusCheckBox != null) {
                        twelvePlusCheckBox.setChecked(true);
                        KidsControlAge12Prefs.setKidsControlAge12(true);
                    }
                    if (sixteenPlusCheckBox != null) {
                        sixteenPlusCheckBox.setChecked(true);
                        KidsControlAge16Prefs.setKidsControlAge16(true);
                    }
                    if (eighteenPlusCheckBox != null) {
                        eighteenPlusCheckBox.setChecked(true);
                        KidsAge18Control.setKidsAge18(true);
                    }
                }
            }
        });
        twelvePlusCheckBox = findViewById(R.id.kc_12_lock);
        twelvePlusCheckBox.setChecked(KidsControlAge12Prefs.getKidsControlAge12());
        // The same rule applies one level up: 12+ forces 16+ and 18+ on, and unchecking it changes
        // nothing else.
        twelvePlusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                KidsControlAge12Prefs.setKidsControlAge12(b);
                if (b) {
                    if (sixteenPlusCheckBox != null) {
                        sixteenPlusCheckBox.setChecked(true);
                        KidsControlAge16Prefs.setKidsControlAge16(true);
                    }
                    if (eighteenPlusCheckBox != null) {
                        eighteenPlusCheckBox.setChecked(true);
                        KidsAge18Control.setKidsAge18(true);
                    }
                }
            }
        });
        sixteenPlusCheckBox = findViewById(R.id.kc_16_lock);
        sixteenPlusCheckBox.setChecked(KidsControlAge16Prefs.getKidsControlAge16());
        // Checking 16+ forces 18+ on; 18+ below is the oldest level and has no cascade of its own.
        sixteenPlusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                KidsControlAge16Prefs.setKidsControlAge16(b);
                if (b) {
                    if (eighteenPlusCheckBox != null) {
                        eighteenPlusCheckBox.setChecked(true);
                        KidsAge18Control.setKidsAge18(true);
                    }
                }
            }
        });
        eighteenPlusCheckBox = findViewById(R.id.kc_18_lock);
        eighteenPlusCheckBox.setChecked(KidsAge18Control.getKidsAge18());
        eighteenPlusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KidsAge18Control.setKidsAge18(isChecked);
            }
        });
        View pinView;
        // An empty stored PIN is taken to mean no PIN has been set, which chooses the set-PIN
        // dialog; any other length chooses the enter-PIN dialog.
        if (KidsPinPrefs.getKidsControlPin(this).length() == 0) {
            // No PIN yet: ask the user to set one
            pinView = getLayoutInflater().inflate(R.layout.dialog_kc_pinset, null, false);
            final AlertDialog pinDialog = new AlertDialog.Builder(this)
                    .setView(pinView)
                    .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // The edit text is looked up again from pinView when OK is pressed, so
                            // its current text is read at that moment.
                            AppCompatEditText pinSetView = pinView.findViewById(R.id.kids_control_pinsetview);
                            // Any exception raised while reading or saving is caught and ignored,
                            // and the dialog closes without a toast.
                            try {
                                // Only a length of exactly 4 is accepted, for example "1234". Any
                                // other length shows the pin_code_length toast and stores nothing.
                                // Because OK also closes the dialog, no PIN stays stored and the
                                // next launch asks again.
                                if (pinSetView.getText().length() == 4) {
                                    KidsPinPrefs.setKidsControlPin(App.getPellatoContext(), pinSetView.getText().toString());
                                    Toast.makeText(
                                            KidsControlSettings.this,
                                            getString(R.string.pin_set),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                } else {
                                    Toast.makeText(
                                            KidsControlSettings.this,
                                            getString(R.string.pin_code_length),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                            } catch (Exception ignored) {}
                        }})
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Backing out of the PIN dialog closes the whole screen, so the
                            // settings are never left usable without it.
                            finish();
                        }}).show();
            // The keyboard is forced open together with the dialog, and the field takes focus, so
            // the PIN can be typed at once.
            pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            TextInputEditText pinSetView = pinView.findViewById(R.id.kids_control_pinsetview);
            pinSetView.requestFocus();
            pinSetView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Pressing Done on the keyboard follows the same four-character rule as OK,
                    // but here the dialog is closed by hand only on success. On a wrong length it
                    // stays open for another try.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (v.getText().length() == 4) {
                            KidsPinPrefs.setKidsControlPin(App.getPellatoContext(), v.getText().toString());
                            Toast.makeText(
                                    KidsControlSettings.this,
                                    getString(R.string.pin_set),
                                    Toast.LENGTH_SHORT
                            ).show();
                            if (pinDialog.isShowing()) {
                                pinDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(
                                    KidsControlSettings.this,
                                    getString(R.string.pin_code_length),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                    // Returning false lets the default Done handling run after this check.
                    return false;
                }});
        } else {
            // A PIN exists: it must be entered before the settings can be used
            pinView = getLayoutInflater().inflate(R.layout.activity_kids_control, null, false);
            // This dialog has no buttons: the only ways out are a matching PIN, which dismisses it
            // and reveals the settings behind it, or cancelling, which finishes the activity.
            final AlertDialog pinDialog = new AlertDialog.Builder(this)
                    .setView(pinView)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }}).show();
            pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            TextInputEditText pinInputView = pinView.findViewById(R.id.kids_control_pinview);
            pinInputView.requestFocus();
            pinInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // The entry is compared case-insensitively with the stored PIN; a mismatch
                        // only shows a toast and keeps the dialog open.
                        if (v.getText().toString().equalsIgnoreCase(KidsPinPrefs.getKidsControlPin(App.getPellatoContext()))) {
                            if (pinDialog.isShowing()) {
                                pinDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(
                                    KidsControlSettings.this,
                                    R.string.wrong_pin_code,
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                    return false;
                }});
            pinInputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The dialog also closes as soon as the typed text matches the stored PIN,
                    // with no need to press Done: typing the fourth digit of "1234" unlocks the
                    // screen. The isShowing check stops a second dismiss when the Done handler
                    // gets there first.
                    if (s.toString().equalsIgnoreCase(KidsPinPrefs.getKidsControlPin(App.getPellatoContext()))) {
                        if (pinDialog.isShowing()) {
                            pinDialog.dismiss();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp () {
        // Called when the up button is pressed; closes this screen.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens the same set-PIN dialog as the first-run path and replaces the stored PIN on success,
     * without asking for the old one. Unlike the first run, cancelling here keeps the screen open
     * and only shows a pin_not_changed toast.
     */
    public void on_pin_change(View view) {
        View pinView = getLayoutInflater().inflate(R.layout.dialog_kc_pinset, null, false);
        final AlertDialog pinDialog = new AlertDialog.Builder(this)
                .setView(pinView)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        AppCompatEditText pinSetView = pinView.findViewById(R.id.kids_control_pinsetview);
                        try {
                            // Exactly four characters are required; anything else shows the
                            // pin_code_length toast and keeps the old PIN.
                            if (pinSetView.getText().length() == 4) {
                                KidsPinPrefs.setKidsControlPin(App.getPellatoContext(), pinSetView.getText().toString());
                                Toast.makeText(
                                        KidsControlSettings.this,
                                        getString(R.string.pin_set),
                                        Toast.LENGTH_SHORT
                                ).show();
                            } else {
                                Toast.makeText(
                                        KidsControlSettings.this,
                                        getString(R.string.pin_code_length),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        } catch (Exception ignored) {}
                    }})
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Toast.makeText(
                                KidsControlSettings.this,
                                getString(R.string.pin_not_changed),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }).show();
        pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        TextInputEditText pinSetView = pinView.findViewById(R.id.kids_control_pinsetview);
        pinSetView.requestFocus();
        pinSetView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the keyboard saves a four-character PIN and closes the dialog; with
                    // any other length the dialog stays open.
                    if (v.getText().length() == 4) {
                        KidsPinPrefs.setKidsControlPin(App.getPellatoContext(), v.getText().toString());
                        Toast.makeText(
                                KidsControlSettings.this,
                                getString(R.string.pin_set),
                                Toast.LENGTH_SHORT
                        ).show();
                        if (pinDialog.isShowing()) {
                            pinDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(
                                KidsControlSettings.this,
                                getString(R.string.pin_code_length),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
                return false;
            }});
    }
}
