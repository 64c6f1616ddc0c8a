/*
 * Builds a Config from six suppliers. The constructor stores them, and each get() call reads all
 * six, unboxes the three Boolean ones and passes the values to build.
 */
package app.animation;

import g7.OO00_2;
import g7.OO0O_2;

public final class ConfigProvider implements ja.O0_2<Config> {

    /**
     * Takes suppliers rather than values, so nothing is read until get() is called.
     */
    public static ConfigProvider create(ka.O_2<OO00_2> arg0, ka.O_2<OO0O_2> arg1, ka.O_2<ConfigSource> arg2, ka.O_2<Boolean> arg3, ka.O_2<Boolean> arg4, ka.O_2<Boolean> arg5) {
        return new ConfigProvider(arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public static Config build(OO00_2 arg0, OO0O_2 arg1, ConfigSource arg2, boolean arg3, boolean arg4, boolean arg5) {
        return new Config(arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public final ka.O_2<OO00_2> primary;
    public final ka.O_2<OO0O_2> secondary;
    public final ka.O_2<ConfigSource> tertiary;
    public final ka.O_2<Boolean> firstFlag;
    public final ka.O_2<Boolean> secondFlag;
    public final ka.O_2<Boolean> thirdFlag;

    public ConfigProvider(ka.O_2<OO00_2> arg0, ka.O_2<OO0O_2> arg1,
                          ka.O_2<ConfigSource> arg2, ka.O_2<Boolean> arg3, ka.O_2<Boolean> arg4,
                          ka.O_2<Boolean> arg5) {
        this.primary = arg0;
        this.secondary = arg1;
        this.tertiary = arg2;
        this.firstFlag = arg3;
        this.secondFlag = arg4;
        this.thirdFlag = arg5;
    }

    @Override
    public Config get() {

        // All six suppliers are read again on every call, so repeated calls can give different
        // Configs; a null from any flag supplier throws NullPointerException during unboxing.
        return build(primary.get(), secondary.get(), tertiary.get(), firstFlag.get().booleanValue(), secondFlag.get().booleanValue(), thirdFlag.get().booleanValue());
    }

}
