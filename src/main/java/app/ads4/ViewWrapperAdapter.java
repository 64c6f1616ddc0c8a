/*
 * Adapts a view availability checker: readiness comes straight from the checker, and each
 * getWrappedView call wraps the checker's current view into a new AdSurface.
 */
package app.ads4;

import app.ads.mediation.ViewAvailabilityChecker;
import app.ads.wrapper.AdSurface;
import app.ads.wrapper.SurfaceWrapper;

public final class ViewWrapperAdapter extends ViewAdapterBase {
    public final ViewAvailabilityChecker view;

    public ViewWrapperAdapter(ViewAvailabilityChecker view) {
        this.view = view;
    }

    @Override
    public final boolean isReady() {
        return this.view.isViewAvailable();
    }

    @Override
    public final AdSurface getWrappedView() {
        return SurfaceWrapper.wrap(this.view.getView());
    }
}
