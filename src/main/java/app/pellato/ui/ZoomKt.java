package app.pellato.ui;

import x0.OO00_2;

import ya.O00O_2;

public final class ZoomKt {
    /**
     * Resets the view to its own minimum scale.
     */
    public static final void applyMinimumScale(OO00_2 receiver, boolean animate) {
        O00O_2.OOO(receiver, "$receiver");
        receiver.OOo(receiver.getMinimumScale(), animate);
    }
}
