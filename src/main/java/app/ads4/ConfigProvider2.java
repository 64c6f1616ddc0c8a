/*
 * Supplies AdConfigData from the config provider. That provider must be a ConfigFactory, or the
 * cast fails. getConfig and get both return the result of that provider's get.
 */
package app.ads4;

public final class ConfigProvider2 implements Supplier {

    public final ConfigModule factory;
    public final Provider2 configProvider;

    public ConfigProvider2(ConfigModule factory, Provider2 configProvider) {
        this.factory = factory;
        this.configProvider = configProvider;
    }

    public final AdConfigData getConfig() {
        return ((ConfigFactory) this.configProvider).get();
    }

    @Override
    public final Object get() {
        ConfigFactory factoryWrapper = (ConfigFactory) this.configProvider;
        return factoryWrapper.get();
    }
}
