/*
 * Holds the constant zero; its static initializer also reads FlagsInitializer.INSTANCE, which
 * initializes that class.
 */
package app.ads4;

final public class FlagDefaults {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        FlagsInitializer init = FlagsInitializer.INSTANCE;
    }
}
