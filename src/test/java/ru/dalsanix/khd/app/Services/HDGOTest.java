/*
 * Starts the HDGO screen against a local SiteServer with an embed URL in extra hdgo and waits for
 * its quality dialog. It then taps the second item and checks that Player is started with the URL
 * served for 720p. The base address is read from the running server, so every expected URL follows
 * its port.
 */
package ru.dalsanix.khd.app.Services;

import support.Waits;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pellato.filmix.Services.KodikTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The HDGO screen follows the embed's frame, lists a film's qualities and plays the one the site redirects to. */
@RunWith(RobolectricTestRunner.class)
public class HDGOTest {

    @Test
    public void listsTheQualitiesAndPlaysTheRedirectedStream() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        HDGO screen = Robolectric.buildActivity(HDGO.class, new Intent(c, HDGO.class)
                .putExtra("hdgo", base + "/hdgo/embed/101/").putExtra("t", "Морской волк")).setup().get();
        // The dialog appears only after a background reply, so the test lets the main looper run
        // until a MaterialDialog is the latest dialog, and fails after about 10 s.
        Waits.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        List<String> items = dialog.getItems().stream().map(Object::toString).collect(Collectors.toList());
        assertEquals(Arrays.asList(c.getString(R.string._480p), c.getString(R.string._720p)), items);
        RecyclerView list = dialog.getRecyclerView();
        // The dialog's RecyclerView has no view holders until it is measured and laid out, and
        // without this step findViewHolderForAdapterPosition would return null; the width is
        // exactly 1080 and the height at most 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Position 1 is the 720p row, given the order asserted above.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        // The played URL is not the embed path but the address the site redirects the 720p choice
        // to, under the same base.
        assertEquals(base + "/video/101/720.mp4", play.getStringExtra("u"));
    }
}
