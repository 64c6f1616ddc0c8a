/*
 * Builds the TV detail screen with title and description extras and checks that the title reaches
 * tv_detail_title, after first pinning two generated resource IDs to fixed values.
 */
package com.pellato.leanback.Views.filmix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.dalsanix.khd.app.R;

/** The TV detail screen names its layout and container by number: those numbers stay the resources'. */
@RunWith(RobolectricTestRunner.class)
public class DetailViewTest {

    @Test
    public void theNumberedLayoutHostsTheDetailsOfTheTitle() {
        // If a resource change renumbers R, these asserts fail before the screen is built, which
        // points at the numbering rather than the layout.
        assertEquals(2131558442, R.layout.activity_detail_view);
        assertEquals(2131362054, R.id.detail_fragment_container);
        DetailView screen = Robolectric.buildActivity(DetailView.class,
                new Intent().putExtra("t", "Морской волк").putExtra("d", "Капитан шхуны")).setup().get();
        assertEquals("Морской волк", ((TextView) screen.findViewById(R.id.tv_detail_title)).getText().toString());
    }
}
