/*
 * Runs the torrent search form and the tracker's result list under Robolectric, with the tracker
 * domain pointed at the stub and the account marked as logged in. The form passes a query string
 * to TRutracker in the "0x1" extra, and the test parses that string with OkHttp's HttpUrl to read
 * the nm parameter back. The result list loads in the background and fills its adapter and a
 * static list of topic ids. The form's history row is then used and removed. A second query with
 * "&", "#" and "/" is sent, and one of its releases is downloaded.
 */
package com.pellato.global.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.settings.RutrackerDomainPrefs;
import app.settings.RutrackerLoggedPrefs;
import app.settings.StorageHelper;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The torrent search form sends a query to the tracker's result list, which lists its releases. */
@RunWith(RobolectricTestRunner.class)
public class TorrentsTest {

    /**
     * Polls up to 100 times, 50 ms apart, about 5 seconds, running the main looper between checks
     * so background results reach the views.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Fails with "timed out" if the condition is still false after the last pass.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aQueryListsTheTrackersReleasesAndAnEmptyOneIsRefused() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        RutrackerLoggedPrefs.setRutrackerLogged(c, true);
        RutrackerDomainPrefs.setRutrackerDomain(c, SiteServer.start().base());
        Torrents form = Robolectric.buildActivity(Torrents.class).setup().get();

        form.on_search_torrent_click(null);
        // An empty field starts nothing and shows only the type-text toast.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(form.getString(R.string.type_text_to_search), ShadowToast.getTextOfLatestToast());

        ((AutoCompleteTextView) form.findViewById(R.id.torrent_search_view)).setText("Лесная");
        form.on_search_torrent_click(null);
        Intent results = shadowOf(form).getNextStartedActivity();
        assertEquals(TRutracker.class.getName(), results.getComponent().getClassName());
        assertEquals("Лесная", HttpUrl.get("http://h/?" + results.getStringExtra("0x1")).queryParameter("nm"));

        TRutracker list = Robolectric.buildActivity(TRutracker.class, results).setup().get();
        ListView rows = list.findViewById(R.id.trutracker_list);
        await(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // Each adapter item is a JSON string describing one release.
        JSONObject first = new JSONObject((String) rows.getAdapter().getItem(0));
        assertTrue(first.getString("title").startsWith("Лесная застава / Forest Outpost (2015)"));
        // getTopicIds is static and holds the releases' ids in list order. The first is "1020",
        // the topic downloaded at the end.
        assertEquals("1020", TRutracker.getTopicIds().get(0));

        // The search is kept in the form's history: its row puts the query back, and the remove
        // button it shows deletes the entry.
        AutoCompleteTextView query = form.findViewById(R.id.torrent_search_view);
        // The field is emptied first, so the history row's click is what refills it.
        query.setText("");
        ((ViewGroup) form.findViewById(R.id.torrent_history)).getChildAt(0).performClick();
        assertEquals("Лесная", query.getText().toString());
        View remove = form.findViewById(R.id.torrent_remove_btn);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // After the removal the history view has no children left.
        assertEquals(0, ((ViewGroup) form.findViewById(R.id.torrent_history)).getChildCount());

        // Text with an ampersand or a hash is sent whole as the tracker's query, not cut at them,
        // and a "/" in it does not stop a release from being saved under the text.
        query.setText("Tom & Jerry / Том и Джерри #2");
        form.on_search_torrent_click(null);
        results = shadowOf(form).getNextStartedActivity();
        // Decoding nm returns the full text, so "&" and "#" were encoded in the extra rather than
        // splitting or ending the query.
        assertEquals("Tom & Jerry / Том и Джерри #2", HttpUrl.get("http://h/?" + results.getStringExtra("0x1")).queryParameter("nm"));
        // The app folders are created before the download, which saves the torrent file under the
        // query's text.
        StorageHelper.createAppFolders();
        list = Robolectric.buildActivity(TRutracker.class, results).setup().get();
        list.downloadTorrent(SiteServer.start().base() + "/forum/dl.php?t=1020", false);
        // Only the start of the success toast is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Торрент файл загружено"));
    }
}
