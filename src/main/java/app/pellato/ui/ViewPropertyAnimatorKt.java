package app.pellato.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPropertyAnimatorKt {
    /**
     * Either callback may be null and is then skipped. setListener replaces any listener already
     * set on this animator.
     */
    public static final ViewPropertyAnimator setAnimationCallbacks(ViewPropertyAnimator receiver, final Function1<? super Animator, Unit> onEnd, final Function1<? super Animator, Unit> onStart) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        return receiver.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Function1 function1 = onEnd;
                if (function1 != null) {
                    Unit unit = (Unit) function1.invoke(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Function1 function1 = onStart;
                if (function1 != null) {
                    Unit unit = (Unit) function1.invoke(animation);
                }
            }
        });
    }

    /**
     * Bit 0 of i resets onEnd and bit 1 resets onStart to null; for example, i = 3 clears both
     * before delegating.
     */
    public static ViewPropertyAnimator setAnimationCallbacks$default(ViewPropertyAnimator animator, Function1 function1, Function1 function12, int i, Object obj) {
        if ((i & 1) != 0) {
            function1 = null;
        }
        if ((i & 2) != 0) {
            function12 = null;
        }
        return setAnimationCallbacks(animator, function1, function12);
    }
}
