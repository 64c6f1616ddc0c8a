/*
 * Forwards touch callbacks to a delegate that can be replaced. Every method is synchronized on
 * this object, so setDelegate waits for any callback in progress. Callbacks that arrive while the
 * delegate is null are dropped.
 */
package app.ads4;

import android.view.View;

import app.ads2.TouchCallbacks;

public final class DelegatingViewListener implements TouchCallbacks {
    public TouchCallbacks delegate;

    public final synchronized void setDelegate(final TouchCallbacks touchCallbacks) {
        this.delegate = touchCallbacks;
    }

    @Override
    public final synchronized void onTouchDown() {
        // Reading into a local and null-checking it turns an unset delegate into a silent no-op
        // instead of a NullPointerException.
        TouchCallbacks touchCallbacks = this.delegate;
        if (touchCallbacks != null) {
            touchCallbacks.onTouchDown();
        }
    }

    @Override
    public final synchronized void onViewTouched(final View view) {
        TouchCallbacks touchCallbacks = this.delegate;
        if (touchCallbacks != null) {
            touchCallbacks.onViewTouched(view);
        }
    }

    @Override
    public final synchronized void onTouchUp() {
        TouchCallbacks touchCallbacks = this.delegate;
        if (touchCallbacks != null) {
            touchCallbacks.onTouchUp();
        }
    }
}
