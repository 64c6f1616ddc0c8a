package app.pellato.ui;

import androidx.viewpager.widget.ViewPager;

import la.k_2;

import xa.O0OO_2;
import xa.b_2;

import ya.O00O_2;

public final class ViewPagerKt {
    /**
     * All three callbacks may be null. The listener is returned so the caller can remove it later.
     */
    public static final ViewPager.OnPageChangeListener addPageChangeListener(ViewPager receiver, final b_2<? super Integer, ? super Float, ? super Integer, k_2> onPageScrolled, final O0OO_2<? super Integer, k_2> onPageSelected, final O0OO_2<? super Integer, k_2> onPageScrollStateChanged) {
        O00O_2.OOO(receiver, "$receiver");
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                b_2 function3 = onPageScrolled;
                if (function3 != null) {
                    k_2 unit = (k_2) function3.OO(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void o(int position) {
                O0OO_2 function1 = onPageSelected;
                if (function1 != null) {
                    k_2 unit = (k_2) function1.invoke(position);
                }
            }

            @Override
            public void Oo(int state) {
                O0OO_2 function1 = onPageScrollStateChanged;
                if (function1 != null) {
                    k_2 unit = (k_2) function1.invoke(state);
                }
            }
        };
        receiver.OO(listener);
        return listener;
    }

    /**
     * Bit 1 clears onPageScrolled, 2 onPageSelected and 4 onPageScrollStateChanged; for example, i
     * = 6 keeps only onPageScrolled.
     */
    public static ViewPager.OnPageChangeListener addPageChangeListener$default(ViewPager viewPager, b_2 function3, O0OO_2 function1, O0OO_2 function12, int i, Object obj) {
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
