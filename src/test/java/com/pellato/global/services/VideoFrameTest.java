package com.pellato.global.services;

import static support.Waits.choose;
import static support.Waits.items;
import static com.pellato.global.services.S1Steps.*;
import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pellato.global.widgets.IMA3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.settings.PlaybackPositions;
import ru.dalsanix.khd.app.Player;
import stubs.web.SiteServer;

/** The VideoFrame source lists a serial's seasons and episodes, then an episode's qualities and voices, and plays the chosen stream after the ad screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoFrameTest {

    @Test
    public void listsASerialsEpisodesAndPlaysTheChosenVoice() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer.start();
        // The screen asks the link's host with its first label swapped for its own.
        VideoFrame screen = Robolectric.buildActivity(VideoFrame.class, new Intent(c, VideoFrame.class).putExtra("u", "https://www.videoframe.at/embed-serials/102")
                .putExtra("t", "Лесная застава").putExtra("fxid", "0").putExtra("o", "Forest Outpost").putExtra("y", "2015")).setup().get();
        await(() -> screen.listView.getAdapter() != null);
        assertEquals(Arrays.asList("1 сезон"), rows(screen.listView));
        tap(screen.listView, 0);
        assertEquals(Arrays.asList("1 серия", "2 серия"), rows(screen.listView));
        tap(screen.listView, 1);
        assertEquals(Arrays.asList("1080p"), items());
        choose(0);
        assertEquals(Arrays.asList("Оригинал"), items());
        choose(0);
        // The second episode is marked watched, not the row of the first stream in the voice dialog.
        assertTrue(PlaybackPositions.SeasonHistory.hasSeason("VDFRM_102", "0", "1"));
        assertFalse(PlaybackPositions.SeasonHistory.hasSeason("VDFRM_102", "0", "0"));
        Intent ad = shadowOf(screen).getNextStartedActivity();
        assertEquals(IMA3.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://672431256.videoframe.at/video/102/s1e2.mp4", ad.getStringExtra("u"));

        IMA3 shown = Robolectric.buildActivity(IMA3.class, ad).setup().get();
        ShadowLooper.idleMainLooper();
        screen.onActivityResult(255, Activity.RESULT_OK, shadowOf(shown).getResultIntent());
        assertEquals(Player.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFilmsVoiceAndQualityChoicesKeepTheScreenForTheAdResult() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer.start();
        VideoFrame screen = Robolectric.buildActivity(VideoFrame.class, new Intent(c, VideoFrame.class).putExtra("u", "https://www.videoframe.at/embed/101")
                .putExtra("t", "Морской волк")).setup().get();
        await(() -> listShown());
        assertEquals(Arrays.asList("Дубляж"), items());
        choose(0);
        ShadowLooper.idleMainLooper();
        // Picking an item closes the dialog; only backing out of it may leave the screen.
        assertFalse(screen.isFinishing());
        choose(0);
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        Intent ad = shadowOf(screen).getNextStartedActivity();
        assertEquals(IMA3.class.getName(), ad.getComponent().getClassName());
    }
}
