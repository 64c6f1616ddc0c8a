/*
 * Server side of the mediation adapter binder interface: each incoming transaction is decoded by
 * its numeric code, its arguments are read from the data parcel in a fixed order, and the matching
 * abstract MediationAdapter method, left to subclasses, is called. Load and show codes return
 * nothing and share one empty success reply; query codes write their result, an interface binder,
 * a parcelable or an int, right after the no-exception marker. Listener binders become local
 * objects when they live in this process and proxies otherwise. Codes without a case are refused
 * by returning false.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbfw;
import com.google.android.gms.internal.ads.zzbmk;

import java.util.ArrayList;

import app.ads.wrapper.AdSurface;

/**
 * Subclasses supply the adapter operations; this class only unpacks transactions and packs
 * replies.
 */
public abstract class MediationAdapterStub extends InterfaceStub implements MediationAdapter {
    public MediationAdapterStub() {
        // The descriptor handed to the base class names the adapter interface; it is a different
        // string from the listener descriptor queried inside the cases below.
        super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapter");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Left null unless a case finds a non-null listener binder, so a caller that sends a null
        // binder reaches the load method with a null listener.
        MediationAdapterListener listener = null;
        IInterface result;
        Parcelable info;
        // Codes run from 1 to 39 with no case for 29, so code 29 falls to the default like any
        // unknown code.
        switch (code) {
            case 1:
                {
                    // asInterface turns the raw binder into an AdSurface handle; in every case
                    // that takes a surface it is the first argument read.
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    // The ad size is read before the request because the caller writes it first;
                    // each parcelable read uses its type's CREATOR.
                    zzq size = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    IBinder listenerBinder = data.readStrongBinder();
                    if (listenerBinder != null) {
                        // A listener in the same process is returned by queryLocalInterface and
                        // called directly; for one in another process the lookup gives no
                        // MediationAdapterListener, so the binder is wrapped in a proxy that sends
                        // calls across.
                        IInterface local = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                        if (local instanceof MediationAdapterListener) {
                            listener = (MediationAdapterListener) local;
                        } else {
                            listener = new MediationAdapterListenerProxy(listenerBinder);
                        }
                    }
                    // Runs only after the last argument is read, so it sees the whole payload for
                    // this code before the adapter method is called.
                    ParcelUtils.enforceNoDataAvail(data);
                    // If the load method throws, control leaves before any reply is written, so
                    // the shared success reply is sent only after it returns.
                    loadBannerAd(surface, size, request, adUnitId, listener);
                    break;
                }
            case 2:
                // Query codes call the getter first, then write the no-exception marker followed
                // by the result, the order in which the caller reads them.
                result = getView();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            case 3:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    IBinder listenerBinder = data.readStrongBinder();
                    if (listenerBinder != null) {
                        IInterface local = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                        if (local instanceof MediationAdapterListener) {
                            listener = (MediationAdapterListener) local;
                        } else {
                            listener = new MediationAdapterListenerProxy(listenerBinder);
                        }
                    }
                    ParcelUtils.enforceNoDataAvail(data);
                    // Code 3 mirrors code 1 without the size parcelable.
                    loadInterstitialAd(surface, request, adUnitId, listener);
                    break;
                }
            case 4:
                // Codes 4, 5, 8, 9 and 12 carry no arguments and read nothing from the data
                // parcel.
                showInterstitial();
                break;
            case 5:
                destroy();
                break;
            case 6:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    zzq size = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    // Same layout as code 1 plus an adapter string, read after the unit id and
                    // before the listener binder.
                    String adapterData = data.readString();
                    IBinder listenerBinder = data.readStrongBinder();
                    if (listenerBinder != null) {
                        IInterface local = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                        if (local instanceof MediationAdapterListener) {
                            listener = (MediationAdapterListener) local;
                        } else {
                            listener = new MediationAdapterListenerProxy(listenerBinder);
                        }
                    }
                    ParcelUtils.enforceNoDataAvail(data);
                    loadBannerAdWithExtras(surface, size, request, adUnitId, adapterData, listener);
                    break;
                }
            case 7:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    // Interstitial counterpart of code 6: the same layout without the size
                    // parcelable.
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    String adapterData = data.readString();
                    IBinder listenerBinder = data.readStrongBinder();
                    if (listenerBinder != null) {
                        IInterface local = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                        if (local instanceof MediationAdapterListener) {
                            listener = (MediationAdapterListener) local;
                        } else {
                            listener = new MediationAdapterListenerProxy(listenerBinder);
                        }
                    }
                    ParcelUtils.enforceNoDataAvail(data);
                    loadInterstitialAdWithExtras(surface, request, adUnitId, adapterData, listener);
                    break;
                }
            case 8:
                pause();
                break;
            case 9:
                resume();
                break;
            case 10:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    // Here the reward listener is read before the adapter string, the reverse of
                    // codes 6 and 7, and it is resolved through its own stub rather than the
                    // adapter listener lookup.
                    RewardedVideoListener rewardListener = RewardedVideoListenerStub.asInterface(data.readStrongBinder());
                    String adapterData = data.readString();
                    ParcelUtils.enforceNoDataAvail(data);
                    initializeWithAdRequest(surface, request, adUnitId, rewardListener, adapterData);
                    break;
                }
            case 11:
                {
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    ParcelUtils.enforceNoDataAvail(data);
                    // Code 11 carries only the request and unit id, with no surface, listener or
                    // adapter string.
                    loadAdRequest(request, adUnitId);
                    break;
                }
            case 12:
                showVideo();
                break;
            case 13:
                {
                    // Booleans cross the binder as ints: true is written as 1 and false as 0.
                    int initialized = isInitialized() ? 1 : 0;
                    reply.writeNoException();
                    ClassLoader loader = ParcelUtils.CLASS_LOADER;
                    reply.writeInt(initialized);
                    return true;
                }
            case 14:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    String adapterData = data.readString();
                    IBinder listenerBinder = data.readStrongBinder();
                    if (listenerBinder != null) {
                        IInterface local = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                        if (local instanceof MediationAdapterListener) {
                            listener = (MediationAdapterListener) local;
                        } else {
                            listener = new MediationAdapterListenerProxy(listenerBinder);
                        }
                    }
                    // The native options and the string list follow the adapter listener binder,
                    // the only case where arguments come after it.
                    zzbfw nativeOptions = (zzbfw) ParcelUtils.readParcelable(data, zzbfw.CREATOR);
                    ArrayList<String> list = data.createStringArrayList();
                    ParcelUtils.enforceNoDataAvail(data);
                    loadNativeAd(surface, request, adUnitId, adapterData, listener, nativeOptions, list);
                    break;
                }
            case 15:
            case 16:
                // Always answers with a null interface.
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, null);
                return true;
            case 17:
                // Codes 17, 18 and 19 return adapter info parcelables; 33 and 34 use the same
                // pattern for version info.
                info = getAdapterInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, info);
                return true;
            case 18:
                info = getBannerAdapterInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, info);
                return true;
            case 19:
                info = getInterstitialAdapterInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, info);
                return true;
            case 20:
                {
                    // Like code 11 it takes no surface or listener, but adds the adapter string
                    // after the unit id.
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    String adapterData = data.readString();
                    ParcelUtils.enforceNoDataAvail(data);
                    loadAdWithExtras(request, adUnitId, adapterData);
                    break;
                }
            case 21:
                {
                    // Codes 21, 30, 37 and 39 take only a surface and hand it to the matching show
                    // method.
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    showVideoInContext(surface);
                    break;
                }
            case 22:
                {
                    // Always reports false.
                    reply.writeNoException();
                    ClassLoader loader = ParcelUtils.CLASS_LOADER;
                    reply.writeInt(0);
                    return true;
                }
            case 23:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    RewardedVideoListener rewardListener = RewardedVideoListenerStub.asInterface(data.readStrongBinder());
                    // Code 23 takes a reward listener and a list of strings instead of an ad
                    // request.
                    ArrayList<String> list = data.createStringArrayList();
                    ParcelUtils.enforceNoDataAvail(data);
                    initializeWithPlacements(surface, rewardListener, list);
                    break;
                }
            case 24:
                // Codes 2, 24, 26, 27 and 36 follow this pattern of returning an interface written
                // as a strong binder.
                result = getCustomTemplateAd();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            case 25:
                {
                    // The enabled flag is the only argument, read through the boolean helper.
                    boolean enabled = ParcelUtils.readBoolean(data);
                    ParcelUtils.enforceNoDataAvail(data);
                    setImmersiveMode(enabled);
                    break;
                }
            case 26:
                result = getVideoController();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            case 27:
                result = getUnifiedNativeAdMapper();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            case 28:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    IBinder listenerBinder = data.readStrongBinder();
                    if (listenerBinder != null) {
                        IInterface local = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                        if (local instanceof MediationAdapterListener) {
                            listener = (MediationAdapterListener) local;
                        } else {
                            listener = new MediationAdapterListenerProxy(listenerBinder);
                        }
                    }
                    ParcelUtils.enforceNoDataAvail(data);
                    // Codes 28, 32 and 38 share code 3's layout: surface, request, unit id and
                    // adapter listener.
                    loadRewardedAd(surface, request, adUnitId, listener);
                    break;
                }
            case 30:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    showRewardedAd(surface);
                    break;
                }
            case 31:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    InitializationCallback callback = InitializationCallbackStub.asInterface(data.readStrongBinder());
                    // Reads a typed list whose elements are built with zzbmk's CREATOR; it is
                    // passed on as a raw list.
                    ArrayList list = data.createTypedArrayList(zzbmk.CREATOR);
                    ParcelUtils.enforceNoDataAvail(data);
                    initialize(surface, callback, list);
                    break;
                }
            case 32:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    IBinder listenerBinder = data.readStrongBinder();
                    if (listenerBinder != null) {
                        IInterface local = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                        if (local instanceof MediationAdapterListener) {
                            listener = (MediationAdapterListener) local;
                        } else {
                            listener = new MediationAdapterListenerProxy(listenerBinder);
                        }
                    }
                    ParcelUtils.enforceNoDataAvail(data);
                    loadRewardedInterstitialAd(surface, request, adUnitId, listener);
                    break;
                }
            case 33:
                info = getVersionInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, info);
                return true;
            case 34:
                info = getSdkVersionInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, info);
                return true;
            case 35:
                {
                    // Interscroller loads use the same layout as code 6, size included.
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    zzq size = (zzq) ParcelUtils.readParcelable(data, zzq.CREATOR);
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    String adapterData = data.readString();
                    IBinder listenerBinder = data.readStrongBinder();
                    if (listenerBinder != null) {
                        IInterface local = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                        if (local instanceof MediationAdapterListener) {
                            listener = (MediationAdapterListener) local;
                        } else {
                            listener = new MediationAdapterListenerProxy(listenerBinder);
                        }
                    }
                    ParcelUtils.enforceNoDataAvail(data);
                    loadInterscrollerAd(surface, size, request, adUnitId, adapterData, listener);
                    break;
                }
            case 36:
                result = getInterscrollerAd();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            case 37:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    showInterstitialInContext(surface);
                    break;
                }
            case 38:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    zzl request = (zzl) ParcelUtils.readParcelable(data, zzl.CREATOR);
                    String adUnitId = data.readString();
                    IBinder listenerBinder = data.readStrongBinder();
                    if (listenerBinder != null) {
                        IInterface local = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                        if (local instanceof MediationAdapterListener) {
                            listener = (MediationAdapterListener) local;
                        } else {
                            listener = new MediationAdapterListenerProxy(listenerBinder);
                        }
                    }
                    ParcelUtils.enforceNoDataAvail(data);
                    loadAppOpenAd(surface, request, adUnitId, listener);
                    break;
                }
            case 39:
                {
                    AdSurface surface = AdSurface.Stub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    showAppOpenAd(surface);
                    break;
                }
            default:
                // Returning false reports that this dispatcher did not handle the code.
                return false;
        }
        // Shared tail for void operations: a reply holding only the no-exception marker.
        reply.writeNoException();
        return true;
    }
}
