/*
 * Tests KPMain, its search screen KPSearch and the category screen KPList against the local
 * SiteServer. cards renders each RecyclerView position by creating and binding a holder directly
 * and joins the visible texts, so a whole list can be compared as one string without a layout
 * pass. Tests that need the search or the spinner set system properties first and clear them in
 * finally blocks. Those properties are process-wide and would otherwise carry over into later
 * tests.
 */
package com.pellato.kinopoisk.Views;

import static support.Waits.await;
import static support.Waits.rows;
import static support.Waits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.pellato.filmix.Views.Others.Kinopoisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Kinopoisk section's home lists each category's titles and opens its search, which lists the matching titles, and each category's full list. */
@RunWith(RobolectricTestRunner.class)
public class KPMainTest {

    /** The texts of every card of the list, each card after a '|'. */
    private static String cards(RecyclerView list) {
        // Puts a '|' before each position's texts; texts appends the card's view texts to b, and
        // the expected strings show each text followed by a space, so three films give "|a |b |c
        // ".
        StringBuilder b = new StringBuilder();
        RecyclerView.Adapter a = list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) texts(card(list, i).itemView, b.append('|'));
        return b.toString();
    }

    private static RecyclerView.ViewHolder card(RecyclerView list, int position) {
        // Creates and binds a new holder outside the RecyclerView, so a card's views hold the
        // adapter's data even for positions never laid out; a click on its itemView still runs the
        // listener the adapter set.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(h, position);
        return h;
    }

    @Test
    public void theCategoriesListTheirTitlesAndOpenTheSearchAndTheFullLists() throws Exception {
        // Called only to have the server running; this test stores no base URL.
        SiteServer.start();
        KPMain main = Robolectric.buildActivity(KPMain.class).setup().get();
        RecyclerView films = main.findViewById(R.id.kp_movies_list), serials = main.findViewById(R.id.kp_serials_list);
        // kp_loading turns GONE once loading ends, which is the cue that both lists are filled.
        await(() -> main.findViewById(R.id.kp_loading).getVisibility() == View.GONE);
        // Films appear in adapter order, with each card's rating before its name.
        assertEquals("|7.1 Морской волк |7.8 Звёздный ветер |5.2 Тихий причал ", cards(films));
        assertEquals("|6.4 Лесная застава ", cards(serials));
        card(serials, 0).itemView.performClick();
        Intent title = shadowOf(main).getNextStartedActivity();
        assertEquals(Kinopoisk.class.getName(), title.getComponent().getClassName());
        // The serial card hands its id, 4002, to the Kinopoisk activity as a string extra.
        assertEquals("4002", title.getStringExtra("id"));

        // Passes a menu item with the kp_search id straight to onOptionsItemSelected, with no menu
        // inflated.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.kp_search));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(KPSearch.class.getName(), open.getComponent().getClassName());

        // The search asks a plain-HTTP host written in the code: through the stand-in as the JVM's HTTP proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        // Loopback stays direct, so calls to SiteServer's own address do not go through the proxy.
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
        try {
            KPSearch search = Robolectric.buildActivity(KPSearch.class, open).setup().get();
            search.searchInput.setText("волк");
            search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> search.gridResults.getAdapter() != null);
            assertEquals(1, search.gridResults.getAdapter().getCount());
            // searchIds is static and read after the search; its first id, 4001, is the one match
            // for "волк".
            assertEquals("4001", KPSearch.searchIds.get(0));
        } finally {
            // Cleared in finally, so a failed assertion cannot leave the proxy set for later tests
            // in the same JVM.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }

        ViewGroup card = main.findViewById(R.id.kp_serials_card);
        // The card's more view is found by its tag "2", the same number the list receives as its
        // "id" extra.
        View more = card.findViewWithTag("2");
        more.performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(KPList.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("id", -1));

        // The list's category is chosen through its action bar spinner; Robolectric's own spinner
        // selection would call the listener a second time, which Android doesn't.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            KPList serialList = Robolectric.buildActivity(KPList.class, list).setup().get();
            await(() -> serialList.listView.getAdapter() != null && rows(serialList.listView).contains("Лесная застава"));
            // The serials category lists its one title.
            assertEquals(1, serialList.listView.getAdapter().getCount());
        } finally {
            // Cleared in finally, so this Robolectric setting does not carry over into other
            // tests.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void aSecondVisitListsTheSameTitles() throws Exception {
        SiteServer.start();
        KPMain first = Robolectric.buildActivity(KPMain.class).setup().get();
        await(() -> first.findViewById(R.id.kp_loading).getVisibility() == View.GONE);
        // A second KPMain built after the first has loaded must show the same three films, so what
        // the first leaves behind must not change or duplicate the list.
        KPMain again = Robolectric.buildActivity(KPMain.class).setup().get();
        await(() -> again.findViewById(R.id.kp_loading).getVisibility() == View.GONE);
        assertEquals("|7.1 Морской волк |7.8 Звёздный ветер |5.2 Тихий причал ", cards(again.findViewById(R.id.kp_movies_list)));
    }

    @Test
    public void aCategorysFullListHidesItsLoadingView() throws Exception {
        SiteServer.start();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            // A bare intent with "id" 0 opens a category directly, without going through KPMain.
            KPList films = Robolectric.buildActivity(KPList.class, new Intent().putExtra("id", 0)).setup().get();
            await(() -> films.listView.getAdapter() != null);
            // Once the adapter is set, the loading view must already be GONE.
            assertEquals(View.GONE, films.findViewById(R.id.kp_items_loading).getVisibility());
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void theSearchFieldTakesFocusOnTheFirstTapAfterItWasDismissed() {
        KPSearch search = Robolectric.buildActivity(KPSearch.class).setup().get();
        // Dismisses the field first, so the single click that follows is what must give it focus
        // again.
        search.dismissSearchInput();
        search.searchInput.performClick();
        assertTrue(search.searchInput.isFocused());
    }
}
