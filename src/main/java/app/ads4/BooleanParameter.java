package app.ads4;

public final class BooleanParameter extends Parameter {
    public BooleanParameter(String prefPath, Object defaultValue, int type) {
        super(prefPath, defaultValue, type);
    }

    // The default value is always true; the passed value is not used.
    public static Parameter create(String key, boolean value) {
        return new BooleanParameter(key, Boolean.valueOf(true), 1);
    }
}
