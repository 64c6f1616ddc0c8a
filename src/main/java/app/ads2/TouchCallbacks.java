/*
 * Interface for attaching to a child view, detaching, and clearing.
 */
package app.ads2;

import android.view.View;

public interface TouchCallbacks {
    void attach(View childView);
    void detach();
    void clear();
}
