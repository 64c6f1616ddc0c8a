/*
 * Builds the Filmix profile screen from a film link and checks that setup forwards to Profile at
 * once. It then calls openSource and picks the first entry of the source dialog, which starts
 * Filmix with the same link.
 */
package com.pellato.filmix.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pellato.filmix.Services.AVideoTest;
import com.pellato.filmix.Services.Filmix;
import com.pellato.fx.API.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Filmix profile hands its link on to Profile; its source chooser ("always ask", the default) lists the sources and opens the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFilmixTest {

    @Test
    public void alwaysAskListsTheSourcesAndOpensTheChosenOne() throws Exception {
        String link = "http://filmix.example/film/101-morskoy-volk.html";
        ProfileFilmix screen = Robolectric.buildActivity(ProfileFilmix.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileFilmix.class).putExtra("u", link)).setup().get();
        // The forward to Profile happens during setup, so it is the first recorded intent.
        assertEquals(Profile.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.openSource();
        // dialogWith returns the open dialog that lists "Filmix", and choose picks its first
        // entry.
        MaterialDialog sources = AVideoTest.dialogWith("Filmix");
        AVideoTest.choose(sources, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Filmix.class.getName(), open.getComponent().getClassName());
        assertEquals(link, open.getStringExtra("u"));
    }
}
