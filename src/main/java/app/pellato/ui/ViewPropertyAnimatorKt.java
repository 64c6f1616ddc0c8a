package app.pellato.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;

import la.k_2;

import xa.O0OO_2;

import ya.O00O_2;

public final class ViewPropertyAnimatorKt {
    /**
     * Either callback may be null and is then skipped. setListener replaces any listener already
     * set on this animator.
     */
    public static final ViewPropertyAnimator setAnimationCallbacks(ViewPropertyAnimator receiver, final O0OO_2<? super Animator, k_2> onEnd, final O0OO_2<? super Animator, k_2> onStart) {
        O00O_2.OOO(receiver, "$receiver");
        return receiver.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                O0OO_2 function1 = onEnd;
                if (function1 != null) {
                    k_2 unit = (k_2) function1.invoke(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                O0OO_2 function1 = onStart;
                if (function1 != null) {
                    k_2 unit = (k_2) function1.invoke(animation);
                }
            }
        });
    }

    /**
     * Bit 0 of i resets onEnd and bit 1 resets onStart to null; for example, i = 3 clears both
     * before delegating.
     */
    public static ViewPropertyAnimator setAnimationCallbacks$default(ViewPropertyAnimator animator, O0OO_2 function1, O0OO_2 function12, int i, Object obj) {
        if ((i & 1) != 0) {
            function1 = null;
        }
        if ((i & 2) != 0) {
            function12 = null;
        }
        return setAnimationCallbacks(animator, function1, function12);
    }
}
