/*
 * Checks the path from a title page to the person screen against the local site server. The title
 * page must first show the actor's name. The person screen, started with that name, must then list
 * the two titles the actor plays in and open the page of a tapped one. The site's address is
 * stored in FxDomainPrefs2 before any activity is built, because the screens read it from there.
 */
package com.pellato.filmix.Views;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.pellato.fx.API.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.settings.FxDomainPrefs2;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** An actor named on a title page is found on the site and lists the titles they play in. */
@RunWith(RobolectricTestRunner.class)
public class PersonsTest {

    @Test
    public void anActorOfATitleListsTheirTitles() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        FxDomainPrefs2.setFxDomain(c, SiteServer.start().base());
        Profile page = Robolectric.buildActivity(Profile.class, new Intent(c, Profile.class).putExtra("u", "102")).setup().get();
        TextView actors = page.findViewById(R.id.filmix_api_actors);
        // await polls until the title page's background load has filled in the actors line; before
        // that, the text lacks the name.
        await(() -> actors.getText().toString().contains("Иван Громов"));

        // The title page passes the tapped name as "person".
        Persons persons = Robolectric.buildActivity(Persons.class, new Intent(c, Persons.class).putExtra("person", "Иван Громов")).setup().get();
        GridView films = persons.findViewById(R.id.grid_persons_view);
        // The list is filled asynchronously, so both a set adapter and the expected count of 2 are
        // awaited before the header fields are read.
        await(() -> films.getAdapter() != null && films.getAdapter().getCount() == 2);
        assertFalse(persons.isFinishing());
        assertEquals("Иван Громов", ((TextView) persons.findViewById(R.id.persons_name)).getText().toString());
        assertEquals("2", ((TextView) persons.findViewById(R.id.persons_films_count)).getText().toString());

        // Row 1 of the two is expected to be title 102, which the started Profile intent carries
        // as its "u" extra.
        shadowOf(films).performItemClick(1);
        Intent open = shadowOf(persons).getNextStartedActivity();
        assertEquals(Profile.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("u"));
    }
}
