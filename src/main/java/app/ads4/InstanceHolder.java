/*
 * Holds a single shared InstanceValue, created when the class loads and returned by getInstance.
 */
package app.ads4;

public final class InstanceHolder {
    public static final InstanceValue INSTANCE = new InstanceValue();

    public static InstanceValue getInstance() {
        return INSTANCE;
    }
}
