/*
 * Supplies the message held by a MessageModule, and both get and getMessage ask the source again
 * on each call, with get returning it untyped.
 */
package app.ads4;

public final class ConfigSupplier2 implements Factory {
  public final MessageModule source;

  public ConfigSupplier2(MessageModule source) {
    this.source = source;
  }

  @Override
  public final Object get() {
    return source.getMessage();
  }

  public final AdOverlayMessage getMessage() {
    return source.getMessage();
  }
}
