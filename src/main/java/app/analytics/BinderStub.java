package app.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Stub class to implement Binder with an {@link IInterface} interface. */
public class BinderStub extends Binder implements IInterface {

  public BinderStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above 0xFFFFFF are offered to the platform Binder first; all other codes must pass the
    // interface descriptor check.
    if (code > 0xFFFFFF) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      data.enforceInterface(getInterfaceDescriptor());
    }
    return handleTransaction(code, data, reply, flags);
  }

  /**
   * Any code that reaches this base version throws, so subclasses must override it.
   */
  public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // subclasses handle the calls; this base class has no handler
    throw null;
  }
}
