/*
 * Checks that the VideoView screen plays the "u3" stream when it is given and falls back to "u1"
 * when "u3" is empty. It also checks that leaving with back returns RESULT_OK with the reached
 * position, which is 0 because playback never advanced.
 */
package com.pellato.filmix.Services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Kinokiwi's built-in player plays the best stream it is given and hands back the reached position. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    @Test
    public void playsTheBestGivenStreamAndReturnsThePosition() {
        Context c = RuntimeEnvironment.getApplication();
        VideoView screen = Robolectric.buildActivity(VideoView.class, new Intent(c, VideoView.class).putExtra("n", "Морской волк")
                .putExtra("s", "Проп. ссылка").putExtra("u1", "http://127.0.0.1/video/101/480.mp4").putExtra("u3", "http://127.0.0.1/video/101/720.mp4")).setup().get();
        // Both u1 and u3 are set, and the u3 address is the one loaded.
        assertEquals("http://127.0.0.1/video/101/720.mp4", shadowOf(screen.videoView).getVideoURIString());
        // Going back is the exit path that sets the result being read below.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("position", -1));

        VideoView single = Robolectric.buildActivity(VideoView.class, new Intent(c, VideoView.class).putExtra("n", "Морской волк")
                .putExtra("u1", "http://127.0.0.1/video/101/480.mp4").putExtra("u3", "")).setup().get();
        assertEquals("http://127.0.0.1/video/101/480.mp4", shadowOf(single.videoView).getVideoURIString());
    }
}
