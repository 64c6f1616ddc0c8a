/*
 * Single process-wide BaseHolder instance, reached through getInstance.
 */
package app.ads4;

public final class DefaultHolder extends BaseHolder {
  public static final DefaultHolder INSTANCE = new DefaultHolder();

  public static DefaultHolder getInstance() {
    return INSTANCE;
  }
}
