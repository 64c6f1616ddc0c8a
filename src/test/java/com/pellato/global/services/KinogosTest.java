/*
 * Checks the Kinogos screen, which loads a film page by its full URL and shows the qualities in a
 * MaterialDialog. The chosen quality is played as an HLS manifest. A page that does not answer 200
 * closes the screen. When the stored quality preference cannot be met because only one quality
 * exists, that quality plays without a dialog.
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

import app.settings.QualityPrefs;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Kinogo source lists a film's qualities and plays the chosen one as HLS (the default format); a missing page closes it. */
@RunWith(RobolectricTestRunner.class)
public class KinogosTest {

    @Test
    public void aFilmsQualitiesAreListedAndTheChosenOnePlays() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // "u" is the full page URL; "o" and "y" go in as for a launch from VideoSources.
        Kinogos screen = Robolectric.buildActivity(Kinogos.class, new Intent(c, Kinogos.class).putExtra("u", base + "/kinogo/101-the-sea-wolf.html")
                .putExtra("t", "The Sea Wolf").putExtra("o", "Морской волк").putExtra("y", "2009")).setup().get();
        // The dialog appears only after the page loads, so the wait also checks its type.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(Arrays.asList(c.getString(R.string._480p), c.getString(R.string._720p)), items());
        // chooseLast picks the last entry, 720p.
        chooseLast();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        // The ":hls:manifest.m3u8" suffix marks the default HLS format.
        assertEquals(base + "/video/101/720.mp4:hls:manifest.m3u8", play.getStringExtra("u"));

        // A page the site doesn't have (not 200) closes the screen.
        Kinogos missing = Robolectric.buildActivity(Kinogos.class, new Intent(c, Kinogos.class).putExtra("u", base + "/kinogo/999-nothing.html")
                .putExtra("t", "Nothing")).setup().get();
        // Only finishing is checked; no intent or toast is expected here.
        await(missing::isFinishing);
    }

    @Test
    public void playsTheOnlyQualityWhenTheSecondIsPreferred() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // Preference "1" asks for the second quality, which Star Wind's last voice lacks.
        QualityPrefs.setQuality(c, "1");
        // Star Wind's last voice, the one Kinogo reads, offers one quality.
        Kinogos screen = Robolectric.buildActivity(Kinogos.class, new Intent(c, Kinogos.class).putExtra("u", base + "/kinogo/103-star-wind.html")
                .putExtra("t", "Star Wind")).setup().get();
        // No dialog is shown, so the test waits for the started activity itself.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(base + "/video/103/orig/720.mp4:hls:manifest.m3u8", shadowOf(screen).getNextStartedActivity().getStringExtra("u"));
    }
}
