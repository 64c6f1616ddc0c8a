package com.pellato.kinopoisk.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ru.dalsanix.khd.app.R;

/** J2: the Kinopoisk section's home opens its search and each category's full list. */
@RunWith(RobolectricTestRunner.class)
public class KPMainTest {

    @Test
    public void theSearchAndACategoryListOpen() {
        KPMain main = Robolectric.buildActivity(KPMain.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.kp_search));
        assertEquals(KPSearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ViewGroup card = main.findViewById(R.id.kp_serials_card);
        View more = card.findViewWithTag("2");
        more.performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(KPList.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("id", -1));
    }
}
