/*
 * Holds one eagerly created ServiceTwo, shared through getInstance.
 */
package app.ads4;

public final class InstanceHolderTwo {
    public static final ServiceTwo instance = new ServiceTwo();
    public static ServiceTwo getInstance() {
        return instance;
    }
}
