/*
 * Forwards each window attach of a view to AdViewBase.trackAttach with the ad view, the attached
 * view, the listener and the value 10. Detaching does nothing.
 */
package app.ads4;

import android.view.View;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final AdViewBase adView;
    public final AdViewListener listener;

    public ViewAttachListener(AdViewBase adView, AdViewListener listener) {
        this.adView = adView;
        this.listener = listener;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        AdViewListener listener = this.listener;
        AdViewBase.trackAttach(this.adView, v, listener, 10);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
    }
}
