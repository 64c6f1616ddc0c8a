/*
 * Forwards rewarded-ad calls across a binder: each method obtains a parcel, writes its arguments
 * in order and sends it under a fixed transaction code. The descriptor given to the base class
 * names the remote interface, and the write order here must match the order the remote side reads.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ads.loader.AdInfoResult;
import ads.loader.AdInfoResultStub;

import app.wrapper.AdSurface;

import com.google.android.gms.ads.internal.client.zzl;

/** Wrapper to call remote RewardedAd. */
public final class RewardedAdProxy extends ProxyBase implements RewardedAd {

  public RewardedAdProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAd");
  }

  @Override
  public void setCallback(RewardedCallback callback) throws RemoteException {
    Parcel from = obtainParcel();
    ParcelUtils.writeStrongInterface(from, callback);
    transact(2, from);
  }

  /**
   * loadAd and loadAdLegacy write the same request and callback and differ only in transaction
   * code, 1 versus 14.
   */
  @Override
  public void loadAd(zzl request, RewardedLoadCallback callback)
      throws RemoteException {
    Parcel from = obtainParcel();
    ParcelUtils.writeParcelable(from, request);
    ParcelUtils.writeStrongInterface(from, callback);
    transact(1, from);
  }

  @Override
  public void loadAdLegacy(zzl request, RewardedLoadCallback callback)
      throws RemoteException {
    Parcel from = obtainParcel();
    ParcelUtils.writeParcelable(from, request);
    ParcelUtils.writeStrongInterface(from, callback);
    transact(14, from);
  }

  @Override
  public void setObjectWrapper(AdSurface surface) throws RemoteException {
    Parcel from = obtainParcel();
    ParcelUtils.writeStrongInterface(from, surface);
    transact(5, from);
  }

  @Override
  public AdInfoResult getResponseInfo() throws RemoteException {
    Parcel from = obtainParcel();
    // Only this call reads a reply: the returned parcel holds a binder that is wrapped as
    // AdInfoResult, and the parcel is recycled afterwards, so it must not be read again.
    Parcel to = transactForResult(12, from);
    AdInfoResult result = AdInfoResultStub.asInterface(to.readStrongBinder());
    to.recycle();
    return result;
  }
}
