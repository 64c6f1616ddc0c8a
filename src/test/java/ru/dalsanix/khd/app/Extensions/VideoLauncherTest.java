/*
 * Drives VideoLauncher against an installed external player package that the player preference
 * selects. launch starts a VIEW intent carrying the saved position for a key, and handleResult
 * stores or resets that position from the player's reply. Positions are kept in PlaybackPositions
 * under the key string given to each call. The order of the launch and handleResult calls
 * therefore decides where the next launch resumes.
 */
package ru.dalsanix.khd.app.Extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.PlaybackPositions;
import app.settings.PlayerPrefs;

@RunWith(RobolectricTestRunner.class)
public class VideoLauncherTest {

    @Test
    public void anExternalPlayerResumesWhereTheLastOneStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        // The package is installed in Robolectric's package manager so that the chosen player can
        // be resolved, and setPlayer then selects it by its display name.
        shadowOf(activity.getPackageManager()).installPackage(mx);
        PlayerPrefs.setPlayer(activity, "MX Player");

        // MX Player hands back where it stopped; the next launch of the same key starts there.
        VideoLauncher.launch(activity, "http://host/video/101/720.mp4", "Морской волк", null, "f_101", null, null, null);
        // On the first launch nothing is stored for f_101, so position 0 is sent, while -1 would
        // mean the extra was missing.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
        // A player reply with position 61000 under f_101 is stored, and the relaunch that follows
        // sends exactly that value.
        VideoLauncher.handleResult(VideoLauncher.PLAYER_REQUEST, Activity.RESULT_OK, new Intent().putExtra("position", 61000), "f_101");
        VideoLauncher.launch(activity, "http://host/video/101/720.mp4", "Морской волк", null, "f_101", null, null, null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("com.mxtech.videoplayer.ad", play.getPackage());
        assertEquals(61000, play.getIntExtra("position", -1));
        // The launch asks the player for a result, which is the reply that handleResult later
        // reads.
        assertTrue(play.getBooleanExtra("return_result", false));

        // The ad screen's result carries no position and changes nothing; a finished video restarts.
        VideoLauncher.handleResult(255, Activity.RESULT_OK, new Intent().putExtra("ads", true), "f_101");
        assertEquals(61000, (int) PlaybackPositions.loadPosition("f_101"));
        // A reply with end_by playback_completion resets the key to 0, even though it carries
        // position 5400000.
        VideoLauncher.handleResult(VideoLauncher.PLAYER_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("position", 5400000).putExtra("end_by", "playback_completion"), "f_101");
        assertEquals(0, (int) PlaybackPositions.loadPosition("f_101"));

        // An episode launches by its own key while its screen hands the result over with the
        // title's key (as FxApi and Rezka do): that episode resumes, the title's others don't.
        VideoLauncher.launch(activity, "http://host/video/102/s1e2.mp4", "Серия 2", null, "f_102s1e2", null, null, null);
        // Drains this started intent so that the next getNextStartedActivity returns the relaunch.
        shadowOf(activity).getNextStartedActivity();
        // Traced through: launch f_102s1e2, then a reply of 120000 handed over as f_102, then a
        // relaunch of f_102s1e2 sends 120000, while f_102s1e1 still starts at 0.
        VideoLauncher.handleResult(VideoLauncher.PLAYER_REQUEST, Activity.RESULT_OK, new Intent().putExtra("position", 120000), "f_102");
        VideoLauncher.launch(activity, "http://host/video/102/s1e2.mp4", "Серия 2", null, "f_102s1e2", null, null, null);
        assertEquals(120000, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
        VideoLauncher.launch(activity, "http://host/video/102/s1e1.mp4", "Серия 1", null, "f_102s1e1", null, null, null);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
    }
}
