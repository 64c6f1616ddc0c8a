/*
 * Shows every torrent tracker as a checkable row and stores each check change at once. Row
 * positions tie the parts together: NAMES gives the label of a position, isEnabled reads that
 * position's store for the initial checks, and setEnabled writes it when the row is tapped.
 */
package ru.veldetra.lib.torrents.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppThemePrefs;
import app.settings.TorrentSources.FastTorrent;
import app.settings.TorrentSources.Filmix2;
import app.settings.TorrentSources.KdhTracker;
import app.settings.TorrentSources.Kinopad;
import app.settings.TorrentSources.Kinozal;
import app.settings.TorrentSources.NnmClub;
import app.settings.TorrentSources.Piratbit;
import app.settings.TorrentSources.Rutor;
import app.settings.TorrentSources.Searchtor;
import app.settings.TorrentSources.Torrent1337x;
import app.settings.TorrentSources.TorrentBy;
import app.settings.TorrentSources.Underverse;
import app.settings.TorrentSources.Yohoho;
import app.settings.TorrentSources.Yts;

import ru.dalsanix.khd.app.R;

/**
 * Торрент-источники: one switch per tracker of the torrent search, in the order and with the names
 * that app.settings.TorrentSources.getSourceNames shows on the torrent settings screen.
 */
public class TorrentSources extends AppCompatActivity {

    /**
     * Reordering or adding a name needs the same change in both switches, since they map
     * positions, not names; position 7 reads and writes KdhTracker.
     */
    public static final String[] NAMES = {"1337x.to", "Fast-torrent", "Filmix", "Kinopad", "Kinozal", "NNM-Club",
            "Piratbit", "Rutracker", "Rutor", "Searchtor", "TorrentBy", "Underverse", "Yohoho", "YTS"};

    public ListView sourceList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only "White" and "Dark" are handled here, before super.onCreate. Any other stored theme,
        // "Black" included, keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torrent_sources);
        setTitle(R.string.torrent_sources_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sourceList = findViewById(R.id.torrent_sources_list);
        // Multiple-choice mode keeps each row's check state in the ListView itself, which the
        // click listener reads back.
        sourceList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        sourceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, NAMES));
        // setItemChecked does not call the click listener, so filling in the stored states writes
        // nothing.
        for (int i = 0; i < NAMES.length; i++) {
            sourceList.setItemChecked(i, isEnabled(i));
        }
        sourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the ListView toggles the row's check before calling this
                // listener, so isItemChecked already holds the new state to store.
                setEnabled(position, sourceList.isItemChecked(position));
            }
        });
    }

    /**
     * Positions 0 to 12 have one case each; default covers 13 (YTS) and any other position.
     */
    public final boolean isEnabled(int position) {
        switch (position) {
            case 0: return Torrent1337x.getEnabled(this);
            case 1: return FastTorrent.getEnabled(this);
            case 2: return Filmix2.getEnabled(this);
            case 3: return Kinopad.getEnabled(this);
            case 4: return Kinozal.getEnabled(this);
            case 5: return NnmClub.getEnabled(this);
            case 6: return Piratbit.getEnabled(this);
            case 7: return KdhTracker.getEnabled(this);
            case 8: return Rutor.getEnabled(this);
            case 9: return Searchtor.getEnabled(this);
            case 10: return TorrentBy.getEnabled(this);
            case 11: return Underverse.getEnabled(this);
            case 12: return Yohoho.getEnabled(this);
            default: return Yts.getEnabled(this);
        }
    }

    /**
     * Uses the same position mapping as isEnabled, and the two must stay in step.
     */
    public final void setEnabled(int position, boolean enabled) {
        switch (position) {
            case 0: Torrent1337x.setEnabled(this, enabled); break;
            case 1: FastTorrent.setEnabled(this, enabled); break;
            case 2: Filmix2.setEnabled(this, enabled); break;
            case 3: Kinopad.setEnabled(this, enabled); break;
            case 4: Kinozal.setEnabled(this, enabled); break;
            case 5: NnmClub.setEnabled(this, enabled); break;
            case 6: Piratbit.setEnabled(this, enabled); break;
            case 7: KdhTracker.setEnabled(this, enabled); break;
            case 8: Rutor.setEnabled(this, enabled); break;
            case 9: Searchtor.setEnabled(this, enabled); break;
            case 10: TorrentBy.setEnabled(this, enabled); break;
            case 11: Underverse.setEnabled(this, enabled); break;
            case 12: Yohoho.setEnabled(this, enabled); break;
            default: Yts.setEnabled(this, enabled); break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only closes the screen; every choice is already stored.
        finish();
        return true;
    }
}
