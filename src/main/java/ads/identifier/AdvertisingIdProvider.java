/*
 * Resolves the intent from ServiceIntentProvider, binds to that service with a fresh
 * ServiceBinderConnection, and passes the connection to AdvertisingIdFetcher before unbinding.
 * Each failure along the way ends in null: an unresolvable intent, a refused bind or any thrown
 * error.
 */
package ads.identifier;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.yandex.mobile.ads.impl.z51;
import com.yandex.mobile.ads.impl.z8_2;

public final class AdvertisingIdProvider {

    public final Context context;

    public final z51 serviceResolver;

    public final AdvertisingIdFetcher fetcher;

    public final ServiceIntentProvider intentProvider;

    public AdvertisingIdProvider(Context context) {
        // The application context is stored rather than the caller's own context.
        this.context = context.getApplicationContext();
        this.serviceResolver = new z51();
        this.fetcher = new AdvertisingIdFetcher();
        this.intentProvider = new ServiceIntentProvider();
    }

    public final z8_2 fetchInfo() {
        Intent intent = ServiceIntentProvider.getIntent();
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = this.context.getPackageManager().resolveService(intent, 0);
        } catch (Throwable ignored) {
        }
        if (resolveInfo != null) {
            try {
                ServiceBinderConnection serviceBinderConnection = new ServiceBinderConnection();
                // Flag 1 is Context.BIND_AUTO_CREATE, so binding starts the service if it isn't
                // running. fetchAdInfo then blocks for up to five seconds. Callers should stay off
                // the main thread, because the connection callback that fills the queue is
                // delivered there.
                if (this.context.bindService(intent, serviceBinderConnection, 1)) {
                    z8_2 adInfo = this.fetcher.fetchAdInfo(serviceBinderConnection);
                    this.context.unbindService(serviceBinderConnection);
                    return adInfo;
                }
                return null;
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }
}
