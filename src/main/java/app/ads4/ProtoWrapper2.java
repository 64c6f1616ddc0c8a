/*
 * Message type with a nested payload, a status and a presence bit field. It registers its shared
 * default instance with the message runtime when the class loads, and dispatch answers the
 * runtime's requests for schema info, new instances, builders and that default.
 */
package app.ads4;

public final class ProtoWrapper2 extends LiteMessage implements Holder {
  private static final ProtoWrapper2 DEFAULT_INSTANCE = new ProtoWrapper2();
  private int bitField0;
  private PayloadMessage payload;
  private int status;

  static {
    LiteMessage.registerDefaultInstance(ProtoWrapper2.class, DEFAULT_INSTANCE);
  }

  // Answers the message runtime's requests, keyed by method number.
  @Override
  public final Object dispatch(int method, Object input, Object extra) {
    // Method numbers are 1-based; numbers outside 1 to 6 return null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        return LiteMessage.newMessageInfo(
                DEFAULT_INSTANCE,
                "",
                new Object[] {"", "", FlagCheck.INSTANCE, ""});
      case 3:
        return new ProtoWrapper2();
      case 4:
        return new ProtoWrapper2Builder(null);
      case 5:
        return DEFAULT_INSTANCE;
    }
    return null;
  }

  public static ProtoWrapper2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

}
