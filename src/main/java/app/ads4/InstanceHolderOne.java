/*
 * Holds one eagerly created ServiceOne, shared through getInstance.
 */
package app.ads4;

public final class InstanceHolderOne {
    public static final ServiceOne instance = new ServiceOne();
    public static ServiceOne getInstance() {
        return instance;
    }
}
