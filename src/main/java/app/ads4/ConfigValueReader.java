/*
 * Typed flag lookups by string key, each taking a default value from the caller.
 */
package app.ads4;

public interface ConfigValueReader {

    Boolean getBooleanFlag (String key, boolean defaultValue);

    String getStringFlag (String key, String defaultValue);

    Double getDoubleFlag (String key, double defaultValue);

    Long getLongFlag (String key, long defaultValue);
}
