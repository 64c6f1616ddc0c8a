/*
 * Builder bound to the default ExtensionMessageB, with no accessors of its own.
 */
package app.ads4;

public final class ProtoExtensionB extends MessageBuilder implements Holder {
  public ProtoExtensionB(ProtoBuilderAccess params) {
    super(ExtensionMessageB.getDefaultInstance());
  }
}
