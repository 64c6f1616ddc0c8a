/*
 * ProtoBase message with a header, a body and timeoutMs_, which starts at 1000. dispatch returns
 * the byte 1 for code 1, message info for 3, a new message for 4, a new builder for 5, the default
 * instance for 6, and null otherwise.
 */
package app.ads4;

public final class ProtoMessage extends ProtoBase
    implements Holder {

  private int bitField0_;
  private SettingsMessage3 header_;
  private BodyMessage body_;
  private int timeoutMs_ = 1000;

  public static ProtoMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dispatch(
      int p,
      Object x, Object y) {
    switch (p) {
      case 1: {
        return (byte) 1;
      }
      case 3: {
        Object[] objects = new Object[] {"", "", ValueVerifier.INSTANCE, "", ""};
        String info = "";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 4: {
        return new ProtoMessage();
      }
      case 5: {
        return new ProtoBuilder(null);
      }
      case 6: {
        return DEFAULT_INSTANCE;
      }
    }
    return null;
  }

  /**
   * Declared before the static block, so it is already set when that block registers it with
   * ProtoBase during class initialization.
   */
  private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
  static {
    ProtoBase.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
  }
}
