/*
 * Factory that builds a Monitor for a context, reporting to the given Monitor.Listener.
 */
package app.lifecycle;

import android.content.Context;

public interface ViewCreator {

    Monitor createView(Context context, Monitor.Listener callback);
}
