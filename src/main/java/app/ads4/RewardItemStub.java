/*
 * Binder stub for the reward-item interface descriptor. asInterface returns the same-process
 * implementation when queryLocalInterface finds one, and otherwise wraps the binder in a
 * RewardItemProxy. Incoming transactions call the subclass's getName or getVersion and write the
 * result to the reply.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RewardItemStub extends InterfaceStub implements ClientInfoService {
  public static ClientInfoService asInterface(IBinder binder) {
    // A null binder gives null rather than a proxy.
    if (binder == null) return null;

    String descriptor = "com.google.android.gms.ads.internal.rewarded.client.IRewardItem";
    IInterface local = binder.queryLocalInterface(descriptor);

    if (local instanceof ClientInfoService) {
      return (ClientInfoService) local;
    }

    return new RewardItemProxy(binder);
  }

  public RewardItemStub() {
    super("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
  }

  @Override
  public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    String methodResult;
    switch (code) {
      case 1:
        methodResult = getName();
        // Each reply starts with the no-exception header before the result. Code 1 returns a
        // string and code 2 an int; any other code returns false so that the base class can handle
        // it.
        reply.writeNoException();
        reply.writeString(methodResult);
        return true;
      case 2:
        int versionResult = getVersion();
        reply.writeNoException();
        reply.writeInt(versionResult);
        return true;
      default:
        return false;
    }
  }
}
