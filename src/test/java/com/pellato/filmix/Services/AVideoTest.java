/*
 * Drives the AVideo screen through voice, season, episode and quality choices for one title id.
 * Plain HTTP requests go through JVM proxy properties to the local server, which answers for the
 * remote host. open sets the proxy properties and the @After clears them, so they do not reach
 * other test classes.
 */
package com.pellato.filmix.Services;

import support.Waits;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

import app.settings.QualityPrefs;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/**
 * The AVideo source (apivideo.ru over plain http, reached through the JVM's HTTP proxy setting)
 * asks for the voice, lists the seasons and episodes, then the episode's qualities, and plays the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class AVideoTest {

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /**
     * Polls until the latest dialog is a showing MaterialDialog whose items, turned to strings,
     * include item. The latest dialog is read afresh on every try because the screen replaces
     * dialogs as it moves on.
     */
    public static MaterialDialog dialogWith(String item) throws InterruptedException {
        Waits.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().stream().map(Object::toString).collect(Collectors.toList()).contains(item));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The dialog's RecyclerView is not laid out on its own. It is measured at 1080 px wide and up
     * to 1920 px tall, then laid out, so that findViewHolderForAdapterPosition has a holder to
     * return.
     */
    public static void choose(MaterialDialog dialog, int row) {
        RecyclerView list = dialog.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Opens the screen for a title and its Kinopoisk id, with plain HTTP sent through the web stand-in. */
    private static AVideo open(Context c, String title, String kp) {
        // Set before the activity is built so that its first request already goes through the
        // server. localhost and 127.* bypass the proxy so the server's own address is reached
        // directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
        return Robolectric.buildActivity(AVideo.class, new Intent(c, AVideo.class)
                .putExtra("t", title).putExtra("kp", kp)).setup().get();
    }

    private static void click(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void listsVoiceSeasonsEpisodesAndQualitiesAndPlaysTheChosenStream() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        AVideo screen = open(c, "Лесная застава", "4002");
        MaterialDialog voices = dialogWith("Оригинал");
        assertEquals(Arrays.asList("Оригинал"), voices.getItems().stream().map(Object::toString).collect(Collectors.toList()));
        choose(voices, 0);
        Waits.await(() -> screen.listView.getAdapter() != null);
        // Here seasons are plain strings, unlike the JSON items other source screens use.
        assertEquals("1 - Сезон", screen.listView.getAdapter().getItem(0));
        click(screen.listView, 0);
        // Tapping season 1 replaces the list with its two episodes. Index 1 is episode 2, whose
        // qualities then appear in a dialog.
        Waits.await(() -> screen.listView.getAdapter().getCount() == 2);
        click(screen.listView, 1);
        choose(dialogWith("1080p (Высокое)"), 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        // Compared with the second test's address, only the segment before the quality differs (2
        // here, 1 there), matching the episode tapped.
        assertEquals("http://apivideo.ru/avideo/hls/4002/0/1/2/1080/index.m3u8", play.getStringExtra("u"));

        // A title the server does not have makes the screen toast "not found" and finish.
        AVideo missing = open(c, "Нет такого", "9999");
        Waits.await(missing::isFinishing);
        assertEquals(c.getString(R.string.mw_file_is_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSecondQualityPreferenceWithASingleVariantPlaysThatOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // With preference "1" and one variant for the episode, no quality dialog is awaited; the
        // screen starts playback itself, so the test waits for the started intent.
        QualityPrefs.setQuality(c, "1");
        AVideo screen = open(c, "Лесная застава", "4002");
        choose(dialogWith("Оригинал"), 0);
        Waits.await(() -> screen.listView.getAdapter() != null);
        click(screen.listView, 0);
        Waits.await(() -> screen.listView.getAdapter().getCount() == 2);
        // Row 0 is episode 1, hence the 1 before 1080 in the expected address.
        click(screen.listView, 0);
        Waits.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("http://apivideo.ru/avideo/hls/4002/0/1/1/1080/index.m3u8", shadowOf(screen).getNextStartedActivity().getStringExtra("u"));
    }
}
