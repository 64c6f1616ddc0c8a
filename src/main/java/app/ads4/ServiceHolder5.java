/*
 * Immutable holder for a service configuration, adapter status pair, ad slot and listener holder,
 * all fixed at construction and exposed as public fields.
 */
package app.ads4;

public final class ServiceHolder5 implements ServiceApi {
  public final ServiceConfig config;
  public final AdapterStatusPair store;
  public final AdSlot client;
  public final ListenerHolder logger;

  public ServiceHolder5(
      ServiceConfig config,
      AdapterStatusPair store,
      AdSlot client,
      ListenerHolder logger) {
    this.config = config;
    this.store = store;
    this.client = client;
    this.logger = logger;
  }
}
