/*
 * Opens MyShowsInfo with an ACTION_MAIN intent carrying only the show id in "u", against the local
 * SiteServer. It waits for the title to fill before checking the other fields. A second show has
 * no genres and must leave the genre field empty while the page stays open.
 */
package com.pellato.myshows;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** A myshows.me show page, opened as its launcher shortcut opens it, shows the show's data. */
@RunWith(RobolectricTestRunner.class)
public class MyShowsInfoTest {

    @Test
    public void theShowPageShowsTheShowsData() throws Exception {
        SiteServer.start();
        // The intent carries only the "u" extra and no component, so the page must work from the
        // id alone.
        MyShowsInfo page = Robolectric.buildActivity(MyShowsInfo.class,
                new Intent(Intent.ACTION_MAIN).putExtra("u", "102")).setup().get();
        TextView title = page.findViewById(R.id.myshows_api_title);
        // The title field is the last thing awaited; once it matches, the other fields are read
        // without waiting.
        await(() -> title.getText().toString().equals("Лесная застава"));
        assertEquals("Forest Outpost", ((TextView) page.findViewById(R.id.myshows_api_subtitle)).getText().toString());
        assertEquals("2015", ((TextView) page.findViewById(R.id.myshows_api_year)).getText().toString());
        assertEquals("Россия", ((TextView) page.findViewById(R.id.myshows_api_country)).getText().toString());
        assertEquals("Боевик", ((TextView) page.findViewById(R.id.myshows_api_genres)).getText().toString());
        // The rating field reads the rating, then a count in brackets; here it is 6.4 with a count
        // of 0.
        assertEquals("6.4 (0)", ((TextView) page.findViewById(R.id.myshows_api_kp)).getText().toString());
        // getKinopoiskId() is read statically after the page has loaded and must give "4002".
        assertEquals("4002", MyShowsInfo.getKinopoiskId());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aShowWithoutGenresStaysOpen() throws Exception {
        SiteServer.start();
        MyShowsInfo page = Robolectric.buildActivity(MyShowsInfo.class,
                new Intent(Intent.ACTION_MAIN).putExtra("u", "104")).setup().get();
        TextView title = page.findViewById(R.id.myshows_api_title);
        await(() -> title.getText().toString().equals("Тихий причал"));
        // With no genres, the field must be set to an empty string.
        assertEquals("", ((TextView) page.findViewById(R.id.myshows_api_genres)).getText().toString());
        // isFinishing being false shows that missing genres did not make the page close itself.
        assertFalse(page.isFinishing());
    }
}
