/*
 * Obtains the advertising ID and the limit-ad-tracking flag from a bound service once its binder
 * arrives through a ServiceBinderConnection, and wraps both in a z8_2. It uses the service's
 * in-process object when queryLocalInterface returns an AdvertisingIdInterface. Otherwise it talks
 * to the binder through AdvertisingIdProxy. A null binder, a missing value or an interrupted wait
 * each yields null.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

import com.yandex.mobile.ads.impl.a9_2;
import com.yandex.mobile.ads.impl.z8_2;

public final class AdvertisingIdFetcher {

    public final a9_2 adInfoFactory = new a9_2();

    public final ServiceLock serviceLock = new ServiceLock();

    public final z8_2 fetchAdInfo(ServiceBinderConnection serviceBinderConnection) {
        AdvertisingIdInterface proxy;
        try {
            IBinder binder = serviceBinderConnection.awaitBinder();
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (localInterface instanceof AdvertisingIdInterface) {
                proxy = (AdvertisingIdInterface) localInterface;
            } else {
                proxy = new AdvertisingIdProxy(binder);
            }
            String advertisingId = proxy.getAdvertisingId();
            Boolean limitAdTracking = proxy.isLimitAdTrackingEnabled();
            if (limitAdTracking == null || advertisingId == null) {
                return null;
            }
            return new z8_2(advertisingId, limitAdTracking);
        } catch (InterruptedException ignored) {
            return null;
        }
    }
}
