/*
 * Tests new_favs, the local bookmark and seen lists, which are fed by the heart and check buttons
 * on a Profile page loaded from the local SiteServer. The first test expects the title in list 0
 * after the heart and in list 2 after the check, with list 1 empty. The second signs in through
 * FilmixMain and bookmarks a title on the site, confirming it by reopening Profile until
 * favoriteAction reads "minus". It then expects list 0 to hand over to Favourites and finish.
 */
package net.pellato.Views;

import static support.Waits.await;
import static support.Waits.rows;
import static support.Waits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.pellato.filmix.Views.Sync.Favourites;
import com.pellato.fx.API.Profile;
import com.pellato.fx.FilmixMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.settings.FilmixAuthCodePrefs;
import app.settings.FxDomainPrefs2;
import app.settings.FxDomainPrefs;
import app.settings.TermOfUsePrefs;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** A title added to the bookmarks and marked as seen shows in those lists and opens from them. */
@RunWith(RobolectricTestRunner.class)
public class new_favsTest {

    private static new_favs list(int i) {
        Context c = RuntimeEnvironment.getApplication();
        // Each call builds a new activity, so it reads the lists as they are stored at that
        // moment; "t" gets a fixed value.
        return Robolectric.buildActivity(new_favs.class, new Intent(c, new_favs.class).putExtra("i", i).putExtra("t", "t")).setup().get();
    }

    @Test
    public void addedBookmarkAndHistoryShowInTheListsAndOpenTheTitle() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        FxDomainPrefs2.setFxDomain(c, SiteServer.start().base());
        Profile page = Robolectric.buildActivity(Profile.class, new Intent(c, Profile.class).putExtra("u", "101")).setup().get();
        // Waits for mediaTitle, so the buttons act on the loaded title.
        await(() -> "Морской волк".equals(page.mediaTitle));
        // The heart and check clicks put the title in list 0 and list 2, as the assertions below
        // check.
        page.findViewById(R.id.filmix_heart_btn).performClick();
        page.findViewById(R.id.filmix_check_btn).performClick();

        new_favs favs = list(0);
        ListView rows = favs.findViewById(R.id.new_favs_list);
        // There is no await here: the list must already be filled when setup() returns.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(rows(rows).contains("Морской волк"));
        shadowOf(rows).performItemClick(0);
        Intent open = shadowOf(favs).getNextStartedActivity();
        assertEquals(Profile.class.getName(), open.getComponent().getClassName());
        // The row opens Profile with the same id, 101, that the title was added under.
        assertEquals("101", open.getStringExtra("u"));

        assertTrue(rows(list(2).findViewById(R.id.new_favs_list)).contains("Морской волк"));
        // List 1 receives neither action, so it stays empty.
        assertEquals(0, ((ListView) list(1).findViewById(R.id.new_favs_list)).getAdapter().getCount());
    }

    @Test
    public void aSignedInUsersBookmarkIsKeptOnTheSiteAndListedFromIt() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        FxDomainPrefs.setFxDomain(c, base);
        // Both domain settings are set to the same server, since this test uses screens that read
        // either one.
        FxDomainPrefs2.setFxDomain(c, base);
        TermOfUsePrefs.setTermOfUse(c, true);
        Robolectric.buildActivity(FilmixMain.class).setup().get().performLogin("tester", "secret7");
        // The login is done once the stored auth code is non-empty.
        await(() -> !FilmixAuthCodePrefs.getFilmixAuthCode(c).isEmpty());

        Profile page = Robolectric.buildActivity(Profile.class, new Intent(c, Profile.class).putExtra("u", "102")).setup().get();
        // "plus" shows the page has loaded the site's state with the title not yet bookmarked, so
        // the click adds it.
        await(() -> "plus".equals(page.favoriteAction));
        page.findViewById(R.id.filmix_heart_btn).performClick();
        // Each poll builds a new Profile and idles up to 20 × 50 ms for favoriteAction, so it
        // reads the site's state afresh; "minus" means the bookmark is stored.
        await(() -> {
            Profile again = Robolectric.buildActivity(Profile.class, new Intent(c, Profile.class).putExtra("u", "102")).setup().get();
            for (int i = 0; i < 20 && again.favoriteAction == null; i++) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return "minus".equals(again.favoriteAction);
        });

        // The local list hands a signed-in user over to the site's list.
        new_favs favs = list(0);
        // For a signed-in user, new_favs starts Favourites and finishes instead of listing its own
        // data.
        Intent site = shadowOf(favs).getNextStartedActivity();
        assertEquals(Favourites.class.getName(), site.getComponent().getClassName());
        assertTrue(favs.isFinishing());
        Favourites fromSite = Robolectric.buildActivity(Favourites.class, site).setup().get();
        ListView rows = fromSite.findViewById(R.id.favs_list_view);
        // The site's list must contain the title bookmarked above.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertTrue(rows(rows).contains("Лесная застава"));
    }
}
