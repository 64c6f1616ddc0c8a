/*
 * Checks two things on the Donate screen. Each setup adds one to the AppLaunchCountSettings
 * counter, and switch1 becomes visible once that count is high enough. An amount under 10 is
 * refused with a toast.
 */
package ru.dalsanix.khd.app.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.settings.AppLaunchCountSettings;
import ru.dalsanix.khd.app.R;

@RunWith(RobolectricTestRunner.class)
public class DonateTest {

    @Test
    public void theHideSwitchShowsOnlyAfterTenVisits() {
        // The count is read first because earlier state may have left any value, and the test only
        // checks that one create adds one.
        int before = AppLaunchCountSettings.getAppLaunchedTime(RuntimeEnvironment.getApplication());
        Donate first = Robolectric.buildActivity(Donate.class).setup().get();
        assertEquals(View.GONE, first.findViewById(R.id.switch1).getVisibility());
        assertEquals(before + 1, (int) AppLaunchCountSettings.getAppLaunchedTime(first));

        // Storing 10 and building again raises the count to 11 in this run, and at that count the
        // switch is shown.
        AppLaunchCountSettings.setAppLaunchedTime(first, 10);
        Donate later = Robolectric.buildActivity(Donate.class).setup().get();
        assertEquals(View.VISIBLE, later.findViewById(R.id.switch1).getVisibility());
        assertFalse(later.isFinishing());
    }

    @Test
    public void anAmountUnderTenIsRefused() {
        Donate donate = Robolectric.buildActivity(Donate.class).setup().get();
        ((TextView) donate.findViewById(R.id.donate_summ)).setText("5");
        donate.findViewById(R.id.donate_dn).performClick();
        // The toast is compared with a literal string rather than a resource, so a change to the
        // screen's message text breaks this test.
        assertEquals("Сумма не можеть быть меньше 10", ShadowToast.getTextOfLatestToast());
    }
}
