/*
 * Runs the main catalog screen the way the app reaches it, building it from the intent the splash
 * screen starts. The first test covers the title list, the serials and films sections, a tap on a
 * row, the genre menu, the filter dialog, and a sort change that must keep the filter. Every step
 * awaits the list's adapter because loading is asynchronous. The second test stores a version
 * threshold that makes the main screen ask for an update, confirms that dialog and follows on to
 * the updater. It then expects the download to be refused on the signature check, with no APK left
 * on external storage.
 */
package com.pellato.fx;

import static support.Waits.await;
import static support.Waits.rows;
import static support.Waits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.Arrays;

import app.domain.CategoryUtil;
import app.settings.FxDomainPrefs2;
import app.settings.FxDomainPrefs;
import app.settings.TermOfUsePrefs;
import app.settings.VideoDisableFrom;
import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.SplashScreen;
import ru.dalsanix.khd.app.Views.UpdaterView;
import stubs.web.SiteServer;

/** The catalog's main screen, opened from the start as the app opens it, lists the site's titles; an outdated build is sent to the updater. */
@RunWith(RobolectricTestRunner.class)
public class FilmixMainTest {

    @Test
    public void theMainPageListsTheSiteTitlesAndASectionOnlyItsOwn() throws Exception {
        SiteServer server = SiteServer.start();
        Context c = RuntimeEnvironment.getApplication();
        // Both domain settings point to the same server, so whichever one a screen reads goes to
        // the local site.
        FxDomainPrefs.setFxDomain(c, server.base());
        FxDomainPrefs2.setFxDomain(c, server.base());
        // With the terms already accepted, the splash screen is expected to start FilmixMain,
        // which the next lines check.
        TermOfUsePrefs.setTermOfUse(c, true);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FilmixMain.class.getName(), next.getComponent().getClassName());
        FilmixMain main = Robolectric.buildActivity(FilmixMain.class, next).setup().get();

        ListView list = main.findViewById(R.id.new_main_items_list);
        // The main page holds four rows, while only the three distinct names are checked.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        String all = rows(list);
        assertTrue(all, all.contains("Морской волк") && all.contains("Лесная застава") && all.contains("Звёздный ветер"));

        // The serials section shows the serial only.
        ((Spinner) main.findViewById(R.id.topbar_items)).setSelection(Arrays.asList(CategoryUtil.getCategoryKeys(main)).indexOf("serials"));
        // getItemLinks is static and is checked alongside the adapter, so that the section's
        // links, and not only its rows, are known to be replaced.
        await(() -> list.getAdapter().getCount() == 1 && FilmixMain.getItemLinks().size() == 1);
        assertTrue(rows(list).contains("Лесная застава"));

        // A tap opens that title's page.
        shadowOf(list).performItemClick(0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(com.pellato.fx.API.Profile.class.getName(), page.getComponent().getClassName());
        // The extra is the title's page link, so only its id part "/102-" is matched.
        assertTrue(page.getStringExtra("u"), page.getStringExtra("u").contains("/102-"));

        // The films' genre menu lists the site's titles of the chosen genre.
        ((Spinner) main.findViewById(R.id.topbar_items)).setSelection(Arrays.asList(CategoryUtil.getCategoryKeys(main)).indexOf("films"));
        await(() -> rows(list).contains("Морской волк") && !rows(list).contains("Лесная застава"));
        shadowOf(main).clickMenuItem(R.id.filmix_genres);
        MaterialDialog genres = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog lay out its list; before layout, findViewHolderForAdapterPosition may
        // return null.
        ShadowLooper.idleMainLooper();
        genres.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The genre at position 0 matches none of the films, so the list empties.
        await(() -> list.getAdapter().getCount() == 0);
        shadowOf(main).clickMenuItem(R.id.filmix_genres);
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        // The genre at position 1 matches the one film, so exactly its row is listed.
        await(() -> list.getAdapter().getCount() == 1 && rows(list).contains("Морской волк"));

        // The filter dialog: its genres line picks the genre, OK lists the section's titles of it.
        shadowOf(main).clickMenuItem(R.id.filmix_filters);
        MaterialDialog filter = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Opens a second dialog on top of the filter dialog; the filter reference stays usable for
        // its OK button below.
        filter.getCustomView().findViewById(R.id.filter_genres).performClick();
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        // A new sort order keeps the filter: its first page lists none of the section's titles either.
        shadowOf(main).clickMenuItem(R.id.menu_sorting_date);
        // resetList is static and is awaited going false, the point after which the new sort's
        // first page has been handled and the count below means something.
        await(() -> !FilmixMain.resetList);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void anOutdatedBuildIsSentToTheUpdaterWhoseDownloadTheSignatureCheckRefuses() throws Exception {
        SiteServer.start();
        Context c = RuntimeEnvironment.getApplication();
        // The app's version 3.1.1 counts as 311: at or below the threshold the main screen asks for an update.
        VideoDisableFrom.setVideoDisableFrom(c, 311);
        // With storage writing granted, the updater can reach the download, so the refusal seen
        // later comes from the signature check.
        shadowOf((Application) c).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get()).getNextStartedActivity();
        FilmixMain main = Robolectric.buildActivity(FilmixMain.class, start).setup().get();
        // Presses the positive button of every dialog still showing, the update prompt among them,
        // without depending on which dialog came last.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdaterView.class.getName(), next.getComponent().getClassName());
        UpdaterView updater = Robolectric.buildActivity(UpdaterView.class, next).setup().get();
        // The updater's download control is found by its tag, searched across the whole window's
        // decor view.
        updater.getWindow().getDecorView().findViewWithTag("1").performClick();
        // String.valueOf turns a missing toast into "null", so contains does not throw while the
        // test waits.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("подписи"));
        // After the refusal, no package may remain at the path the download writes to.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PellaTo/Update/app-release.apk").exists());
    }
}
