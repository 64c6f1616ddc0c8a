/*
 * Builder bound to the default ExtensionMessage, with no accessors of its own.
 */
package app.ads4;

public final class ProtoExtension extends MessageBuilder implements Holder {
  public ProtoExtension(ProtoBuilderAccess params) {
    super(ExtensionMessage.getDefaultInstance());
  }
}
