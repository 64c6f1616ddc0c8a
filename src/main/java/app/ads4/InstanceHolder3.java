/*
 * Holds one eagerly created ProviderFactory2 in a static field, and getInstance returns that same
 * object.
 */
package app.ads4;

public final class InstanceHolder3 {
    public static final ProviderFactory2 instance = new ProviderFactory2();

    public InstanceHolder3() {
    }

    public static ProviderFactory2 getInstance() {
        return instance;
    }
}
