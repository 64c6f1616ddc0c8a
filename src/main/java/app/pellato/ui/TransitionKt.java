package app.pellato.ui;

import androidx.transition.Transition;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class TransitionKt {
    /**
     * Each of the five callbacks is optional; a null one is skipped when its event fires.
     */
    public static final Transition setTransitionCallbacks(Transition receiver, final Function1<? super Transition, kotlin.Unit> onStart, final Function1<? super Transition, kotlin.Unit> onEnd, final Function1<? super Transition, kotlin.Unit> onCancel, final Function1<? super Transition, kotlin.Unit> onPause, final Function1<? super Transition, kotlin.Unit> onResume) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        return receiver.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                Function1 function1 = onStart;
                if (function1 != null) {
                    kotlin.Unit unit = (kotlin.Unit) function1.invoke(transition);
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                Function1 function1 = onEnd;
                if (function1 != null) {
                    kotlin.Unit unit = (kotlin.Unit) function1.invoke(transition);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                Function1 function1 = onCancel;
                if (function1 != null) {
                    kotlin.Unit unit = (kotlin.Unit) function1.invoke(transition);
                }
            }

            @Override
            public void onTransitionPause(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                Function1 function1 = onPause;
                if (function1 != null) {
                    kotlin.Unit unit = (kotlin.Unit) function1.invoke(transition);
                }
            }

            @Override
            public void onTransitionResume(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                Function1 function1 = onResume;
                if (function1 != null) {
                    kotlin.Unit unit = (kotlin.Unit) function1.invoke(transition);
                }
            }
        });
    }

    /**
     * Each bit of i nulls one callback in parameter order: 1 onStart, 2 onEnd, 4 onCancel, 8
     * onPause, 0x10 onResume. For example, i = 0x1F drops all five.
     */
    public static Transition setTransitionCallbacks$default(Transition transition, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, int i, Object obj) {
        if ((i & 1) != 0) {
            function1 = null;
        }
        if ((i & 2) != 0) {
            function12 = null;
        }
        if ((i & 4) != 0) {
            function13 = null;
        }
        if ((i & 8) != 0) {
            function14 = null;
        }
        if ((i & 0x10) != 0) {
            function15 = null;
        }
        return setTransitionCallbacks(transition, function1, function12, function13, function14, function15);
    }
}
