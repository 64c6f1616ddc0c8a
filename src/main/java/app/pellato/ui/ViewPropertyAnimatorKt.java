/*
 * Installs optional end and start lambdas on a ViewPropertyAnimator through one
 * AnimatorListenerAdapter. The $default variant clears either lambda according to a mask and
 * delegates.
 */
package app.pellato.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPropertyAnimatorKt {
    public static final ViewPropertyAnimator setAnimationCallbacks(ViewPropertyAnimator receiver, final Function1<? super Animator, Unit> onEnd, final Function1<? super Animator, Unit> onStart) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        // setListener replaces any listener already on this animator, and even two null callbacks
        // install an adapter that does nothing; cancel and repeat events fall through to the
        // adapter's empty methods.
        return receiver.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    Unit unit = onEnd.invoke(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (onStart != null) {
                    // A null onStart is skipped, and the returned Unit is discarded.
                    Unit unit = onStart.invoke(animation);
                }
            }
        });
    }

    /**
     * Bit 0 of mask resets onEnd and bit 1 resets onStart to null; for example, mask = 3 clears both
     * before delegating.
     */
    public static ViewPropertyAnimator setAnimationCallbacks$default(ViewPropertyAnimator animator, Function1 onEnd, Function1 onStart, int mask, Object marker) {
        if ((mask & 1) != 0) {
            onEnd = null;
        }
        if ((mask & 2) != 0) {
            onStart = null;
        }
        return setAnimationCallbacks(animator, onEnd, onStart);
    }
}
