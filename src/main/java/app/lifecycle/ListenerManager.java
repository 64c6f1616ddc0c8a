/*
 * Contract for adding and removing LifecycleListener instances.
 */
package app.lifecycle;

public interface ListenerManager {


    void removeListener(LifecycleListener listener);

    void addListener(LifecycleListener listener);
}
