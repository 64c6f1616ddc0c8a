/*
 * Shared singleton marker instance with no state or behavior of its own.
 */
package app.ads4;

public final class DefaultBundler implements OptionalMarker {
  public static final DefaultBundler INSTANCE = new DefaultBundler();
}
