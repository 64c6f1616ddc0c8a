/*
 * Builder for ConfigMessage that starts from the message's default instance. Each setter calls
 * copyOnWrite before writing the limit config or integer limit, then returns this for chaining.
 */
package app.ads4;

public final class ConfigBuilder2 extends AbstractMessageBuilder
    implements Holder {
  public ConfigBuilder2() {
    super(ConfigMessage.getDefaultInstance());
  }

  public ConfigBuilder2(ConfigBuilderAccess access) {
    super(ConfigMessage.getDefaultInstance());
  }

  
  public final ConfigBuilder2 setConfig(LimitConfig value) {
    copyOnWrite();
    ConfigMessage.setConfig((ConfigMessage) instance, value);
    return this;
  }

  
  public final ConfigBuilder2 setLimit(int value) {
    copyOnWrite();
    ConfigMessage.setLimit((ConfigMessage) instance, value);
    return this;
  }
}
