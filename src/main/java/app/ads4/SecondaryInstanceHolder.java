/*
 * Holds one SecondaryInstance, created when the class initializes and returned by getInstance.
 */
package app.ads4;

public final class SecondaryInstanceHolder {
    public static final SecondaryInstance INSTANCE = new SecondaryInstance();

    public static SecondaryInstance getInstance() {
        return INSTANCE;
    }
}
