/*
 * Supplier that reads the extras bundle from the wrapped request snapshot on each call, through
 * get or getBundle.
 */
package app.ads4;

import android.os.Bundle;

public final class BundleSupplier2 implements Supplier {
  public final RequestSnapshot source;

  public BundleSupplier2(RequestSnapshot source) {
    this.source = source;
  }

  @Override
  public Object get() {
    return source.getExtras();
  }

  public Bundle getBundle() {
    return source.getExtras();
  }
}
