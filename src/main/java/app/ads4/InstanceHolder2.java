/*
 * Holds one SingletonImpl, created when the class initializes and returned by every getInstance
 * call.
 */
package app.ads4;

public final class InstanceHolder2 {
    public static final SingletonImpl instance = new SingletonImpl();

    public static SingletonImpl getInstance() {
        return instance;
    }
}
