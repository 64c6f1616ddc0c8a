/*
 * Binder stub for the purchase listener interface.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;

public final class PurchaseListenerStub extends InterfaceStub implements PurchaseListener {
  public static PurchaseListener asInterface(IBinder binder) {
    if(binder == null) {
      return null;
    }

    // Returns null for a null binder, the same-process object when the binder has a local
    // PurchaseListener, and otherwise a proxy that calls across the binder.
    IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseListener");
    return local instanceof PurchaseListener ? ((PurchaseListener)local) : new PurchaseListenerProxy(binder);
  }

  protected PurchaseListenerStub() {
    super(null);
  }
}
