/*
 * Tests the Profile title page of catalog 2 against the local SiteServer, always opening it
 * through open, which waits for the page's film. One test follows the comments button into
 * Comments and checks its two rows. The other signs in through AccountSettings and files the title
 * in a new folder from the heart dialog. It then checks that Favorites lists the folder and the
 * title, and that a fresh Profile shows the folder ticked.
 */
package com.pellato.hdrezka.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.await;
import static support.Waits.rows;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.pellato.filmix.Views.Others.AccountSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.settings.AppCatalogPrefs;
import app.settings.RezkaDomainSettings;
import app.settings.RezkaUserPrefs;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** Catalog 2: a title page opens the title's comments; a signed-in account files the title in a favourites folder, which its favourites list. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Builds Profile with the page URL as the "u" extra and returns only once film is non-null, so
     * callers act on loaded data.
     */
    private static Profile open(Context c, String u) throws InterruptedException {
        Profile page = Robolectric.buildActivity(Profile.class, new Intent(c, Profile.class).putExtra("u", u)).setup().get();
        await(() -> page.film != null);
        return page;
    }

    @Test
    public void theCommentsButtonListsTheTitlesComments() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        RezkaDomainSettings.setRezkaDomain6(c, base);
        // Selects catalog 2, the catalog these screens belong to.
        AppCatalogPrefs.setAppCatalog(c, 2);
        Profile page = open(c, base + "/films/genre/101-the-sea-wolf.html");
        // The handler is called directly with a null view and must start Comments, whose intent is
        // then used to build that activity.
        page.on_comments_clicked(null);
        Comments comments = Robolectric.buildActivity(Comments.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = comments.findViewById(R.id.filmix_api_comment_list);
        await(() -> list.getAdapter() != null);
        String rows = rows(list);
        // rows(list) is passed as the assertion message, so a failure prints the listed rows.
        assertEquals(rows, 2, list.getAdapter().getCount());
        // Checks that the author, the text and the formatted date of a comment all reach the list.
        assertTrue(rows, rows.contains("Марина") && rows.contains("Шхуна и море сняты честно.") && rows.contains("3 января 2010"));
    }

    @Test
    public void aSignedInAccountFilesTheTitleInANewFolderAndTheFavouritesListIt() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        RezkaDomainSettings.setRezkaDomain6(c, base);
        AccountSettings accounts = Robolectric.buildActivity(AccountSettings.class).setup().get();
        ((TextInputEditText) accounts.findViewById(R.id.account_rezka_login)).setText("tester");
        ((TextInputEditText) accounts.findViewById(R.id.account_rezka_password)).setText("secret7");
        // The login runs asynchronously; the wait below ends only once RezkaHasUser is true, so
        // the steps after it see a signed-in account.
        accounts.findViewById(R.id.account_rezka_button).performClick();
        await(() -> RezkaUserPrefs.getRezkaHasUser(c));

        // Without folders the heart asks for a new folder's name; the title goes into it.
        Profile page = open(c, base + "/films/genre/101-the-sea-wolf.html");
        page.on_heart_clicked(null);
        // The latest dialog must be a MaterialDialog with an input field; the cast or
        // getInputEditText would fail otherwise.
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Море");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        // franchiseItems holds the page's folders, so one entry means the new folder was created
        // for this title.
        await(() -> page.franchiseItems.size() == 1);

        Favorites favourites = Robolectric.buildActivity(Favorites.class).setup().get();
        // Favorites loads its folders asynchronously; the wait is for exactly one, the folder just
        // made.
        await(() -> favourites.categoryList.getAdapter() != null && favourites.categoryList.getAdapter().getCount() == 1);
        assertTrue(rows(favourites.categoryList), rows(favourites.categoryList).contains("Море"));
        // Tapping the folder loads its titles into itemsGrid.
        shadowOf(favourites.categoryList).performItemClick(0);
        await(() -> favourites.itemsGrid.getAdapter() != null && favourites.itemsGrid.getAdapter().getCount() == 1);
        assertEquals("Морской волк", favourites.items.get(0).getName());

        // The title's page now shows the folder, ticked.
        Profile again = open(c, base + "/films/genre/101-the-sea-wolf.html");
        // A fresh Profile reads the folder state again, so these checks show the filing was stored
        // and not only held by the first page.
        assertEquals("Море", again.franchiseItems.get(0).getString("title"));
        assertTrue(again.franchiseItems.get(0).getBoolean("isChecked"));
    }
}
