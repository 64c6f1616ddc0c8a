/*
 * Slides the tab indicator between tabs with its two edges eased differently, so it stretches
 * while moving and returns to the target tab's width at the end. Both tabs' indicator rectangles
 * are calculated on every frame. The left and right edges are interpolated separately from these
 * rectangles, while the top and bottom are kept.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.animation.Interpolation;
import com.google.android.material.tabs.TabLayout;

/**
 * Анимация с укорачиванием/удлиннением подсветки
 */
public class SlideTabIndicatorAnimator  extends com.google.android.material.tabs.TabIndicatorInterpolator {
    /**
     * Starts slowly and finishes fast. It maps 0 to 0 and 1 to 1, and at 0.5 gives about 0.293.
     */
    public static float easeInSine(float input) {
        return (float) (1.0 - Math.cos((input * Math.PI) / 2.0));
    }

    /**
     * Starts fast and finishes slowly. It maps 0 to 0 and 1 to 1, and at 0.5 gives about 0.707.
     */
    public static float easeOutSine(float input) {
        return (float) Math.sin((input * Math.PI) / 2.0f);
    }

    @Override
    public void updateIndicatorForOffset(
            TabLayout tabLayout,
            View startTitle,
            View endTitle,
            float fraction,
            Drawable tabIndicator) {
        RectF startIndicator = com.google.android.material.tabs.TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF endIndicator = com.google.android.material.tabs.TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTitle);

        float endLeft;
        float endRight;

        // The edge on the side of the movement leads, the other edge catches up towards the end.
        if (startIndicator.left < endIndicator.left) {
            // startIndicator is left of end indicator.
            endLeft = easeInSine(fraction);
            endRight = easeOutSine(fraction);
        } else {
            // startIndicator is right of end indicator.
            endLeft = easeOutSine(fraction);
            endRight = easeInSine(fraction);
        }

        // Both curves agree at fractions 0 and 1, so the indicator starts and ends exactly on a
        // tab. In between, the eased fractions differ, for example 0.293 against 0.707 at the
        // midpoint, which stretches the indicator. The edges are truncated to int before being
        // interpolated.
        tabIndicator.setBounds(
                Interpolation.lerp((int) startIndicator.left, (int) endIndicator.left, endLeft),
                tabIndicator.getBounds().top,
                Interpolation.lerp((int) startIndicator.right, (int) endIndicator.right, endRight),
                tabIndicator.getBounds().bottom);
    }
}
