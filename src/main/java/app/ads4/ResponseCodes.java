/*
 * Stateless OptionalMarker implementation exposed through a shared INSTANCE.
 */
package app.ads4;

public final class ResponseCodes implements OptionalMarker {
  public static final ResponseCodes INSTANCE = new ResponseCodes();
}
