/*
 * Defines a message type with a single string field, name, built on ProtoMessage. A default
 * instance is created and registered when the class loads and serves as the template for parsing
 * and building. dynamicMethod answers the base class's generic requests, such as creating
 * instances, builders and message info.
 */
package app.ads4;

public final class ConfigMessage2 extends ProtoMessage implements Holder {
  private static final ConfigMessage2 DEFAULT_INSTANCE;
  private String name;

  static {
    ConfigMessage2 defaultInstance = new ConfigMessage2();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessage.registerDefaultInstance(ConfigMessage2.class, defaultInstance);
  }

  public ConfigMessage2() {
    // name starts empty rather than null.
    this.name = "";
  }

  public static void setName(ConfigMessage2 message, String name) {
    // rejects a null name
    name.getClass();
    message.name = name;
  }

  public static ConfigMessage2 parseFrom(ByteChecks data, ExtensionLookup registry)
      throws ProtoParseException {
    // Parsing starts from the registered default instance and uses the given extension registry.
    return (ConfigMessage2) ProtoMessage.parseMessage(DEFAULT_INSTANCE, data, registry);
  }

  public static ConfigMessage2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static ConfigMessage2Builder newBuilder() {
    return (ConfigMessage2Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static ConfigMessage2 getInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // The switch is offset by one: method 1 returns byte 1, 3 the message info, 4 a new instance,
    // 5 a new builder and 6 the default instance, while 2 and any other value return null.
    switch (method - 1) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 2:
        Object[] objArr = {""};
        return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
      case 3:
        return new ConfigMessage2();
      case 4:
        return new ConfigMessage2Builder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public final String getName() {
    return name;
  }
}
