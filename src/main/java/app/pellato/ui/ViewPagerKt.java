/*
 * Wraps three optional lambdas in a ViewPager page-change listener, registers it on the pager and
 * hands it back. Null lambdas make the matching event a no-op. The $default variant clears the
 * lambdas selected by a mask before delegating.
 */
package app.pellato.ui;

import androidx.viewpager.widget.ViewPager;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPagerKt {
    /**
     * The same listener is both added to receiver and returned, so the caller can later pass it to
     * removeOnPageChangeListener.
     */
    public static final ViewPager.OnPageChangeListener addPageChangeListener(ViewPager receiver, final Function3<? super Integer, ? super Float, ? super Integer, Unit> onPageScrolled, final Function1<? super Integer, Unit> onPageSelected, final Function1<? super Integer, Unit> onPageScrollStateChanged) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The primitive arguments are boxed into Integer and Float for the lambda, and the
                // Unit result is discarded.
                if (onPageScrolled != null) {
                    Unit unit = onPageScrolled.invoke(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageSelected != null) {
                    Unit unit = onPageSelected.invoke(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageScrollStateChanged != null) {
                    Unit unit = onPageScrollStateChanged.invoke(state);
                }
            }
        };
        // Registration happens before the return, so events can reach the lambdas from the next
        // page change on.
        receiver.addOnPageChangeListener(listener);
        return listener;
    }

    /**
     * Bit 1 clears onPageScrolled, 2 onPageSelected and 4 onPageScrollStateChanged; for example, mask
     * = 6 keeps only onPageScrolled.
     */
    public static ViewPager.OnPageChangeListener addPageChangeListener$default(ViewPager viewPager, Function3 onPageScrolled, Function1 onPageSelected, Function1 onPageScrollStateChanged, int mask, Object marker) {
        if ((mask & 1) != 0) {
            onPageScrolled = null;
        }
        if ((mask & 2) != 0) {
            onPageSelected = null;
        }
        if ((mask & 4) != 0) {
            onPageScrollStateChanged = null;
        }
        // For example, mask = 1 drops only onPageScrolled and forwards the other two as given.
        return addPageChangeListener(viewPager, onPageScrolled, onPageSelected, onPageScrollStateChanged);
    }
}
