/*
 * Consumer that casts each accepted target to OverlayView and passes it the int given at
 * construction.
 */
package app.ads4;

import app.overlay.OverlayView;

public final class ValueConsumer implements Consumer2 {
    public final int value;

    public ValueConsumer(int value) {
        this.value = value;
    }

    @Override
    public final void accept(Object target) {
        ((OverlayView) target).setValue(this.value);
    }
}
