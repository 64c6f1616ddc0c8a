/*
 * Callback taking an event's origin, name, Bundle parameters and timestamp.
 */
package app.measurement;

import android.os.Bundle;

public interface EventListener {
   void onEvent(String origin, String name, Bundle params, long timestamp);
}
