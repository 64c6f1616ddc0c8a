/*
 * Drives the Namba screen under Robolectric for film 101. The title has one voice, which the
 * screen takes itself, so the first MaterialDialog shown is the quality list. The test picks the
 * last quality and checks the Player link built from the base address.
 */
package com.pellato.global.services;

import static support.Waits.chooseLast;
import static support.Waits.items;
import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Namba source lists a film's qualities (its one voice is taken at once) and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class NambaTest {

    @Test
    public void aFilmsQualitiesAreListedAndTheChosenOnePlays() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        Namba screen = Robolectric.buildActivity(Namba.class, new Intent(c, Namba.class).putExtra("u", base + "/namba/movies/101")
                .putExtra("t", "The Sea Wolf").putExtra("o", "Морской волк").putExtra("y", "2009")).setup().get();
        // The dialog being a MaterialDialog marks the quality list; no voice dialog comes first
        // because the single voice is taken automatically.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(Arrays.asList(c.getString(R.string._480p), c.getString(R.string._720p)), items());
        // The last item is 720p, which shows up as the 720 part of the expected playlist name.
        chooseLast();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/namba/hls/101/0/101-720-.m3u8", play.getStringExtra("u"));
    }
}
