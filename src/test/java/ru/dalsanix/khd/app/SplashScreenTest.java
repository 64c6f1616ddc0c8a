/*
 * Checks which screen SplashScreen opens from the "Global" preferences app_catalog and
 * on_app_start, and the kids PIN gate that holds that start back. Each test writes those
 * preferences through prefs before building the splash. The last test also follows a stored last
 * item into the page the splash starts and checks the data that page loads from the local
 * SiteServer.
 */
package ru.dalsanix.khd.app;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import com.pellato.filmix.Views.Others.Kinopoisk;
import com.pellato.global.frameworks.App;

import net.pellato.Views.new_favs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings.LastItemDatabase;
import stubs.web.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * commit() writes synchronously, so the values are already in place when the activity is built
     * right after this call.
     */
    private static void prefs(int catalog, String onStart) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("Global", 0).edit()
                .putInt("app_catalog", catalog)
                .putString("on_app_start", onStart)
                .commit();
    }

    @Test
    public void startOpensTheScreenThatTheCatalogAndStartPageChoose() {
        // The runner must use the manifest's App class, otherwise the rest of the test would run
        // against a plain Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Catalog 2 with the favourites start label, stored exactly as the screen compares it,
        // leads to new_favs with i=0.
        prefs(2, "Моих закладок");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(new_favs.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("i", -1));
        assertEquals(splash.getString(R.string.f_my_favs), next.getStringExtra("t"));
        assertEquals("left", next.getStringExtra("from"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void catalogOneAlwaysOpensItsMainScreenAndAnUnknownStartPageOpensNothing() {
        // Catalog 1 goes to MainApp whatever on_app_start says, and the torrents label here shows
        // that the page value plays no part.
        prefs(1, "Торренты");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(org.pellato.api.views.MainApp.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // For a page label that no branch knows, nothing is started, yet the splash still
        // finishes.
        prefs(2, "no such page");
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void kidsPinGateLetsOnlyTheRightPinThrough() {
        // The history start page maps to new_favs with i=2, as asserted below once the PIN is
        // accepted.
        prefs(2, "Историю просмотров");
        // Both kids flags are switched on and the PIN is set to 4321 before the splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("Global", 0).edit()
                .putBoolean("kids_control_state", true)
                .putBoolean("kids_control_applock", true)
                .putString("kids_control_pin", "4321")
                .commit();
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        // While the PIN dialog is up, no screen has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText pin = dialog.findViewById(R.id.kids_control_pinview);
        pin.setText("1111");
        // A wrong PIN submitted with DONE only shows the wrong-PIN toast, and the dialog stays
        // open with nothing started.
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(splash.getString(R.string.wrong_pin_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // The right PIN is accepted on setText alone, with no editor action, which closes the
        // dialog and lets the start proceed.
        pin.setText("4321");
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(new_favs.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("i", -1));
    }

    @Test
    public void aKinopoiskLastTitleOpensItsPageWithTheTitlesData() throws Exception {
        SiteServer.start();
        prefs(0, "Последний фильм");
        // The stored item is kp_4002, and the splash passes "4002" as extra id, without the
        // prefix.
        LastItemDatabase.setLastItem("kp_4002");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Kinopoisk.class.getName(), next.getComponent().getClassName());
        assertEquals("4002", next.getStringExtra("id"));

        Kinopoisk page = Robolectric.buildActivity(Kinopoisk.class, next).setup().get();
        TextView title = page.findViewById(R.id.filmix_api_title);
        // The page fills its fields after an asynchronous load, so the test waits for the title
        // before reading the rest.
        await(() -> title.getText().toString().equals("Лесная застава"));
        assertEquals("Forest Outpost", ((TextView) page.findViewById(R.id.filmix_api_subtitle)).getText().toString());
        assertEquals("2015", ((TextView) page.findViewById(R.id.filmix_api_year)).getText().toString());
        assertEquals("Застава на границе и её люди.", ((TextView) page.findViewById(R.id.filmix_api_description)).getText().toString());
        assertEquals("боевик", ((TextView) page.findViewById(R.id.filmix_api_genres)).getText().toString());
        assertEquals("Россия", ((TextView) page.findViewById(R.id.filmix_api_country)).getText().toString());
        // The rating text pairs the value with a count in parentheses, here 6.4 and 0.
        assertEquals("6.4 (0)", ((TextView) page.findViewById(R.id.filmix_api_kp)).getText().toString());
        assertEquals("S", page.mediaType);
    }
}
