/*
 * Exposes ServiceBroker's version code and resources lookup under this class's name, forwarding
 * both straight to ServiceBroker.
 */
package app.availability;

import android.content.Context;
import android.content.res.Resources;

public final class GoogleApiAvailabilityHelper extends ServiceBroker {

    @Deprecated
    public static final int VERSION_CODE = ServiceBroker.VERSION_CODE;

    public static Resources getResources(Context context) {
        return ServiceBroker.getResources(context);
    }
}
