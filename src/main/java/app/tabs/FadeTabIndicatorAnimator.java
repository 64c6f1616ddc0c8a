/*
 * Moves the tab indicator by jumping it from the old tab to the new one at the midpoint of the
 * transition. The indicator fades out over the first half and fades in over the second. Only the
 * horizontal bounds and the alpha change; the indicator's top and bottom are kept.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.animation.Interpolation;
import com.google.android.material.tabs.TabLayout;

/**
 * Анимация перехода с исчезновением подсветки на старой вкладке и появлением на новой
 */
public class FadeTabIndicatorAnimator extends com.google.android.material.tabs.TabIndicatorInterpolator {
    @Override
    public void updateIndicatorForOffset(
            TabLayout tabLayout,
            View startTitle,
            View endTitle,
            float fraction,
            Drawable tabIndicator) {
        float alpha;
        RectF indicator;
        // For fractions below 0.5, the indicator keeps the start tab's width and position.
        // mapRange is given alpha values 1 and 0 for the half's bounds 0 and 0.5. At exactly 0.5
        // the indicator jumps to the end tab.
        if (fraction < 0.5f) {
            indicator = com.google.android.material.tabs.TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTitle);
            alpha = Interpolation.mapRange(1.0f, 0.0f, 0.0f, 0.5f, fraction);
        } else {
            indicator = com.google.android.material.tabs.TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTitle);
            alpha = Interpolation.mapRange(0.0f, 1.0f, 0.5f, 1.0f, fraction);
        }

        tabIndicator.setBounds(
                (int) indicator.left, tabIndicator.getBounds().top, (int) indicator.right, tabIndicator.getBounds().bottom);

        // Drawable alpha is an integer from 0 to 255. For example, 0.5 becomes 127 because the
        // cast truncates 127.5.
        tabIndicator.setAlpha((int) (alpha * 255));
    }
}
