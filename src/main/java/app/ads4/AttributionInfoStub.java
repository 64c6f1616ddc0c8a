/*
 * Acts as the server-side binder stub for the attribution info interface, dispatching incoming
 * transactions by code to the abstract getters and writing their results into the reply.
 * asInterface returns the in-process implementation when the binder has one and otherwise wraps
 * the binder in a proxy.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class AttributionInfoStub extends RemoteStubBase implements AttributionInfo {
  public AttributionInfoStub() {
    super("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
  }

  public static AttributionInfo asInterface(IBinder binder) {
    // A null binder yields null instead of a proxy.
    if (binder == null) {
      return null;
    }
    IInterface local =
        binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    if (local instanceof AttributionInfo) {
      return (AttributionInfo) local;
    }
    return new AttributionInfoProxy(binder);
  }

  @Override
  public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch (code) {
      // Each handled code writes the no-exception marker before the value, and the reader must
      // take them back in that order.
      case 2:
        String text = getText();
        reply.writeNoException();
        reply.writeString(text);
        return true;
      case 3:
        List list = getItems();
        reply.writeNoException();
        reply.writeList(list);
        return true;
      // Returning false reports the code as unhandled.
      default:
        return false;
    }
  }
}
