/*
 * Opens the screen with a title and a catalog id, then follows one of two paths to the quality
 * dialog and the player launch. A serial goes through its season and episode lists; a film goes
 * through a validation countdown. chooseQuality waits for the MaterialDialog's items, lays out its
 * RecyclerView at a fixed size so the row views exist, and clicks one. Proxy properties are set
 * only in the tests that need plain HTTP, but they are cleared after every test. The last test
 * closes the screen during the countdown and checks that no further dialog appears.
 */
package ru.dalsanix.khd.app.Services;

import static support.Waits.await;
import static support.Waits.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The VideoFrame screen of a title page finds a title by its Kinopoisk id, lists its qualities (a serial's after its seasons and episodes) and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class VideoFrameTest {

    /** The extras ProfileFilmix passes. */
    private static VideoFrame open(String title, String kp) {
        Context c = RuntimeEnvironment.getApplication();
        // The intent names the component, and "t" and "kp" are the only extras set.
        return Robolectric.buildActivity(VideoFrame.class, new Intent(c, VideoFrame.class).putExtra("t", title).putExtra("kp", kp)).setup().get();
    }

    /** Waits for the quality dialog, checks its items and taps item i. */
    private static void chooseQuality(String items, int i) throws InterruptedException {
        // Both conditions are needed because the latest dialog may still be another one, such as
        // the countdown, before the quality list shows.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(items, dialog.getItems().toString());
        RecyclerView list = dialog.getRecyclerView();
        // The dialog's list is measured at 1080 wide and up to 1920 tall, then laid out, so that
        // findViewHolderForAdapterPosition has a view for the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    @After
    public void direct() {
        // Cleared after every test, including the first, which never sets them.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void listsASerialsEpisodesAndPlaysTheChosenQuality() throws Exception {
        SiteServer.start();
        VideoFrame screen = open("Лесная застава", "4002");
        ListView list = screen.findViewById(R.id.vf_list_view);
        await(() -> list.getAdapter() != null);
        assertEquals("|1 сезон ", rows(list));
        list.performItemClick(null, 0, 0);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("|1 - серия 1 серия |2 - серия 2 серия ", rows(list));
        list.performItemClick(null, 1, 1);
        // Only one quality is offered, and position 0 plays it.
        chooseQuality("[1080p (Высокое)]", 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        // After kp 4002, the link holds the season and episode chosen above (1 and 2) and then the
        // quality.
        assertEquals("https://videoframe.online/vf/hls/4002/0/1/2/1080.mp4", play.getStringExtra("u"));
    }

    @Test
    public void aFilmsLinkComesAfterTheValidationCountdown() throws Exception {
        // The film's validation and link are asked over plain http.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        VideoFrame screen = open("Морской волк", "4001");
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        // Advancing the looper's clock by 16 seconds runs the validation countdown to its end
        // without waiting in real time.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        // Index 1 picks the second item, 720p, and the link below must reflect it.
        chooseQuality("[480p (Среднее), 720p (Высокое)]", 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals("https://videoframe.online/vf/hls/4001/0/720.mp4", play.getStringExtra("u"));
    }

    @Test
    public void leavingDuringTheCountdownStopsIt() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        Context c = RuntimeEnvironment.getApplication();
        ActivityController<VideoFrame> screen = Robolectric.buildActivity(VideoFrame.class,
                new Intent(c, VideoFrame.class).putExtra("t", "Морской волк").putExtra("kp", "4001")).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog countdown = ShadowDialog.getLatestDialog();
        // The activity is paused, stopped and destroyed while the countdown dialog is up, and only
        // then is the clock advanced.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        // No link request (and no dialog for it) follows on the closed screen.
        assertSame(countdown, ShadowDialog.getLatestDialog());
    }
}
