/*
 * Builds the video settings screen: each control is filled from a stored preference when the
 * activity is created, and a selection listener writes the user's change back. The format radio
 * group and the format spinner both store the same value. The default-source spinner translates
 * between stored names and rows through two switches. The cast spinner only stores choices when
 * saved devices exist. The player list is held in a static field so the player listener can look
 * names up by row, and onStart refreshes the enabled-services summary each time the screen becomes
 * visible.
 */
package com.pellato.hdrezka.views.settings;

import android.content.Intent;
import android.os.Bundle;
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
import app.settings.CastDevices;
import app.settings.DefaultCastPlayerPrefs;
import app.settings.DisableServicesPrefs;
import app.settings.MoonwalkSource;
import app.settings.PlayerPrefs;
import app.settings.QualityPrefs;
import app.settings.TrailersSourcePrefs;
import app.settings.VidapiFormatPrefs;
import app.settings.VideoPlayerList;
import app.settings.VideoSourcePrefs;

import ru.dalsanix.khd.app.R;

public class Videos extends AppCompatActivity {

    /**
     * Static so the player listener reads it through getPlayerNames; each onCreate replaces it,
     * and rows of the player spinner index into it.
     */
    public static ArrayList<String> playerNames;
    public static ArrayList getPlayerNames() {
        return playerNames;
    }
    public Spinner sourcesSpinner, qualitySpinner, playerSpinner, trailerServiceSpinner, castPlayerSpinner;
    public TextView enabledServicesText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so inflated views pick it
        // up; a value matching none of the three checks keeps the manifest theme. "White" and
        // "Dark" are substring matches, while "Black" must match the whole value, ignoring case.
        if(AppThemePrefs.getTheme(this).contains("White"))
            setTheme(R.style.AppTheme);
        else if(AppThemePrefs.getTheme(this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_actionBar);
        else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_videos);
        // The subtitle is the third entry of the settings list array.
        getSupportActionBar().setSubtitle(getResources().getStringArray(R.array.settings_list)[2]);
        setTitle(R.string.settings);
        enabledServicesText = findViewById(R.id.enabled_services);
        SwitchCompat enabler_switch = findViewById(R.id.services_disabler);
        // Only the initial state is set here; changes are stored by on_services_disabler.
        enabler_switch.setChecked(DisableServicesPrefs.getDisableServices(this));
        RadioGroup radioGroup = findViewById(R.id.video_format_radio);
        radioGroup.setFocusable(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                // Any checked id other than the mp4 button, including the hls button, stores
                // "hls".
                String value1 = i == R.id.video_mp4 ? "mp4" : "hls";
                VidapiFormatPrefs.setVidapiFormat(Videos.this, value1);
            }
        });
        Spinner formatSpinner = findViewById(R.id.video_format_spinner);
        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Row 0 stores "mp4" and every other row stores "hls", matching the radio group so
                // both controls write the same preference.
                String newValue = i == 0 ? "mp4" : "hls";
                VidapiFormatPrefs.setVidapiFormat(Videos.this, newValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Only the exact value "mp4" selects the mp4 controls; any other stored value, including
        // an unknown one, shows hls.
        if(VidapiFormatPrefs.getVidapiFormat(this).equals("mp4"))
        {
            radioGroup.check(R.id.video_mp4);
            formatSpinner.setSelection(0);
        }
        else
        {
            radioGroup.check(R.id.video_hls);
            formatSpinner.setSelection(1);
        }

        //setup player spinner
        playerNames = new ArrayList<>();
        playerNames = VideoPlayerList.getPlayerList(this);
        ArrayAdapter<String> adapterPlayer = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, playerNames);
        adapterPlayer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        playerSpinner = findViewById(R.id.new_s_player);
        playerSpinner.setAdapter(adapterPlayer);
        // Restores the saved player's row; the index comes from VideoPlayerList and has to fall
        // within playerNames.
        playerSpinner.setSelection(VideoPlayerList.findPlayerIndex(playerNames, this));
        playerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the name through the static list, so the row must still match the list the
                // adapter was built from.
                String selectedPlayer = (String) Videos.getPlayerNames().get(position);
                PlayerPrefs.setPlayer(Videos.this, selectedPlayer);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        //end player spinner

        sourcesSpinner = findViewById(R.id.new_s_sources);
        // map the saved source name to its position in the spinner
        int sourceId;
        // The first switch turns the stored name into a fixed code; an unknown name gives -1,
        // which no case of the second switch matches, so the spinner keeps its default row.
        switch (VideoSourcePrefs.getDefaultVideoSource(this))
        {
            case "Makrohd":
                sourceId = 0;
                break;
            case "Zombie":
                sourceId = 1;
                break;
            case "Kholobok":
                sourceId = 2;
                break;
            case "Animevost":
                sourceId = 3;
                break;
            case "Animedia":
                sourceId = 4;
                break;
            case "Ingfilm":
                sourceId = 5;
                break;
            case "FilmixEx":
                sourceId = 6;
                break;
            case "Kinobase":
                sourceId = 7;
                break;
            case "Seasonvar":
                sourceId = 8;
                break;
            case "Всегда спрашивать":
                sourceId = 9;
                break;
            case "Zona":
                sourceId = 10;
                break;
            case "Bazon":
                sourceId = 11;
                break;
            case "Kodik":
                sourceId = 12;
                break;
            case "Namba":
                sourceId = 13;
                break;
            case "Rezka":
                sourceId = 14;
                break;
            case "Videoframe":
                sourceId = 15;
                break;
            case "Tortuga":
                sourceId = 16;
                break;
            case "Filmozavr":
                sourceId = 17;
                break;
            case "Kinopub":
                sourceId = 18;
                break;
            case "Videocdn":
                sourceId = 19;
                break;
            case "Alloha":
                sourceId = 20;
                break;
            case "Anidub":
                sourceId = 21;
                break;
            case "Filmix":
                sourceId = 22;
                break;
            default:
                sourceId = -1;
                break;

        }
        // The second switch turns the code into a spinner row, e.g. "Makrohd" gives code 0 and
        // then row 13. The listener below stores new_video_sources[position], so for a saved name
        // to come back on the same row, that row must hold the same name in the array.
        switch (sourceId)
        {
            case 0:
                sourcesSpinner.setSelection(13);
                break;
            case 1:
                sourcesSpinner.setSelection(21);
                break;
            case 2:
                sourcesSpinner.setSelection(9);
                break;
            case 3:
                sourcesSpinner.setSelection(4);
                break;
            case 4:
                sourcesSpinner.setSelection(3);
                break;
            case 5:
                sourcesSpinner.setSelection(18);
                break;
            case 6:
                sourcesSpinner.setSelection(7);
                break;
            case 7:
                sourcesSpinner.setSelection(10);
                break;
            case 8:
                sourcesSpinner.setSelection(16);
                break;
            case 9:
                sourcesSpinner.setSelection(0);
                break;
            case 10:
                sourcesSpinner.setSelection(22);
                break;
            case 11:
                sourcesSpinner.setSelection(5);
                break;
            case 12:
                sourcesSpinner.setSelection(12);
                break;
            case 13:
                sourcesSpinner.setSelection(14);
                break;
            case 14:
                sourcesSpinner.setSelection(15);
                break;
            case 15:
                sourcesSpinner.setSelection(20);
                break;
            case 16:
                sourcesSpinner.setSelection(17);
                break;
            case 17:
                sourcesSpinner.setSelection(8);
                break;
            case 18:
                sourcesSpinner.setSelection(11);
                break;
            case 19:
                sourcesSpinner.setSelection(19);
                break;
            case 20:
                sourcesSpinner.setSelection(1);
                break;
            case 21:
                sourcesSpinner.setSelection(2);
                break;
            case 22:
                sourcesSpinner.setSelection(6);
                break;

        }

        sourcesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the array entry at the chosen row, not the row number, which
                // is why the two switches above are needed to turn it back into a row.
                String[] sources = getResources().getStringArray(R.array.new_video_sources);
                String lastItem = sources[position];
                VideoSourcePrefs.setDefaultVideoSource(Videos.this, lastItem);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        qualitySpinner = findViewById(R.id.new_qualtys);
        // The saved quality is decimal text parsed as the row number; parseInt throws on
        // non-numeric text.
        qualitySpinner.setSelection(Integer.parseInt(QualityPrefs.getQuality(this)));
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected item's id as text; it reads back as the right row only when
                // the adapter uses the position as the id, e.g. row 2 stores "2".
                String qualty = Long.toString(qualitySpinner.getSelectedItemId());
                QualityPrefs.setQuality(Videos.this, qualty);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        //Trailers Source
        trailerServiceSpinner = findViewById(R.id.new_trailer_service);
        // The trailer source is stored as a plain row number, so reordering the spinner entries
        // changes what saved values mean.
        trailerServiceSpinner.setSelection(TrailersSourcePrefs.getTrailersSource(this));
        trailerServiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TrailersSourcePrefs.setTrailersSource(Videos.this, position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        //cast player
        castPlayerSpinner = findViewById(R.id.new_cast_player);
        // With no saved cast devices the spinner shows a single placeholder row, and the listener
        // below is not attached, so nothing is stored.
        if (CastDevices.getCastDevices(this).size() < 1) {
            String[] np = new String[] {getString(R.string.cast_player_not_choosed)};
            ArrayAdapter<String> adapterCastPlayer = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, np);
            adapterCastPlayer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            castPlayerSpinner.setAdapter(adapterCastPlayer);
        } else {
            ArrayAdapter<String> adapterCastPlayer = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, CastDevices.getCastDevices(this));
            adapterCastPlayer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            castPlayerSpinner.setAdapter(adapterCastPlayer);
            // "no" marks that no default is saved. Otherwise the row whose device name equals the
            // saved one is selected, the last such row if names repeat, and with no match the
            // first row stays selected.
            if (!DefaultCastPlayerPrefs.getDefaultCastPlayer(this).equals("no")) {
                for (int i = 0; i < CastDevices.getCastDevices(this).size(); i++) {
                    if (DefaultCastPlayerPrefs.getDefaultCastPlayer(this).equals(CastDevices.getCastDevices(this).get(i))) {
                        castPlayerSpinner.setSelection(i);
                    }
                }
            }
        }
        //end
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
                    DefaultCastPlayerPrefs.setDefaultCastPlayer(Videos.this, CastDevices.getCastDevices(Videos.this).get(position));
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        //Moonwalk source
        Spinner moonwalkSpinner = findViewById(R.id.moonwalk_source);
        // The moonwalk source is stored as a row number; the saved row is restored after this
        // listener is set, and the selection reported to it stores that same number again.
        moonwalkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                MoonwalkSource.setMoonwalkSource(Videos.this, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        moonwalkSpinner.setSelection(MoonwalkSource.getMoonwalkSource(this));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so the summary reflects changes made in the services screen once
        // the user comes back here.
        AdManager.loadBannerAd(this);
        enabledServicesText.setText(ServicesSetting.getEnabledServicesText(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen on the action bar's up arrow; returning true marks the event handled.
        finish();
        return true;
    }

    /**
     * Public with a single View parameter, the shape a layout onClick attribute needs; the view
     * passed in must be a SwitchCompat for the cast to succeed, and its new checked state is
     * stored.
     */
    public void on_services_disabler(View view)
    {
        SwitchCompat enabler_switch = (SwitchCompat) view;
        DisableServicesPrefs.setDisableServices(this, enabler_switch.isChecked());
    }

    /**
     * Opens the per-service screen; the summary text shown here is refreshed by onStart when that
     * screen returns.
     */
    public void on_services_settings_clicked(View view)
    {
        startActivity(new Intent(this, ServicesSetting.class));
    }
}
