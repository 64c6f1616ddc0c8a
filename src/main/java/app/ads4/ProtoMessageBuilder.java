/*
 * Message builder that starts from ProtoMessage's default instance.
 */
package app.ads4;

public final class ProtoMessageBuilder extends GeneratedMessageBuilder implements Holder {
  public ProtoMessageBuilder(BuilderToken token) {
    super(ProtoMessage.getDefaultInstance());
  }
}
