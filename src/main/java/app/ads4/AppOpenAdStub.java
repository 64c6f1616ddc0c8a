/*
 * Binder stub for the app-open ad interface. handleTransaction decodes each transaction code and
 * its arguments from the incoming Parcel, calls the matching abstract method that a subclass
 * supplies (getAdLoader, showAd, getCurrentAd, setImmersiveMode or setAdListener), and writes the
 * reply. Every handled code writes a no-exception status and returns true, while unknown codes
 * return false.
 */
package app.ads4;

import ads.loader.AdClickListener2;
import adclient.AdClickListenerStub;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import wrapper.AdSurface;

public abstract class AppOpenAdStub extends RemoteStubBase implements AppOpenAdInterface {

    public AppOpenAdStub() {
        super("com.google.android.gms.ads.internal.appopen.client.IAppOpenAd");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        AppOpenAdPresentationCallback presentationCallback;
        switch (code) {
            // Codes 2 and 5 take no arguments: they call the getter, then write the no-exception
            // header before the interface, since Android binder replies place the exception status
            // ahead of any result.
            case 2:
                IInterface result = this.getAdLoader();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            // Code 3 reads one binder. A non-null binder is resolved only to a local
            // AppOpenAdPresentationCallback, and no proxy is built when queryLocalInterface finds
            // none.
            case 3:
                IBinder presentationCallbackBinder = data.readStrongBinder();
                if (presentationCallbackBinder == null) {
                    presentationCallback = null;
                } else {
                    presentationCallback = null;
                    IInterface iinterface = presentationCallbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.appopen.client.IAppOpenAdPresentationCallback");
                    if (iinterface instanceof AppOpenAdPresentationCallback) {
                        presentationCallback = (AppOpenAdPresentationCallback) iinterface;
                    }
                }

                ParcelUtils.enforceNoDataAvail(data);
                reply.writeNoException();
                return true;
            case 4:
                // Code 4 reads the surface binder first and the callback binder second. The
                // callback becomes the local object when queryLocalInterface returns one,
                // otherwise a proxy over the binder; it stays null only when the binder itself is
                // null.
                AdSurface adSurface = AdSurface.Stub.asInterface(data.readStrongBinder());

                IBinder fullScreenCallbackBinder = data.readStrongBinder();
                AppOpenAdFullScreenCallback adFullScreenContentCallback;
                if (fullScreenCallbackBinder == null) {
                    adFullScreenContentCallback = null;
                } else {
                    IInterface fullScreenInterface = fullScreenCallbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.appopen.client.IAppOpenFullScreenContentCallback");
                    adFullScreenContentCallback = fullScreenInterface instanceof AppOpenAdFullScreenCallback
                            ? (AppOpenAdFullScreenCallback) fullScreenInterface
                            : new AppOpenAdFullScreenCallbackProxy(fullScreenCallbackBinder);
                }

                ParcelUtils.enforceNoDataAvail(data);
                this.showAd(adSurface, adFullScreenContentCallback);
                reply.writeNoException();
                return true;
            case 5:
                IInterface adPlacement = this.getCurrentAd();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, adPlacement);
                return true;
            case 6:
                // Code 6 reads a single boolean through ParcelUtils.readBoolean and passes it to
                // setImmersiveMode.
                boolean immersiveMode = ParcelUtils.readBoolean(data);
                ParcelUtils.enforceNoDataAvail(data);
                this.setImmersiveMode(immersiveMode);
                reply.writeNoException();
                return true;
            case 7:
                IBinder callbackBinder = data.readStrongBinder();
                // Code 7 converts the binder with AdClickListenerStub.asInterface instead of an
                // inline local-interface check.
                AdClickListener2 callback = AdClickListenerStub.asInterface(callbackBinder);

                ParcelUtils.enforceNoDataAvail(data);
                this.setAdListener(callback);
                reply.writeNoException();
                return true;
            // Unknown codes return false without writing anything to the reply.
            default:
                return false;
        }
    }
}
