/*
 * Checks the title page activity against the local site server. It fills in a title's fields
 * whether given a page link or a bare id, and it opens the reviews and share actions from its
 * menu. It pins a launcher shortcut that reopens the same title, and it lists torrents from two
 * sources. For id 999, which the site lacks, the page closes with an error toast and its heart and
 * eye buttons do nothing. open() stores the server's address before the activity reads it, so each
 * test goes through it.
 */
package com.pellato.fx.API;

import static support.Waits.await;
import static support.Waits.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import app.settings.FilmixUserHasPrefs;
import app.settings.FxDomainPrefs2;
import com.pellato.global.views.TorrentsApi;
import com.pellato.filmix.Views.ReviewsFilmix;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** A title page shows that title's data; a title the site doesn't have closes with the error. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The "u" extra may be a bare id such as "103" or a full page link. The share check compares
     * against a second SiteServer.start().base(), so repeated starts are expected to give the same
     * base.
     */
    private Profile open(String u) {
        Context c = RuntimeEnvironment.getApplication();
        FxDomainPrefs2.setFxDomain(c, SiteServer.start().base());
        return Robolectric.buildActivity(Profile.class, new Intent(c, Profile.class).putExtra("u", u)).setup().get();
    }

    /**
     * A view id that is absent or is not a TextView makes this throw, a NullPointerException or a
     * ClassCastException, rather than return text.
     */
    private static String text(Profile p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    @Test
    public void theTitlePageShowsTheTitlesData() throws Exception {
        // The lists pass the title's page link; the page reads its id from it.
        Profile page = open(SiteServer.start().base() + "/film/102-forest-outpost.html");
        await(() -> text(page, R.id.filmix_api_title).equals("Лесная застава"));
        // postId is static on Profile, so it holds the id of whichever page loaded last; here 102
        // is taken from "/film/102-forest-outpost.html".
        assertEquals("102", Profile.postId);
        assertEquals("Forest Outpost", text(page, R.id.filmix_api_subtitle));
        assertEquals("2015", text(page, R.id.filmix_api_year));
        assertEquals("Россия", text(page, R.id.filmix_api_country));
        assertTrue(text(page, R.id.filmix_api_genres).contains("боевик"));

        // Its menu opens the title's reviews.
        shadowOf(page).clickMenuItem(R.id.filmix_menu_reviews);
        // The menu click only records the started intent; building ReviewsFilmix from that intent
        // runs the reviews screen with the same extras.
        ReviewsFilmix reviews = Robolectric.buildActivity(ReviewsFilmix.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = reviews.findViewById(R.id.filmix_review_list);
        await(() -> list.getAdapter() != null);
        assertTrue(rows(list).contains("ЧЕСТНО О СЛУЖБЕ"));
        assertTrue(rows(list).contains("Пограничник"));
        assertFalse(reviews.isFinishing());

        // Sharing it sends the title and its page link.
        shadowOf(page).clickMenuItem(R.id.menu_share);
        // The share action starts a chooser whose EXTRA_INTENT holds the actual share intent. Its
        // text is the title, a newline, and the short page link ending in /film/102 without the
        // slug.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Лесная застава\n" + SiteServer.start().base() + "/film/102", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aShortcutOfThePageOpensTheSameTitle() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Profile page = open("103");
        await(() -> text(page, R.id.filmix_api_title).equals("Звёздный ветер"));
        shadowOf(page).clickMenuItem(R.id.menu_create_shortcut);
        ShortcutManager shortcuts = c.getSystemService(ShortcutManager.class);
        // Pinning completes only after the menu click returns, so the test waits until the
        // shortcut manager reports a pinned shortcut.
        await(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("Звёздный ветер", pinned.getShortLabel().toString());

        // The shortcut's intent alone must be enough to rebuild the page, as it would be when a
        // launcher opens it.
        Profile fromLauncher = Robolectric.buildActivity(Profile.class, pinned.getIntent()).setup().get();
        await(() -> text(fromLauncher, R.id.filmix_api_title).equals("Звёздный ветер"));
    }

    @Test
    public void theTorrentsButtonListsTheTitlesReleasesAndTheSitesTorrents() throws Exception {
        // The torrent search's address comes from the native library (the stand-in's), the site's torrents from its API.
        Profile page = open(SiteServer.start().base() + "/film/101-the-sea-wolf.html");
        await(() -> text(page, R.id.filmix_api_title).equals("Морской волк"));
        // The handler is called directly with null for the clicked view; it only records a start
        // of TorrentsApi, which the test then builds from that intent.
        page.on_torrent_finder_click(null);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(TorrentsApi.class.getName(), open.getComponent().getClassName());
        TorrentsApi torrents = Robolectric.buildActivity(TorrentsApi.class, open).setup().get();
        // Not TorrentsApi.activeSources: its sources remove their tags from the network threads unsynchronised, so one can be lost.
        await(() -> torrents.resultList.getAdapter() != null && torrents.resultList.getAdapter().getCount() == 4);
        String rows = rows(torrents.resultList);
        assertTrue(rows, rows.contains("Морской волк / The Sea Wolf (2009) 720p Дубляж"));
        assertTrue(rows, rows.contains("(720p Дубляж) [1 файл]"));
    }

    @Test
    public void theHeartAndEyeBeforeThePageHasLoadedDoNothing() {
        FilmixUserHasPrefs.setFilmixUserHas(RuntimeEnvironment.getApplication(), true);
        // A title the site doesn't have: its page never loads, so the buttons' actions stay unset.
        Profile page = open("999");
        // Both clicks come while the failed page has set no action, and favoriteAction must still
        // be null afterwards.
        page.on_heart_clicked(null);
        page.on_eye_clicked(null);
        assertEquals(null, page.favoriteAction);
    }

    @Test
    public void aTitleTheSiteDoesNotHaveClosesThePage() throws Exception {
        Profile page = open("999");
        // The page finishes only after the failed request returns, so isFinishing is polled before
        // the toast is read.
        await(page::isFinishing);
        assertEquals(page.getString(R.string.error_get_page), ShadowToast.getTextOfLatestToast());
    }
}
