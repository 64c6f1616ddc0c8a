/*
 * Binder proxy for the rewarded callback interface named by the descriptor string.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class RewardedCallbackProxy extends BaseBinderProxy implements RewardedCallback {
    public RewardedCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.IRewardedCallback");
    }

    @Override // app.ads4.RewardedCallback
    public final void onRewardEarned(zze data) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, data);
        // The data is written to a fresh parcel and sent as transaction code 4.
        transact(4, parcel);
    }
}
