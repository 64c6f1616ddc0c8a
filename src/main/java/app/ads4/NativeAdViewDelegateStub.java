/*
 * Binder stub for the native ad view delegate interface. asInterface turns an IBinder into an
 * IAdService, and handleTransaction unpacks each incoming transaction code into a call on the
 * abstract methods that subclasses implement. Each handled code writes a no-exception header to
 * reply; only code 2 also writes a value.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.wrappers.AdSurface;

public abstract class NativeAdViewDelegateStub extends RemoteStubBase implements IAdService
{
    /**
     * A null binder gives null. A binder whose local interface is an IAdService in this process is
     * returned directly, and any other binder is wrapped in a NativeAdViewDelegateProxy.
     */
    public static IAdService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
        if (queryLocalInterface instanceof IAdService) {
            return (IAdService)queryLocalInterface;
        }
        return new NativeAdViewDelegateProxy(binder);
    }
    
    public NativeAdViewDelegateStub() {
        // Uses the same descriptor that asInterface queries for local objects.
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }
    
    @Override
    public final boolean handleTransaction(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        // Case order does not matter in a switch: default, though listed first, only catches codes
        // outside 1 to 9, and returns false without writing a reply.
        switch (code) {
            default: {
                return false;
            }
            case 9: {
                // Each case reads its arguments in the order the caller wrote them, then calls
                // ParcelUtils.enforceNoData before dispatching.
                final AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoData(data);
                this.onStart(surface);
                break;
            }
            case 8: {
                final IBinder strongBinder = data.readStrongBinder();
                // Unwraps the binder the same way asInterface does, but for the media content
                // interface: null stays null, a local object is used directly, and any other
                // binder becomes a MediaContentProxy.
                MediaContent mediaContent;
                if (strongBinder == null) {
                    mediaContent = null;
                }
                else {
                    final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IMediaContent");
                    if (queryLocalInterface instanceof MediaContent) {
                        mediaContent = (MediaContent)queryLocalInterface;
                    }
                    else {
                        mediaContent = new MediaContentProxy(strongBinder);
                    }
                }
                ParcelUtils.enforceNoData(data);
                this.registerCallback(mediaContent);
                break;
            }
            case 7: {
                final AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoData(data);
                this.onStop(surface);
                break;
            }
            case 6: {
                final AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoData(data);
                this.onPause(surface);
                break;
            }
            case 5: {
                AdSurface.Stub.asInterface(data.readStrongBinder());
                data.readInt();
                ParcelUtils.enforceNoData(data);
                break;
            }
            case 4: {
                this.unregisterCallback();
                break;
            }
            case 3: {
                final AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoData(data);
                this.onResume(surface);
                break;
            }
            case 2: {
                // Code 2 writes its own header and value and returns, so the shared
                // writeNoException below does not run a second time.
                final String key = data.readString();
                ParcelUtils.enforceNoData(data);
                final AdSurface valueByKey = this.getValueByKey(key);
                reply.writeNoException();
                ParcelUtils.writeValue(reply, valueByKey);
                return true;
            }
            case 1: {
                final String key = data.readString();
                final AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoData(data);
                this.putValueByKey(key, surface);
                break;
            }
        }
        // Shared reply for every handled code that returns no value.
        reply.writeNoException();
        return true;
    }
}
