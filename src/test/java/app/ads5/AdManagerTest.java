/*
 * Robolectric tests of AdManager. They check that a screen that carries a banner opens with no
 * banner ad in its view tree, and that showInterstitialOrFinish finishes the activity only when
 * its flag is true. They also check that a stored Filmix hash on its own does not switch ads off.
 */
package app.ads5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pellato.hdrezka.views.settings.Videos;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.settings.FilmixHashPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Counts banner views by walking the view tree depth-first. A banner counts once and its own
     * children are not searched, so 0 means no banner was attached anywhere.
     */
    private static int banners(View view) {
        if (view instanceof BannerAdView) return 1;
        int n = 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) n += banners(group.getChildAt(i));
        }
        return n;
    }

    @Test
    public void aScreenWithABannerOpensAndShowsNoAd() {
        Videos screen = Robolectric.buildActivity(Videos.class).setup().get();
        // Runs the tasks posted to the main thread, so a banner added after setup would be in the
        // tree before it is counted.
        ShadowLooper.idleMainLooper();
        assertFalse(AdManager.isAdsDisabled(screen));
        assertEquals(0, banners(screen.getWindow().getDecorView()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withNoInterstitialTheScreenClosesOnlyWhenAskedTo() {
        Activity stays = Robolectric.buildActivity(Videos.class).setup().get();
        // With no interstitial available, the flag alone decides the outcome: false must leave the
        // activity open.
        AdManager.showInterstitialOrFinish(stays, false);
        ShadowLooper.idleMainLooper();
        assertFalse(stays.isFinishing());

        Activity closes = Robolectric.buildActivity(Videos.class).setup().get();
        AdManager.showInterstitialOrFinish(closes, true);
        ShadowLooper.idleMainLooper();
        assertTrue(closes.isFinishing());
    }

    @Test
    public void aStoredFilmixHashWithoutItsKeyLeavesTheAppUnactivated() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the hash is stored, with no matching key, so the activation check must still report
        // ads as enabled.
        FilmixHashPrefs.setFilmixHash(context, "0123456789abcdef");
        assertFalse(AdManager.isAdsDisabled(context));
    }
}
