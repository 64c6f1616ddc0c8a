/*
 * Checks the KinoMonster screen, which looks up a news id on the site domain stored in the
 * "Global" preferences. When the player is found, the qualities are offered in a dialog and the
 * chosen one opens Player with an HLS address. An id the site lacks ends in a "not found" toast.
 * Both screens share the domain that is stored once at the start of the test.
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The KinoMonster source finds a film's player on its site, offers the qualities and plays the chosen one; a title it lacks shows not found. */
@RunWith(RobolectricTestRunner.class)
public class KinoMonsterTest {

    /**
     * "u" carries the site's news id, not a URL.
     */
    private static KinoMonster open(Context c, String newsId) {
        return Robolectric.buildActivity(KinoMonster.class, new Intent(c, KinoMonster.class)
                .putExtra("u", newsId).putExtra("t", "The Sea Wolf").putExtra("fxid", "0")).setup().get();
    }

    @Test
    public void listsTheQualitiesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // commit() writes the domain synchronously, so the screens opened next read the SiteServer
        // base.
        c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit().putString("default_kbum_domain", base).commit();
        KinoMonster film = open(c, "101");
        await(S1Steps::listShown);
        assertEquals(Arrays.asList(c.getString(R.string._240), c.getString(R.string._360p), c.getString(R.string._480p), c.getString(R.string._720p)), items());
        // Index 3 is the fourth entry, 720p.
        choose(3);
        Intent play = shadowOf(film).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/101/720.mp4:hls:manifest.m3u8", play.getStringExtra("u"));

        // The site has no player for id 999, so the screen shows a toast instead of a dialog.
        KinoMonster none = open(c, "999");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Плеер не найден", ShadowToast.getTextOfLatestToast());
    }
}
