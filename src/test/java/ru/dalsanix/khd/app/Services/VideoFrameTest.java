package ru.dalsanix.khd.app.Services;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** J5: the VideoFrame screen of a title page lists a serial's seasons and episodes by its Kinopoisk id, then the episode's qualities, and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class VideoFrameTest {

    @Test
    public void listsASerialsEpisodesAndPlaysTheChosenQuality() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer.start();
        // The extras ProfileFilmix passes.
        VideoFrame screen = Robolectric.buildActivity(VideoFrame.class, new Intent(c, VideoFrame.class)
                .putExtra("t", "Лесная застава").putExtra("kp", "4002")).setup().get();
        ListView list = screen.findViewById(R.id.vf_list_view);
        await(() -> list.getAdapter() != null);
        assertEquals("|1 сезон ", support.Waits.rows(list));
        list.performItemClick(null, 0, 0);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("|1 - серия 1 серия |2 - серия 2 серия ", support.Waits.rows(list));
        list.performItemClick(null, 1, 1);
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[1080p (Высокое)]", dialog.getItems().toString());
        RecyclerView items = dialog.getRecyclerView();
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals("https://videoframe.online/vf/hls/4002/0/1/2/1080.mp4", play.getStringExtra("u"));
    }
}
