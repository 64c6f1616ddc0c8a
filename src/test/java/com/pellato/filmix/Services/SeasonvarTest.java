/*
 * Reaches the Seasonvar screen as a user would: a title page on the local server, its play action,
 * the source row in the VideoSources list, then season, voice and episode choices. List checks
 * compare the rows' joined text, in which each row starts with "|". The voice dialog is a
 * MaterialDialog whose RecyclerView must be laid out by hand before its first row can be clicked.
 */
package com.pellato.filmix.Services;

import static support.Waits.await;
import static support.Waits.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pellato.filmix.Framework.VideoSources;
import com.pellato.fx.API.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.settings.FxDomainPrefs2;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** A serial's play dialog lists Seasonvar (seasonhit.ru over https); its screen lists the seasons, a season's voices and episodes, and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SeasonvarTest {

    private static void tap(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void listsTheSeasonsVoicesAndEpisodesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        FxDomainPrefs2.setFxDomain(c, base);
        Profile page = Robolectric.buildActivity(Profile.class, new Intent(c, Profile.class).putExtra("u", base + "/film/102-forest-outpost.html")).setup().get();
        await(() -> ((TextView) page.findViewById(R.id.filmix_api_title)).getText().toString().equals("Лесная застава"));
        // The play handler is called directly, without a view, to open the source list.
        page.on_play_clicked(null);
        ListView sources = VideoSources.sourcesListView;
        await(() -> sources.getAdapter() != null && rows(sources).contains("|Seasonvar "));
        // The row to tap is the position of the first entry starting with "seasonvar]" in
        // sourceEntriesArray, which the list's rows follow.
        tap(sources, Arrays.asList(VideoSources.sourceEntriesArray).indexOf(Arrays.stream(VideoSources.sourceEntriesArray).filter(e -> e.startsWith("seasonvar]")).findFirst().get()));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(Seasonvar.class.getName(), open.getComponent().getClassName());

        Seasonvar screen = Robolectric.buildActivity(Seasonvar.class, open).setup().get();
        await(() -> screen.listView.getAdapter() != null);
        // A single season row; the two trailing spaces are part of the row text as rows joins it.
        assertEquals("|1 - Сезон  ", rows(screen.listView));
        tap(screen.listView, 0);
        // Tapping the season asks for a voice before any episodes are listed.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog voices = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[Оригинал]", voices.getItems().toString());
        RecyclerView list = voices.getRecyclerView();
        // Measuring and laying out the RecyclerView makes it create view holders; before that
        // there is no row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Episode rows join the episode and the season with "・", and their arrival marks the voice
        // choice as handled.
        await(() -> rows(screen.listView).contains("серия"));
        assertEquals("|1 серия・1 - Сезон  |2 серия・1 - Сезон  ", rows(screen.listView));
        // Row 1 is episode 2, played from the source's own https host.
        tap(screen.listView, 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals("https://seasonhit.ru/video/102/s1e2.mp4", play.getStringExtra("u"));
    }
}
