/*
 * Finds a bindable identifier service on the device, binds to it, reads an identifier with its
 * tracking flag through IdentifierFetcher, then unbinds. queryIdentifier blocks the calling thread
 * while the fetcher waits. It returns null when resolution, binding or fetching fails.
 */
package app.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.yandex.mobile.ads.impl.z51;
import com.yandex.mobile.ads.impl.z8_2;

public final class DeviceIdentifierClient {

    public final Context appContext;
    public final z51 connectionHelper;
    public final IdentifierFetcher fetcher;
    public final IdentifierIntents intentFactory;

    public DeviceIdentifierClient( Context context) {
        // The application context is kept so the later bind and unbind are not tied to a
        // shorter-lived component.
        this.appContext = context.getApplicationContext();
        this.connectionHelper = new z51();
        this.fetcher = new IdentifierFetcher();
        intentFactory = new IdentifierIntents();
    }

    public final z8_2 queryIdentifier() {
        z8_2 identifierInfo = null;

        intentFactory.getClass();
        Intent intent = IdentifierIntents.createServiceIntent();
        z51 helper = this.connectionHelper;
        Context context = this.appContext;
        helper.getClass();

        ResolveInfo resolverInfo = null;
        try {
            // Resolving first skips binding when nothing installed answers the intent; an
            // exception here leaves resolverInfo null.
            resolverInfo = context.getPackageManager().resolveService(intent, 0);
        } catch (Throwable ignored) {
        }

        if (resolverInfo != null) {
            try {
                IdentifierServiceConnection connection = new IdentifierServiceConnection();
                if (this.appContext.bindService(intent, connection, 1)) {
                    identifierInfo = this.fetcher.fetchIdentifier(connection);
                    // Unbinding happens only after the fetch returns, whether or not a value was
                    // read.
                    this.appContext.unbindService(connection);
                }
            } catch (Throwable ex) {
            }
        }

        return identifierInfo;
    }
}
