/*
 * Holds the process-wide ExecutorFactory in a volatile, reassignable field that starts out as the
 * default factory.
 */
package app.ads4;

public final class FactoryHolder {
  public static final ExecutorFactory DEFAULT_FACTORY = new DefaultExecutorFactory(null);
  public static volatile ExecutorFactory factory = DEFAULT_FACTORY;

  public static ExecutorFactory getFactory() {
    return factory;
  }
}
