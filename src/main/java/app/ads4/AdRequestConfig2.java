/*
 * A message holding request settings: a name, three timeouts that start at 1000, nested extras and
 * config messages, flags and a version. Each static setter writes a field and sets its presence
 * bit in bitField0: bit 1 for name and bit 8 for config. dispatch answers the message runtime's
 * requests for schema info, new instances, builders and the shared default instance.
 */
package app.ads4;

public final class AdRequestConfig2 extends LiteMessage implements Holder {
  private static final AdRequestConfig2 DEFAULT_INSTANCE = new AdRequestConfig2();
  private int bitField0;
  private int connectTimeout;
  private PayloadMessage extras;
  private ConfigMessage config;
  private String name;
  private int flags;
  private int readTimeout;
  private int writeTimeout;
  private int version;

  public static void setConfig(final AdRequestConfig2 msg, final ConfigMessage value) {
    // Throws NullPointerException on null, before the field or its presence bit changes.
    value.getClass();
    msg.config = value;
    msg.bitField0 |= 8;
  }

  public AdRequestConfig2() {
    // Timeouts start at 1000 and name starts non-null, so an unset field still reads a usable
    // value.
    connectTimeout = 1000;
    readTimeout = 1000;
    writeTimeout = 1000;
    name = "";
  }

  static {
    // Registers the shared default instance with the runtime once, when the class loads.
    LiteMessage.registerDefaultInstance(AdRequestConfig2.class, DEFAULT_INSTANCE);
  }

  // Answers the message runtime's requests, keyed by method number.
  @Override
  public final Object dispatch(int method, Object input, Object extra) {
    // Method numbers are 1-based and are shifted to 0-based cases; numbers outside 1 to 6 fall
    // through to null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        return LiteMessage.newMessageInfo(
                DEFAULT_INSTANCE,
                "",
                new Object[] {"", "", "", "", "", "", "", FlagCheck.INSTANCE, "", FlagCheck.INSTANCE, "", FlagCheck.INSTANCE});
      case 3:
        return new AdRequestConfig2();
      case 4:
        return new AdRequestConfig2Builder(null);
      case 5:
        return DEFAULT_INSTANCE;
    }
    return null;
  }

  public static void setName(final AdRequestConfig2 msg, final String value) {
    // Sets presence bit 1 without the null check that setConfig does.
    msg.bitField0 |= 1;
    msg.name = value;
  }

  public static AdRequestConfig2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Returns the same shared instance as getDefaultInstance, not a new copy.
   */
  public static AdRequestConfig2 getDefaultInstanceCopy() {
    return DEFAULT_INSTANCE;
  }

}
