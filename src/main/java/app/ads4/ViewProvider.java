/*
 * Single-method contract for anything that can supply an Android View.
 */
package app.ads4;

import android.view.View;

public interface ViewProvider {
    View getView();
}
