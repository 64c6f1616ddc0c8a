package gate;

import android.content.Context;

/**
 * Tells VideoSources whether this device may search for the title it was given. Nothing in the
 * app stores or receives a restriction for a device, so no device is restricted.
 */
public class DeviceGate {
    public static boolean isRestricted(Context context) {
        // The answer is always false, for any context.
        return false;
    }
}
