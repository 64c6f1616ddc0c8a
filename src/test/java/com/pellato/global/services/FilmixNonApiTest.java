/*
 * Checks the FilmixEx screen, which takes a film id and loads that film's player data from the
 * site domain stored in FxDomainPrefs2. The stored domain is set to the SiteServer base before the
 * screen is built, so every request goes to that server. The screen then shows two dialogs in
 * turn, first voices and then qualities. support.Waits reads and picks entries in the current
 * dialog.
 */
package com.pellato.global.services;

import static support.Waits.choose;
import static support.Waits.items;
import static com.pellato.global.services.S1Steps.*;
import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.settings.FxDomainPrefs2;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The FilmixEx source loads the film's player data from the site, offers voices and qualities and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class FilmixNonApiTest {

    @Test
    public void listsTheVoicesAndQualitiesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // This must be set before the activity is built, because the screen reads the domain when
        // it starts loading.
        FxDomainPrefs2.setFxDomain(c, base);
        FilmixNonApi screen = Robolectric.buildActivity(FilmixNonApi.class, new Intent(c, FilmixNonApi.class)
                .putExtra("u", "101").putExtra("t", "The Sea Wolf").putExtra("fxid", "101")).setup().get();
        // The voice dialog appears only after the player data arrives.
        await(S1Steps::listShown);
        assertEquals(Arrays.asList("Дубляж"), items());
        // Picking the only voice replaces the dialog with that voice's quality list.
        choose(0);
        assertEquals(Arrays.asList(c.getString(R.string._480p), c.getString(R.string._720p)), items());
        // Index 1 is the 720p entry, so the expected file ends in 720.mp4.
        choose(1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/101/720.mp4", play.getStringExtra("u"));
    }
}
