/*
 * Supplier whose static create returns a new AdComponent on each call.
 */
package app.ads4;

public final class NativeAdFactory implements Supplier {
  public static AdComponent create() {
    return new AdComponent();
  }
}
