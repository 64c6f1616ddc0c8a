/*
 * Opens AllohaWeb on an iframe URL, reports the page as finished, and presses back at once. It
 * then lets two seconds of main-looper time pass, so that delayed work runs while the activity is
 * already closing. The test passes if nothing throws and the activity is finishing.
 */
package com.pellato.global.widgets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Alloha player page closes on back. */
@RunWith(RobolectricTestRunner.class)
public class AllohaWebTest {

    @Test
    public void backRightAfterThePageLoadedClosesWithoutACrash() {
        String url = "https://api.apbugall.org/alloha/iframe/101";
        AllohaWeb web = Robolectric.buildActivity(AllohaWeb.class, new Intent(RuntimeEnvironment.getApplication(), AllohaWeb.class)
                .putExtra("u", url).putExtra("t", "The Sea Wolf")).setup().get();
        // Calls the installed WebViewClient's onPageFinished directly, since the WebView under
        // Robolectric loads nothing. This is what schedules the delayed start.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, url);
        // Back is sent before any looper time passes, so the finish comes ahead of the delayed
        // task.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The delayed start of playback runs after the page has gone.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(web.isFinishing());
    }
}
