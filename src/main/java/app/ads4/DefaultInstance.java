/*
 * Member-less marker implementation shared through the single INSTANCE.
 */
package app.ads4;

public final class DefaultInstance implements OptionalMarker4 {
  public static final DefaultInstance INSTANCE = new DefaultInstance();
}
