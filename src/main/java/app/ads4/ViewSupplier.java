/*
 * Supplies the provider's current view through either the untyped get or the typed getView; both
 * pass the view to Checks.requireNonNull before returning it, so a null view is never returned.
 */
package app.ads4;

import android.view.View;

public final class ViewSupplier implements Factory {

    public final ViewProvider provider;

    public ViewSupplier(ViewProvider viewProvider) {
        this.provider = viewProvider;
    }

    @Override
    public final Object get() {
        View view = provider.getView();
        Checks.requireNonNull(view);
        return view;
    }

    public final View getView() {

        View view = provider.getView();
        Checks.requireNonNull(view);
        return view;

    }

}
