package app.pellato.ui;

import androidx.viewpager.widget.ViewPager;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPagerKt {
    /**
     * All three callbacks may be null. The listener is returned so the caller can remove it later.
     */
    public static final ViewPager.OnPageChangeListener addPageChangeListener(ViewPager receiver, final Function3<? super Integer, ? super Float, ? super Integer, Unit> onPageScrolled, final Function1<? super Integer, Unit> onPageSelected, final Function1<? super Integer, Unit> onPageScrollStateChanged) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Function3 function3 = onPageScrolled;
                if (function3 != null) {
                    Unit unit = (Unit) function3.invoke(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                Function1 function1 = onPageSelected;
                if (function1 != null) {
                    Unit unit = (Unit) function1.invoke(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Function1 function1 = onPageScrollStateChanged;
                if (function1 != null) {
                    Unit unit = (Unit) function1.invoke(state);
                }
            }
        };
        receiver.addOnPageChangeListener(listener);
        return listener;
    }

    /**
     * Bit 1 clears onPageScrolled, 2 onPageSelected and 4 onPageScrollStateChanged; for example, i
     * = 6 keeps only onPageScrolled.
     */
    public static ViewPager.OnPageChangeListener addPageChangeListener$default(ViewPager viewPager, Function3 function3, Function1 function1, Function1 function12, int i, Object obj) {
        if ((i & 1) != 0) {
            function3 = null;
        }
        if ((i & 2) != 0) {
            function1 = null;
        }
        if ((i & 4) != 0) {
            function12 = null;
        }
        return addPageChangeListener(viewPager, function3, function1, function12);
    }
}
