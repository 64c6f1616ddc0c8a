/*
 * Supplies one ConfigMessage built once at class load with string field 31 set to "E"; every
 * getConfig call returns that same instance.
 */
package app.ads4;

public final class ConfigProvider3 implements ConfigSupplier {
  public static final ConfigMessage defaultConfig;

  static {
    ConfigMessageBuilder builder = ConfigMessage.newBuilder();
    builder.setString31("E");
    defaultConfig = (ConfigMessage) builder.build();
  }

  @Override
  public ConfigMessage getConfig() {
    return defaultConfig;
  }
}
