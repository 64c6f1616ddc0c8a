/*
 * Supplies the request's AdSlot after passing it through Checks.checkNotNull; get and getSession
 * return the same slot.
 */
package app.ads4;

public final class SessionProvider implements Supplier {

  public final RequestInfo provider;

  public SessionProvider(final RequestInfo requestInfo) {
    provider = requestInfo;
  }

  @Override
  public Object get() {
    return getSession();
  }

  public AdSlot getSession() {
    AdSlot slot = provider.getSlot();
    Checks.checkNotNull(slot);
    return slot;
  }
}
