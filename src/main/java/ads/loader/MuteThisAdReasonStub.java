package ads.loader;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads4.InterfaceStub;

/**
 * Abstract stub that all implementations of {@link AdInfoProvider} should extend.
 */
public abstract class MuteThisAdReasonStub extends InterfaceStub
    implements AdInfoProvider {
  /**
   * Converts a {@link IBinder} into an {@link AdInfoProvider} interface.
   *
   * @param binder the binder to convert
   * @return the {@link AdInfoProvider} interface wrapping this binder.
   */
  public static AdInfoProvider asInterface(IBinder binder) {
    // A null binder yields null, not a proxy.
    if (binder == null) {
      return null;
    }
    // Same-process binders return their local object, so calls skip parceling.
    IInterface queryLocalInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    if (queryLocalInterface instanceof AdInfoProvider) {
      return (AdInfoProvider) queryLocalInterface;
    } else {
      // Otherwise calls are marshalled across process through the proxy.
      return new MuteThisAdReasonProxy(binder);
    }
  }

  public MuteThisAdReasonStub() {
    super("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
  }

  @Override
  public final boolean handleTransaction(int code, Parcel parcel, Parcel parcel2, int i) throws RemoteException {
    String result;
    // Both codes reply with a single string, so one write after the switch serves both.
    switch (code) {
      case 1:
        result = getMediationAdapterClassName();
        break;
      case 2:
        result = getResponseId();
        break;
      default:
        // Unknown codes return false without writing a reply.
        return false;
    }
    // The exception header must come before the result, matching the proxy's read order.
    parcel2.writeNoException();
    parcel2.writeString(result);
    return true;
  }
}
