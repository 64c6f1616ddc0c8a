/*
 * Declares one callback that takes an origin, a name, a Bundle and a long timestamp.
 */
package app.measurement;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void onEvent(String origin, String name, Bundle bundle, long timestamp);
}
