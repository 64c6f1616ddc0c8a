package app.pellato.ui;

import o0O0.k_2;

import xa.O0OO_2;

import ya.O00O_2;

public final class TransitionKt {
    /**
     * Each of the five callbacks is optional; a null one is skipped when its event fires.
     */
    public static final k_2 setTransitionCallbacks(k_2 receiver, final O0OO_2<? super k_2, la.k_2> onStart, final O0OO_2<? super k_2, la.k_2> onEnd, final O0OO_2<? super k_2, la.k_2> onCancel, final O0OO_2<? super k_2, la.k_2> onPause, final O0OO_2<? super k_2, la.k_2> onResume) {
        O00O_2.OOO(receiver, "$receiver");
        return receiver.O(new k_2.O0O_2() {
            @Override
            public void O0(k_2 transition) {
                O00O_2.OOO(transition, "transition");
                O0OO_2 function1 = onStart;
                if (function1 != null) {
                    la.k_2 unit = (la.k_2) function1.invoke(transition);
                }
            }

            @Override
            public void O(k_2 transition) {
                O00O_2.OOO(transition, "transition");
                O0OO_2 function1 = onEnd;
                if (function1 != null) {
                    la.k_2 unit = (la.k_2) function1.invoke(transition);
                }
            }

            @Override
            public void o(k_2 transition) {
                O00O_2.OOO(transition, "transition");
                O0OO_2 function1 = onCancel;
                if (function1 != null) {
                    la.k_2 unit = (la.k_2) function1.invoke(transition);
                }
            }

            @Override
            public void Oo(k_2 transition) {
                O00O_2.OOO(transition, "transition");
                O0OO_2 function1 = onPause;
                if (function1 != null) {
                    la.k_2 unit = (la.k_2) function1.invoke(transition);
                }
            }

            @Override
            public void OO(k_2 transition) {
                O00O_2.OOO(transition, "transition");
                O0OO_2 function1 = onResume;
                if (function1 != null) {
                    la.k_2 unit = (la.k_2) function1.invoke(transition);
                }
            }
        });
    }

    /**
     * Each bit of i nulls one callback in parameter order: 1 onStart, 2 onEnd, 4 onCancel, 8
     * onPause, 0x10 onResume. For example, i = 0x1F drops all five.
     */
    public static k_2 setTransitionCallbacks$default(k_2 transition, O0OO_2 function1, O0OO_2 function12, O0OO_2 function13, O0OO_2 function14, O0OO_2 function15, int i, Object obj) {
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
