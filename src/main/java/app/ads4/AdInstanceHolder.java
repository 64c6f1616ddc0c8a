/*
 * Holds one SharedAdState, created at class load and returned to every caller.
 */
package app.ads4;

public final class AdInstanceHolder {
    public static final SharedAdState INSTANCE = new SharedAdState();

    public static SharedAdState getInstance() {
        return AdInstanceHolder.INSTANCE;
    }
}
