/*
 * Interface for objects that can supply a View.
 */
package app.ads.mediation;

import android.view.View;

public interface ViewProvider {

  View getView();
}
