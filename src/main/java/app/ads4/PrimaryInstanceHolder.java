/*
 * Holds one PrimaryInstance, created when the class initializes and returned by getInstance.
 */
package app.ads4;

public final class PrimaryInstanceHolder {
    public static final PrimaryInstance INSTANCE = new PrimaryInstance();

    public static PrimaryInstance getInstance() {
        return INSTANCE;
    }
}
