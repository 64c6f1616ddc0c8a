/*
 * Binder stub base for the app-open full-screen content callback interface. handleTransaction maps
 * codes 1 to 5 onto the dismissed, shown, failed-to-show, impression and clicked callbacks, which
 * subclasses implement.
 */
package app.ads4;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public abstract class AppOpenCallbackStub extends RemoteStubBase implements AdServiceInterface {
    public AppOpenCallbackStub() {
        super("com.google.android.gms.ads.internal.appopen.client.IAppOpenFullScreenContentCallback");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    if (code != 4) {
                        if (code != 5) {
                            // Unknown codes return false without writing anything to the reply.
                            return false;
                        }
                        onAdClicked();
                    } else {
                        onAdImpression();
                    }
                } else {
                    zze error = (zze) ParcelUtils.readTyped(data, zze.CREATOR);
                    // Code 3 reads a typed zze from the parcel and checks that the parcel was
                    // fully consumed before dispatching it.
                    ParcelUtils.checkFullyRead(data);
                    onAdFailedToShow(error);
                }
            } else {
                onAdShown();
            }
        } else {
            onAdDismissed();
        }
        // Every handled code writes no-exception to the reply and reports true.
        reply.writeNoException();
        return true;
    }
}
