/*
 * Receives binder transactions for an ad loader builder interface and turns each transaction code
 * into a call on an abstract method that a subclass supplies. For each code the request parcel is
 * read in a fixed order (strong binders, strings or parcelables), ParcelUtils.enforceNoDataAvail
 * runs after the last read, and the values go to one setter. Code 1 instead builds a loader and
 * writes it back as a strong interface. Codes 11, 12 and any unlisted code return false without
 * writing a reply. Every other handled code ends at the shared reply after the switch.
 */
package ads.loader;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbfw;
import com.google.android.gms.internal.ads.zzbmm;

import app.ads4.ParcelUtils;
import app.ads4.InterfaceStub;
import app.ads4.ActionCallback;
import app.ads4.ActionCallbackStub;
import app.ads4.AdViewListener;
import app.ads4.AdViewListenerStub;
import app.ads4.AppEventListener;
import app.ads4.AppEventListenerStub;
import app.ads4.CustomClickListener;
import app.ads4.CustomClickListenerStub;
import app.ads4.NativeAdListener;
import app.ads4.NativeAdListenerStub;
import app.ads4.RemoteEventListener;
import app.ads4.RemoteEventListenerStub;
import app.ads4.ReportCallback;
import app.ads4.ReportCallbackStub;

public abstract class AdLoaderBuilderStub extends InterfaceStub
  implements AdLoader
{
  public AdLoaderBuilderStub()
  {
    // The descriptor string names the binder interface that this stub answers for.
    super("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
  }
  
  @Override
  public final boolean handleTransaction(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    switch (paramInt1)
    {
    case 11: 
    case 12: 
    default: 
      return false;
    // Returns straight from the case, so the shared writeNoException after the switch is skipped
    // and the reply holds exactly one status header before the interface.
    case 1: 
      BuiltAdLoader adLoader = buildAdLoader();
      paramParcel2.writeNoException();
      ParcelUtils.writeStrongInterface(paramParcel2, adLoader);
      return true;
    case 2: 
      IBinder listenerBinder = paramParcel1.readStrongBinder();
      AdEventListener adListener;
      // A null binder from the parcel becomes a null listener rather than a proxy, so the setter
      // must accept null.
      if (listenerBinder == null)
      {
        adListener = null;
      }
      else
      {
        // queryLocalInterface returns the object itself when the caller is in the same process;
        // only a foreign binder gets wrapped in a proxy.
        IInterface listenerInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdListener");
        if ((listenerInterface instanceof AdEventListener)) {
          adListener = (AdEventListener)listenerInterface;
        } else {
          adListener = new AdEventListenerProxy(listenerBinder);
        }
      }
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      setAdListener(adListener);
      break;
    case 3: 
      RemoteEventListener remoteEventListener = RemoteEventListenerStub.asInterface(paramParcel1.readStrongBinder());
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      setRemoteEventListener(remoteEventListener);
      break;
    case 4: 
      AppEventListener appEventListener = AppEventListenerStub.asInterface(paramParcel1.readStrongBinder());
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      setAppEventListener(appEventListener);
      break;
    case 5: 
      // The reads must follow the writer's order: first the string, then the action binder, then
      // the report binder.
      String str = paramParcel1.readString();
      ActionCallback actionCallback = ActionCallbackStub.asInterface(paramParcel1.readStrongBinder());
      ReportCallback reportCallback = ReportCallbackStub.asInterface(paramParcel1.readStrongBinder());
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      addCustomListeners(str, actionCallback, reportCallback);
      break;
    case 6: 
      zzbfw nativeAdOptions = (zzbfw)ParcelUtils.readParcelable(paramParcel1, zzbfw.CREATOR);
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      setNativeAdOptions(nativeAdOptions);
      break;
    case 7: 
      IBinder providerBinder = paramParcel1.readStrongBinder();
      AdValidator correlationIdProvider;
      if (providerBinder == null)
      {
        correlationIdProvider = null;
      }
      else
      {
        // This uses the same local-or-proxy lookup as code 2, except the AdValidator class also
        // serves as the wrapper for a remote binder.
        IInterface providerInterface = providerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
        if ((providerInterface instanceof AdValidator)) {
          correlationIdProvider = (AdValidator)providerInterface;
        } else {
          correlationIdProvider = new AdValidator(providerBinder);
        }
      }
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      setCorrelationIdProvider(correlationIdProvider);
      break;
    case 8: 
      AdViewListener adViewListener = AdViewListenerStub.asInterface(paramParcel1.readStrongBinder());
      // The listener binder is read before the options parcelable; swapping these reads would
      // misread the parcel.
      zzq adViewParcel = (zzq)ParcelUtils.readParcelable(paramParcel1, zzq.CREATOR);
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      setAdViewListener(adViewListener, adViewParcel);
      break;
    case 9: 
      PublisherAdViewOptions publisherOptions = (PublisherAdViewOptions)ParcelUtils.readParcelable(paramParcel1, PublisherAdViewOptions.CREATOR);
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      setPublisherAdViewOptions(publisherOptions);
      break;
    case 10: 
      NativeAdListener nativeAdListener = NativeAdListenerStub.asInterface(paramParcel1.readStrongBinder());
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      setNativeAdListener(nativeAdListener);
      break;
    case 13: 
      zzbmm videoOptions = (zzbmm)ParcelUtils.readParcelable(paramParcel1, zzbmm.CREATOR);
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      setVideoOptions(videoOptions);
      break;
    case 14: 
      CustomClickListener customClickListener = CustomClickListenerStub.asInterface(paramParcel1.readStrongBinder());
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      setCustomClickListener(customClickListener);
      break;
    case 15: 
      AdManagerAdViewOptions adManagerOptions = (AdManagerAdViewOptions)ParcelUtils.readParcelable(paramParcel1, AdManagerAdViewOptions.CREATOR);
      ParcelUtils.enforceNoDataAvail(paramParcel1);
      // This is the last case, so it needs no break and falls through to the shared reply.
      setAdManagerAdViewOptions(adManagerOptions);
    }
    // The reply shared by codes 2 to 10 and 13 to 15 is an empty success status with no return
    // value.
    paramParcel2.writeNoException();
    return true;
  }
}
