/*
 * Each get call builds a fresh AdScheduler from the SlotConfig that the source yields and the
 * shared AppConfig.CONFIG.
 */
package app.ads4;

public final class ProviderHolder implements Supplier {

  public final Provider2 source;
  public final ClientFactory factory;

  public ProviderHolder(final ClientFactory factory, final Provider2 source) {
    this.factory = factory;
    this.source = source;
  }

  @Override
  public Object get() {
    final SlotConfig slotConfig = (SlotConfig) source.get();
    return new AdScheduler(slotConfig, AppConfig.CONFIG);
  }
}
