/*
 * Keeps one SharedSingleton, created when the class loads, and getInstance returns it.
 */
package app.ads4;

public final class SingletonHolder {
    public static final SharedSingleton instance = new SharedSingleton();

    public static SharedSingleton getInstance() {
        return instance;
    }
}
