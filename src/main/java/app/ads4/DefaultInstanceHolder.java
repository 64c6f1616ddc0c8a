/*
 * Holds one eagerly created DefaultInstance, which getInstance returns.
 */
package app.ads4;

public final class DefaultInstanceHolder {

    public static final DefaultInstance instance = new DefaultInstance();

    public static DefaultInstance getInstance() {
        return instance;
    }
}
