/*
 * Callback for a readiness check, setting a background drawable, and integer bounds.
 */
package ui.shadow;

import android.graphics.drawable.Drawable;

public interface ShadowCallback {
    boolean isReady();

    void setBackground(Drawable drawable);

    void setBounds(int left, int top, int right, int bottom);
}
