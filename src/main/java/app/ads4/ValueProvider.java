/*
 * Delegates get to the wrapped provider, which must be a Provider1 or the cast fails.
 */
package app.ads4;

public final class ValueProvider implements Supplier {

  public final Provider2 impressionReporter;

  public ValueProvider(final Provider2 impressionReporter) {
    this.impressionReporter = impressionReporter;
  }

  @Override
  public Object get() {
    return ((Provider1) impressionReporter).get();
  }
}
