/*
 * Constructs its superclass from ServiceFactory.create() and implements LazyValueSource.
 */
package app.analytics;

public final class ServiceProxy extends MessageBuilder2 implements LazyValueSource {

  public ServiceProxy(ServiceContext ctx) {
    super(ServiceFactory.create());
  }
}
