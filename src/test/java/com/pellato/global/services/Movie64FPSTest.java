/*
 * Checks that the 60 fps screen passes the link it receives straight to Player. It uses no list or
 * wait: the Player intent is already queued when setup() returns.
 */
package com.pellato.global.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.dalsanix.khd.app.Player;
import stubs.web.SiteServer;

/** The 60 fps source hands its entry's stream to the player. */
@RunWith(RobolectricTestRunner.class)
public class Movie64FPSTest {

    @Test
    public void theEntrysStreamGoesToThePlayer() {
        Context c = RuntimeEnvironment.getApplication();
        String stream = SiteServer.start().base() + "/video/103/1080.mp4";
        Movie64FPS screen = Robolectric.buildActivity(Movie64FPS.class, new Intent(c, Movie64FPS.class)
                .putExtra("u", stream).putExtra("t", "Star Wind").putExtra("o", "Звёздный ветер").putExtra("y", "2021")).setup().get();
        // No wait is needed, since the Player intent is queued by the time setup() returns.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        // The link must reach Player unchanged, so it is compared with the exact input string.
        assertEquals(stream, play.getStringExtra("u"));
    }
}
