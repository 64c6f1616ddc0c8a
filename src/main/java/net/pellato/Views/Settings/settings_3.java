/*
 * Settings screen that loads stored playback, source, quality, trailer, cast and service
 * preferences into its widgets and writes each change back through the matching preference class.
 * onCreate applies the theme, fills every widget from storage and then attaches listeners, so the
 * listeners see the stored values before any user choice. The static players list is filled in
 * onCreate and read again by the player spinner's listener through getPlayers. onStart reloads the
 * banner ad and refreshes the enabled-services summary each time the screen becomes visible. The
 * remaining public methods take the tapped View and handle the skip-time dialog, the two switches
 * and the services screen.
 */
package net.pellato.Views.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.pellato.filmix.Views.Others.ServicesSetting;

import java.util.ArrayList;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.AutoSkipPrefs;
import app.settings.CastDevices;
import app.settings.DefaultCastPlayerPrefs;
import app.settings.DisableServicesPrefs;
import app.settings.MoonwalkSource;
import app.settings.PlayerPrefs;
import app.settings.PlaylistAutostartPrefs;
import app.settings.QualityPrefs;
import app.settings.TrailersSourcePrefs;
import app.settings.VidapiFormatPrefs;
import app.settings.VideoPlayerList;
import app.settings.VideoSourcePrefs;

import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.R;

public class settings_3 extends AppCompatActivity {
    /**
     * Shared with the player spinner listener, which looks up the chosen name by the spinner
     * position, so its order must match the adapter built from it.
     */
    public static ArrayList<String> players;
    /**
     * Assigned in onCreate and filled in onStart, which runs after onCreate, so it is set before
     * use.
     */
    public TextView enabledServicesView;
    public Spinner playerSpinner;
    public Spinner sourceSpinner;
    public Spinner qualitySpinner;
    public Spinner trailerServiceSpinner;
    public Spinner castPlayerSpinner;

    /**
     * Returns the list built in the most recent onCreate, or null if no instance has been created
     * yet.
     */
    public static ArrayList getPlayers(){

        return players;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it. "White" and "Dark" match anywhere in the stored name, while "Black" must
        // match the whole name ignoring case. Any other value keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_3);
        // The subtitle is the third entry of the settings list array.
        getSupportActionBar().setSubtitle(getResources().getStringArray(R.array.settings_list)[2]);
        setTitle(R.string.settings);
        SwitchCompat pd = findViewById(R.id.playlist_disabler);
        pd.setChecked(PlaylistAutostartPrefs.getPlaylistAutostart(this));

        enabledServicesView = findViewById(R.id.enabled_services);

        SwitchCompat sd = findViewById(R.id.services_disabler);
        sd.setChecked(DisableServicesPrefs.getDisableServices(this));

        players = new ArrayList<>();
        players = VideoPlayerList.getPlayerList(this);

        final TextView auto_skip_player_sec = findViewById(R.id.auto_skip_player_sec);
        // A stored "0" means auto skip is off. Any other value is shown as seconds, e.g. "10"
        // becomes "10 сек.".
        if (AutoSkipPrefs.getAutoSkipPlayer(this).equals("0")) {
            auto_skip_player_sec.setText(R.string.disabled);
        } else {
            auto_skip_player_sec.setText(String .format("%s сек.",
                            AutoSkipPrefs.getAutoSkipPlayer(this)));
        }

        final RadioGroup video_format_radio = findViewById(R.id.video_format_radio);
        // The radio group and the format spinner both write the same preference: mp4 for the mp4
        // button or spinner position 0, hls for anything else.
        video_format_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.video_mp4) {
                    VidapiFormatPrefs.setVidapiFormat(settings_3.this, "mp4");
                } else {
                    VidapiFormatPrefs.setVidapiFormat(settings_3.this, "hls");
                }
            }
        });

        final Spinner video_format_spinner = findViewById(R.id.video_format_spinner);
        video_format_spinner.setOnItemSelectedListener(
                new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        VidapiFormatPrefs.setVidapiFormat(settings_3.this, position == 0 ? "mp4" : "hls");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });

        // These calls run after both listeners are attached, so restoring the stored format also
        // fires them and writes the same value back.
        if (VidapiFormatPrefs.getVidapiFormat(this).equals("mp4")) {
            video_format_radio.check(R.id.video_mp4);
            video_format_spinner.setSelection(0);
        } else {
            video_format_radio.check(R.id.video_hls);
            video_format_spinner.setSelection(1);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, players);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        playerSpinner = findViewById(R.id.new_s_player);
        playerSpinner.setAdapter(adapter);
        // Preselects the stored player using the index that VideoPlayerList finds in the same list
        // the adapter shows.
        playerSpinner.setSelection(VideoPlayerList.findPlayerIndex(players, this));
        playerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The position indexes the static list that backs the adapter, so the stored name
                // is the one shown at that row.
                String item = (String) settings_3.getPlayers().get(position);
                PlayerPrefs.setPlayer(settings_3.this, item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sourceSpinner = findViewById(R.id.new_s_sources);
        // Each index must equal the position of that name in R.array.new_video_sources, because
        // the listener below stores the name found at the chosen position. A stored name with no
        // case leaves the spinner's current selection unchanged.
        switch (VideoSourcePrefs.getDefaultVideoSource(this)) {
            case "Rezka":
                sourceSpinner.setSelection(14);
                break;
            case "Filmix":
                sourceSpinner.setSelection(6);
                break;
            case "FilmixEx":
                sourceSpinner.setSelection(7);
                break;
            case "Kinotochka":
                sourceSpinner.setSelection(11);
                break;
            case "Animedia":
                sourceSpinner.setSelection(3);
                break;
            case "Anidub":
                sourceSpinner.setSelection(2);
                break;
            case "Animevost":
                sourceSpinner.setSelection(4);
                break;
            case "Zona":
                sourceSpinner.setSelection(17);
                break;
            case "Kholobok":
                sourceSpinner.setSelection(9);
                break;
            case "Kodik":
                sourceSpinner.setSelection(12);
                break;
            case "Seasonvar":
                sourceSpinner.setSelection(15);
                break;
            case "Makrohd":
                sourceSpinner.setSelection(13);
                break;
            case "Zombie":
                sourceSpinner.setSelection(16);
                break;
            case "FanSerials":
                sourceSpinner.setSelection(5);
                break;
            case "Всегда спрашивать":
                sourceSpinner.setSelection(0);
                break;
            case "Alloha":
                sourceSpinner.setSelection(1);
                break;
            case "Gencit":
                sourceSpinner.setSelection(8);
                break;
            case "Kinopub":
                sourceSpinner.setSelection(10);
                break;
        }
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Stores the source name, not its index. For example, position 6 stores the
                // array's seventh entry, which the switch above maps back from "Filmix".
                VideoSourcePrefs.setDefaultVideoSource(settings_3.this,
                        getResources().getStringArray(R.array.new_video_sources)[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //for back btn

        qualitySpinner = findViewById(R.id.new_qualtys);
        // The quality is stored as a decimal string of the item id. A stored value that is not a
        // number makes parseInt throw and stops onCreate.
        qualitySpinner.setSelection(Integer.parseInt(QualityPrefs.getQuality(this)));
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Long.toString turns the selected id into the string form that parseInt reads on
                // the next start, e.g. id 2 becomes "2".
                String quality = Long.toString(qualitySpinner.getSelectedItemId());
                QualityPrefs.setQuality(settings_3.this, quality);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        trailerServiceSpinner = findViewById(R.id.new_trailer_service);
        // The trailer source is stored directly as the spinner position, so reading and writing
        // use the same index.
        trailerServiceSpinner.setSelection(TrailersSourcePrefs.getTrailersSource(this));
        trailerServiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                TrailersSourcePrefs.setTrailersSource(settings_3.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        castPlayerSpinner = findViewById(R.id.new_cast_player);
        // With no known cast devices, the spinner shows one placeholder item, and no listener is
        // attached below, so the placeholder is never saved.
        if (CastDevices.getCastDevices(this).size() < 1){
            String[] choose_cast_device = {getString(R.string.cast_player_not_choosed)};
            ArrayAdapter<String> adapter_cast = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, choose_cast_device);
            adapter_cast.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            castPlayerSpinner.setAdapter(adapter_cast);
        }else {
            ArrayAdapter<String> adapter_cast = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, CastDevices.getCastDevices(this));
            adapter_cast.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            castPlayerSpinner.setAdapter(adapter_cast);
            // "no" stands for no default cast player. Otherwise the stored name is compared with
            // every device, and when names repeat the last match is selected.
            if (!DefaultCastPlayerPrefs.getDefaultCastPlayer(this).equals("no")){
                for (int i = 0; i < CastDevices.getCastDevices(this).size(); i++) {
                    if (DefaultCastPlayerPrefs.getDefaultCastPlayer(this).equals(
                            CastDevices.getCastDevices(this).get(i))){
                        castPlayerSpinner.setSelection(i);
                    }
                }
            }
        }
        // The listener is only attached when real devices are listed, so a position always indexes
        // the device list.
        if (CastDevices.getCastDevices(this).size() > 0) {
            castPlayerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // The first call reports the selection made when the spinner is laid out, not a
                // choice by the user, so it is not stored.
                private boolean initialSelection = true;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (initialSelection) {
                        initialSelection = false;
                        return;
                    }
                    // Saves the device name at the chosen position. It reads the list again, so it
                    // relies on the list keeping the same order as the adapter.
                    DefaultCastPlayerPrefs.setDefaultCastPlayer(settings_3.this,
                            CastDevices.getCastDevices(settings_3.this).get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        Spinner moonwalk_source = findViewById(R.id.moonwalk_source);
        moonwalk_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MoonwalkSource.setMoonwalkSource(settings_3.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The selection is restored after the listener is attached, so the stored value is also
        // written back once.
        moonwalk_source.setSelection(MoonwalkSource.getMoonwalkSource(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the banner is requested again each time the screen returns to
        // the foreground.
        AdManager.loadBannerAd(this);
        // Refreshing here instead of in onCreate means the summary shows the current state after
        // returning from the services screen.
        enabledServicesView.setText(ServicesSetting.getEnabledServicesText(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen for the action bar's up button. Returning true reports the navigation
        // as handled.
        finish();
        return true;
    }

    /**
     * Opens a numeric input dialog prefilled with the stored skip time. The false argument
     * disallows empty input, so the callback always gets at least one character.
     */
    public void on_player_skipper(View v) {
        new MaterialDialog.Builder(this)
                        .title(R.string.mx_vlc)
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                                .input(getString(R.string._0_auto),
                                        AutoSkipPrefs.getAutoSkipPlayer(this),
                                        false, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence result_input) {
                                        // Strips a single leading zero from multi-digit input,
                                        // e.g. "05" becomes "5", while a lone "0" is kept so it
                                        // still means disabled.
                                        if (result_input.length() > 1) {
                                            if (result_input.toString().startsWith("0")) {
                                                result_input = result_input.toString().substring(1);
                                            }
                                        }
                                        // The value is stored as typed, after the zero trim, and
                                        // the label is then updated with the same rule onCreate
                                        // uses.
                                        AutoSkipPrefs.setAutoSkipPlayer(
                                                settings_3.this, result_input.toString());

                                        TextView auto_skip_player_sec =
                                                settings_3.this.findViewById(R.id.auto_skip_player_sec);
                                        if (result_input.toString().equals("0")) {
                                            auto_skip_player_sec.setText(R.string.disabled);
                                        } else {
                                            auto_skip_player_sec.setText(String
                                                    .format("%s сек.", result_input));
                                        }
                                    }
                                })
                        .show();
    }

    public void on_playlist_disable(View v) {
        // The cast assumes the handler is bound to a SwitchCompat. Any other view type would throw
        // ClassCastException.
        SwitchCompat playlist_disabler = (SwitchCompat) v;

        // Stores the switch state as it is after the click, so the preference follows the visible
        // toggle.
        PlaylistAutostartPrefs.setPlaylistAutostart(this,
                playlist_disabler.isChecked());
    }

    public void on_services_disabler(View v) {
        SwitchCompat disable_services = (SwitchCompat) v;

        // Saves the switch's new checked state. The onStart refresh only updates the
        // enabled-services text, not this switch.
        DisableServicesPrefs.setDisableServices(this,
                disable_services.isChecked());
    }

    public void on_services_settings_clicked(View v) {
        // Starts the services settings screen on top of this one. When it closes, onStart
        // refreshes the summary text.
        Intent servicesSettings = new Intent(this, ServicesSetting.class);
        startActivity(servicesSettings);
    }
}
