/*
 * create returns the shared instance from SdkInstanceHolder, while get builds a new AppInfo on
 * every call.
 */
package app.ads4;

public final class ProviderFactory implements Supplier {
  public static ProviderFactory create() {
    return SdkInstanceHolder.getInstance();
  }

  @Override
  public Object get() {
    return new AppInfo();
  }

}
