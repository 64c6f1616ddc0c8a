/*
 * Paid-event callback whose handler ignores every event, exposed as one shared instance.
 */
package app.ads4;

import app.ads.PaidEventCallback;
import app.revenue.PaidValue;

public final class NoOpListener3 implements PaidEventCallback {
  public static final NoOpListener3 INSTANCE = new NoOpListener3();

  @Override
  public final void onPaidEvent(PaidValue event) {
  }

}
