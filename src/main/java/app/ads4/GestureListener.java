/*
 * Maps the gesture entry of an incoming parameter map to a GestureType on the shared
 * AdInspectorState.
 */
package app.ads4;

import android.text.TextUtils;

import java.util.Map;

public final class GestureListener implements GestureHandler {

    public final AdInspectorState adController;

    public GestureListener(AdInspectorState adController) {
        this.adController = adController;
    }

    @Override
    public final void onGesture(Map params) {
        String gesture = (String) params.get("gesture");
        // A missing or empty gesture leaves the setting unchanged, while any other unknown value,
        // such as "tap", resets it to NONE.
        if (!TextUtils.isEmpty(gesture)) {
            switch (gesture) {
                case "shake":
                    adController.setGesture(GestureType.SHAKE);
                    break;
                case "flick":
                    adController.setGesture(GestureType.FLICK);
                    break;
                default:
                    adController.setGesture(GestureType.NONE);
                    break;
            }
        }
    }
}
