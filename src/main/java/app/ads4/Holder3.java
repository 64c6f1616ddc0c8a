/*
 * Holds one shared instance of an empty OptionalMarker implementation.
 */
package app.ads4;

public final class Holder3 implements OptionalMarker {
  public static final Holder3 INSTANCE = new Holder3();
}
