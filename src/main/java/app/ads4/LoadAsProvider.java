/*
 * Supplier whose get returns a new ServiceHolder for "t_load_as" with the PRELOADED_LOADER and
 * RENDERER stages; create delegates to LoadAsProviderHolder.getInstance.
 */
package app.ads4;

public final class LoadAsProvider implements Supplier {
  public static LoadAsProvider create() {
    return LoadAsProviderHolder.getInstance();
  }

  @Override
  public Object get() {
    return new ServiceHolder("t_load_as", LoaderStage.PRELOADED_LOADER, LoaderStage.RENDERER);
  }
}
