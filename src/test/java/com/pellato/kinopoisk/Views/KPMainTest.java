package com.pellato.kinopoisk.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.await;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** J2/J3: the Kinopoisk section's home opens its search, which lists the matching titles, and each category's full list. */
@RunWith(RobolectricTestRunner.class)
public class KPMainTest {

    @Test
    public void theSearchAndACategoryListOpen() throws Exception {
        KPMain main = Robolectric.buildActivity(KPMain.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.kp_search));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(KPSearch.class.getName(), open.getComponent().getClassName());

        // The search asks a plain-HTTP host written in the code: through the stand-in as the JVM's HTTP proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
        try {
            KPSearch search = Robolectric.buildActivity(KPSearch.class, open).setup().get();
            search.searchInput.setText("волк");
            search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> search.gridResults.getAdapter() != null);
            assertEquals(1, search.gridResults.getAdapter().getCount());
            assertEquals("4001", KPSearch.searchIds.get(0));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }

        ViewGroup card = main.findViewById(R.id.kp_serials_card);
        View more = card.findViewWithTag("2");
        more.performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(KPList.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("id", -1));
    }
}
