/*
 * Single shared LifecycleHook instance that declares no members beyond INSTANCE.
 */
package app.ads4;

public final class NoOpHolder implements LifecycleHook {
  public static final NoOpHolder INSTANCE = new NoOpHolder();
}
