/*
 * Message type with one string field and a presence bit: setValue stores the string and sets bit 1
 * of bitField0. The default instance, created in the static block and registered with MessageBase,
 * backs both newBuilder and dynamicMethod.
 */
package app.ads4;

public final class StringMessage extends MessageBase implements Holder {
  private static final StringMessage DEFAULT_INSTANCE;
  private int bitField0;
  private String value_ = "";

  public static void setValue(StringMessage message, String value) {
    message.bitField0 |= 1;
    message.value_ = value;
  }

  public static StringMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static ConfigBuilder newBuilder() {
    return (ConfigBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // Code 1 returns the byte 1, 3 builds the message info, 4 a new instance, 5 a builder and 6
    // the default instance; any other code returns null.
    switch (method) {
      case 1:
        return (byte) 1;
      case 3:
        Object[] objects = new Object[] {
          "",
          "",
        };
        return MessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objects);
      case 4:
        return new StringMessage();
      case 5:
        return new ConfigBuilder(null);
      case 6:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    StringMessage defaultInstance = new StringMessage();
    DEFAULT_INSTANCE = defaultInstance;
    MessageBase.registerDefaultInstance(StringMessage.class, defaultInstance);
  }
}
