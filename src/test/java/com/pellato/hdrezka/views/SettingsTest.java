/*
 * Round-trips two settings through Settings.createBackup and restoreSettings, changing one in
 * between to prove the restore writes it back. It then cuts the backup file to half its bytes and
 * expects the restore to fail without touching either setting.
 */
package com.pellato.hdrezka.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.GridColumnsPrefs;
import app.settings.SearchHistoryPrefs;

/** Catalog 2: the settings' export imports again, and a damaged backup leaves the settings as they are. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theExportImportsAndADamagedBackupKeepsTheSettings() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        GridColumnsPrefs.setGridColumns(settings, 3);
        SearchHistoryPrefs.setSearchHistoryState(settings, false);
        assertTrue(settings.createBackup());
        // Changed after the backup, so a value of 3 afterwards can only have come from the
        // restore.
        GridColumnsPrefs.setGridColumns(settings, 5);
        assertTrue(settings.restoreSettings());
        assertEquals(3, GridColumnsPrefs.getGridColumns(settings));
        assertFalse(SearchHistoryPrefs.getSearchHistoryState(settings));

        // The backup cut off halfway is refused, and nothing of the settings is lost.
        File backup = new File(Environment.getExternalStorageDirectory(), "PellaTo/Backup/PellaTo_Backup.khd");
        // Reads the whole file that createBackup wrote at this path under external storage.
        byte[] whole = Files.readAllBytes(backup.toPath());
        try (FileOutputStream out = new FileOutputStream(backup)) {
            // Overwrites the file with its first half, rounded down; for example, 1001 bytes
            // become 500.
            out.write(Arrays.copyOf(whole, whole.length / 2));
        }
        // Both values must still be those of the earlier restore, so nothing is applied from a
        // file that fails to restore.
        assertFalse(settings.restoreSettings());
        assertEquals(3, GridColumnsPrefs.getGridColumns(settings));
        assertFalse(SearchHistoryPrefs.getSearchHistoryState(settings));
    }
}
