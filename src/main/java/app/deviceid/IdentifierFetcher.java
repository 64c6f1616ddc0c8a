/*
 * Turns a bound IdentifierServiceConnection into a z8_2 by waiting for the service, then reading
 * its identifier and tracking flag.
 */
package app.deviceid;

import com.yandex.mobile.ads.impl.a9_2;
import com.yandex.mobile.ads.impl.z8_2;

public final class IdentifierFetcher {

    public final a9_2 helper = new a9_2();

    public final z8_2 fetchIdentifier( IdentifierServiceConnection connection) {
        z8_2 info = null;
        try {
            IdentifierService service = connection.takeService();
            // takeService gives null when no service arrives within five seconds.
            if (service != null) {
                String identifier = service.getIdentifier();
                Boolean isTrackingLimited = service.isTrackingLimited();
                a9_2 helper = this.helper;
                helper.getClass();
                // Any exception from the wait or the remote calls makes the method return null.
                if (!(isTrackingLimited == null || identifier == null)) {
                    info = new z8_2(identifier, isTrackingLimited);
                }
            }
        } catch (Exception ignored) {
        }
        return info;
    }
}
