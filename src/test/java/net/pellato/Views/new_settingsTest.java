/*
 * Exercises the settings screens end to end. The index list starts its pages, each page's controls
 * write straight to the preference helpers, and a reopened page must read those values back
 * without overwriting them. Spinner selection is switched to device-like delivery for every test.
 * The page's listener then fires only after the main looper is idled. The second test also writes
 * a truncated backup and checks that the failed import leaves the stored preferences as they were.
 */
package net.pellato.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;

import net.pellato.Views.Settings.settings_2;
import net.pellato.Views.Settings.settings_3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import app.settings.DefaultCastPlayerPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.LeftMenuSettings;
import app.settings.OnAppStartPrefs;
import app.settings.SearchHistoryPrefs;
import app.settings.TopbarItemPrefs;
import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.SplashScreen;

/** The settings list opens its pages; a page's switch and field change the stored preference. */
@RunWith(RobolectricTestRunner.class)
public class new_settingsTest {

    /** Spinners report setSelection as on a device (at layout), not at once as Robolectric's default does. */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        // Cleared after each test so the system property does not carry into other test classes in
        // the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void contentPageOpensFromTheListAndItsControlsWriteThePreferences() {
        new_settings index = Robolectric.buildActivity(new_settings.class).setup().get();
        // Position 1 of the index list starts settings_2, and the started intent is reused to
        // build that page.
        shadowOf((ListView) index.findViewById(R.id.new_settings_list)).performItemClick(1);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(settings_2.class.getName(), next.getComponent().getClassName());

        settings_2 page = Robolectric.buildActivity(settings_2.class, next).setup().get();
        SwitchCompat history = page.findViewById(R.id.search_history_setter);
        // The switch is set to the opposite of the stored value and must be written at once, so
        // the check holds whichever way the preference started.
        history.setChecked(!SearchHistoryPrefs.getSearchHistoryState(page));
        assertEquals(history.isChecked(), SearchHistoryPrefs.getSearchHistoryState(page));
        // A click toggles it back, so both directions of the switch are shown to be stored.
        history.performClick();
        assertEquals(history.isChecked(), SearchHistoryPrefs.getSearchHistoryState(page));

        ((TextInputEditText) page.findViewById(R.id.settings_portrait_grid_columns)).setText("3");
        // The columns field is stored on each text change, and an empty field is stored as 0
        // rather than keeping the previous 3.
        assertEquals(3, GridColumnsPrefs.getGridColumns(page));
        ((TextInputEditText) page.findViewById(R.id.settings_portrait_grid_columns)).setText("");
        assertEquals(0, GridColumnsPrefs.getGridColumns(page));

        // The page reopens with the stored state.
        settings_2 again = Robolectric.buildActivity(settings_2.class).setup().get();
        // The new page's switch must match what the first page wrote, so it reads the stored state
        // during setup.
        assertEquals(history.isChecked(), ((SwitchCompat) again.findViewById(R.id.search_history_setter)).isChecked());
        assertFalse(again.isFinishing());

        // The start page chosen here survives reopening the page, and the next start opens it.
        Spinner onStart = again.findViewById(R.id.on_start_actions);
        // The position is looked up by its label, so the test does not depend on the order of the
        // adapter's entries.
        onStart.setSelection(((ArrayAdapter<CharSequence>) onStart.getAdapter()).getPosition("Моих закладок"));
        // With real spinner selection the listener runs only when the main looper is idled, so the
        // stored value is read after this.
        ShadowLooper.idleMainLooper();
        assertEquals("Моих закладок", OnAppStartPrefs.getOnAppStart(again));
        // Setting up a fresh page runs the spinner's initial selection callback, and the stored
        // choice must still be there after that callback.
        Robolectric.buildActivity(settings_2.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("Моих закладок", OnAppStartPrefs.getOnAppStart(again));
        // The splash screen reads the stored start choice and starts new_favs for it.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(new_favs.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingThePagesKeepsTheStoredChoicesAndABrokenBackupKeepsTheSettings() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // A default tab among only some enabled tabs stays the default.
        LeftMenuSettings.setLeftMenuItems(c, ",films,mfavs");
        TopbarItemPrefs.setDefaultTopbarItem(c, "mfavs");
        Robolectric.buildActivity(settings_2.class).setup();
        // The page runs its setup and then one looper pass; the default tab must still read mfavs
        // after both.
        ShadowLooper.idleMainLooper();
        assertEquals("mfavs", TopbarItemPrefs.getDefaultTopbarItem(c));

        // With a cast app installed and no default cast player chosen, none is stored.
        PackageInfo cast = new PackageInfo();
        cast.packageName = "tv.airwire";
        // A package under this name is installed before settings_3 opens, and its setup must not
        // store that package as the default cast player.
        shadowOf(c.getPackageManager()).installPackage(cast);
        Robolectric.buildActivity(settings_3.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("no", DefaultCastPlayerPrefs.getDefaultCastPlayer(c));

        // A backup cut short fails to import and the settings stay.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The whole Global preferences map is serialized as a HashMap, so the backup holds the
            // current settings.
            out.writeObject(new HashMap<>(c.getSharedPreferences("Global", 0).getAll()));
        }
        // The backup goes to this fixed path under external storage. Its folders are created first
        // because Files.write does not create parent directories.
        File backup = new File(Environment.getExternalStorageDirectory(), "PellaTo/Backup/PellaTo_Backup.khd");
        backup.getParentFile().mkdirs();
        // Only half of the stream is kept (for example 200 of 400 bytes), which cuts the object
        // off partway. importSettings must return false, and the mfavs default set above must
        // remain.
        Files.write(backup.toPath(), Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));
        assertFalse(Robolectric.buildActivity(new_settings.class).setup().get().importSettings());
        assertEquals("mfavs", TopbarItemPrefs.getDefaultTopbarItem(c));
    }
}
