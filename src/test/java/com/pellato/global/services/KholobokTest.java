/*
 * Checks the Kholobok screen, which loads a player page from SiteServer. The "type" extra selects
 * the flow: "S" leads from a voice dialog to season and episode rows and then to an episode's
 * quality dialog. "M" leads from a voice dialog straight to the chosen voice's quality dialog.
 * Each step loads data after the previous choice, so each dialog or row is awaited before it is
 * read. The final HLS address carries the choices made along the way.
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
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Kholobok source lists a serial's voices, seasons and episodes from the player page, then the chosen episode's (or film voice's) qualities, and plays one. */
@RunWith(RobolectricTestRunner.class)
public class KholobokTest {

    @Test
    public void listsTheVoicesSeasonsEpisodesAndQualitiesAndPlaysOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // "S" marks a serial; the film further below uses "M".
        Kholobok screen = Robolectric.buildActivity(Kholobok.class, new Intent(c, Kholobok.class)
                .putExtra("u", base + "/kholobok/video/102").putExtra("t", "Forest Outpost").putExtra("fxid", "0").putExtra("type", "S")).setup().get();
        // The first dialog lists the serial's voices.
        await(S1Steps::listShown);
        assertEquals(Arrays.asList("Оригинал"), items());
        choose(0);
        // Choosing a voice hides the dialog and fills khlst with seasons.
        ListView list = screen.findViewById(R.id.khlst);
        await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("1 сезон"), rows(list));
        tap(list, 0);
        // Episode rows arrive after the tap, so the wait targets the last row expected.
        await(() -> rows(list).contains("2 серия"));
        assertEquals(Arrays.asList("1 серия", "2 серия"), rows(list));
        // The page's 'file' list goes through the native library's PARSE_KHOLOBOK into the quality dialog.
        tap(list, 1);
        await(S1Steps::listShown);
        assertEquals(Arrays.asList("1080p"), items());
        choose(0);
        // The path follows id, voice index, season and episode: 102/0/1/2 here, and 103/1 for the
        // film's second voice.
        assertEquals(base + "/kholobok/hls/102/0/1/2/1080.mp4:hls:manifest.m3u8", shadowOf(screen).getNextStartedActivity().getStringExtra("u"));

        // A film with two voices: the chosen one's streams.
        Kholobok film = Robolectric.buildActivity(Kholobok.class, new Intent(c, Kholobok.class)
                .putExtra("u", base + "/kholobok/video/103").putExtra("t", "Star Wind").putExtra("fxid", "0").putExtra("type", "M")).setup().get();
        // The wait checks for two entries so that a dialog left from the serial above is not
        // mistaken for the film's voice list.
        await(() -> S1Steps.listShown() && items().size() == 2);
        assertEquals(Arrays.asList("Многоголосый", "Оригинал"), items());
        choose(1);
        // Waits until the voice list has been replaced by the chosen voice's single quality.
        await(() -> S1Steps.listShown() && items().equals(Arrays.asList("720p")));
        choose(0);
        assertEquals(base + "/kholobok/hls/103/1/720.mp4:hls:manifest.m3u8", shadowOf(film).getNextStartedActivity().getStringExtra("u"));
    }
}
