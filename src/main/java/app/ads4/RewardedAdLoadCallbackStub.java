/*
 * Binder stub that decodes incoming transactions for a rewarded-ad load callback and passes them
 * to its abstract listener methods. Code 1 means loaded, code 2 carries an int error code and code
 * 3 a parcelled error. Any other code returns false, so the transaction is treated as not handled.
 */
package app.ads4;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public abstract class RewardedAdLoadCallbackStub extends InterfaceStub implements RewardedAdLoadListener {
   public RewardedAdLoadCallbackStub() {
      super("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback");
   }

   @Override
   public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
         if (code != 2) {
            if (code != 3) {
               return false;
            }

            zze error = (zze)ParcelHelper.createParcelable(data, zze.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            this.onAdFailedToLoad(error);
         } else {
            int errorCode = data.readInt();
            ParcelHelper.enforceNoDataAvail(data);
            this.onAdFailedToLoadWithCode(errorCode);
         }
      } else {
         this.onAdLoaded();
      }

      // Only handled codes reach this point, and each writes a reply with no exception.
      reply.writeNoException();
      return true;
   }
}
