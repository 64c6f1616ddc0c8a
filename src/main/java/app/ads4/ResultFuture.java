/*
 * Widens BaseFuture's set and setException into public final pass-throughs so holders can complete
 * it. create returns a fresh instance.
 */
package app.ads4;

public final class ResultFuture extends BaseFuture {
  @Override
  public final boolean set(Object value) {
    return super.set(value);
  }

  @Override
  public final boolean setException(Throwable throwable) {
    return super.setException(throwable);
  }

  public static ResultFuture create() {
    return new ResultFuture();
  }
}
