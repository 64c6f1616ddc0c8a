/*
 * Parameter subclass for boolean settings, which create builds with type 1.
 */
package app.ads4;

public final class BooleanParameter extends Parameter {
    public BooleanParameter(String prefPath, Object defaultValue, int type) {
        super(prefPath, defaultValue, type);
    }

    // The passed value is the default.
    public static Parameter create(String key, boolean value) {
        return new BooleanParameter(key, Boolean.valueOf(value), 1);
    }
}
