/*
 * Builds a ConfigMessage3 by setting its level and data fields. Each setter calls copyOnWrite
 * before writing through the static ConfigMessage3 setter, then returns this for chaining.
 */
package app.ads4;

public final class ConfigBuilder3 extends MessageBuilder implements Holder {
  public ConfigBuilder3() {
    super(ConfigMessage3.getDefaultInstance());
  }

  /**
   * The token only selects this constructor and is not stored.
   */
  public ConfigBuilder3(BuilderToken token) {
    super(ConfigMessage3.getDefaultInstance());
  }

  public final ConfigBuilder3 setLevel(int value) {
    copyOnWrite();
    ConfigMessage3.setLevel((ConfigMessage3) instance, value);
    return this;
  }

  public final ConfigBuilder3 setData(ByteChecks value) {
    copyOnWrite();
    ConfigMessage3.setData((ConfigMessage3) instance, value);
    return this;
  }
}
