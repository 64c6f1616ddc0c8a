/*
 * Adapts up to five optional lambdas into one TransitionListener registered on a transition. Each
 * event handler runs its lambda only when one was given. The $default variant nulls the parameters
 * chosen by a bit mask and then delegates, which lets callers supply only the events they care
 * about.
 */
package app.pellato.ui;

import androidx.transition.Transition;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class TransitionKt {
    /**
     * Any callback may be null and is then skipped; the listener keeps the lambdas for as long as
     * it stays registered, and the result of addListener, the transition itself for androidx
     * Transition, is returned for chaining.
     */
    public static final Transition setTransitionCallbacks(Transition receiver, final Function1<? super Transition, kotlin.Unit> onStart, final Function1<? super Transition, kotlin.Unit> onEnd, final Function1<? super Transition, kotlin.Unit> onCancel, final Function1<? super Transition, kotlin.Unit> onPause, final Function1<? super Transition, kotlin.Unit> onResume) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        return receiver.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // Each handler first asserts that the transition argument is non-null, which
                // throws otherwise, then invokes its lambda and discards the Unit result.
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                if (onStart != null) {
                    kotlin.Unit unit = onStart.invoke(transition);
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                if (onEnd != null) {
                    kotlin.Unit unit = onEnd.invoke(transition);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                if (onCancel != null) {
                    kotlin.Unit unit = onCancel.invoke(transition);
                }
            }

            @Override
            public void onTransitionPause(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                if (onPause != null) {
                    kotlin.Unit unit = onPause.invoke(transition);
                }
            }

            @Override
            public void onTransitionResume(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                if (onResume != null) {
                    kotlin.Unit unit = onResume.invoke(transition);
                }
            }
        });
    }

    /**
     * Each bit of mask nulls one callback in parameter order: 1 onStart, 2 onEnd, 4 onCancel, 8
     * onPause, 0x10 onResume. For example, mask = 0x1F drops all five.
     */
    public static Transition setTransitionCallbacks$default(Transition transition, Function1 onStart, Function1 onEnd, Function1 onCancel, Function1 onPause, Function1 onResume, int mask, Object marker) {
        if ((mask & 1) != 0) {
            onStart = null;
        }
        if ((mask & 2) != 0) {
            onEnd = null;
        }
        if ((mask & 4) != 0) {
            onCancel = null;
        }
        if ((mask & 8) != 0) {
            onPause = null;
        }
        if ((mask & 0x10) != 0) {
            onResume = null;
        }
        // Parameters whose bit is clear pass through unchanged, so a mask of 0 behaves exactly
        // like a direct call.
        return setTransitionCallbacks(transition, onStart, onEnd, onCancel, onPause, onResume);
    }
}
