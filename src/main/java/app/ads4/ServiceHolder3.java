/*
 * Keeps one SharedService, created when the class loads, and getInstance returns it.
 */
package app.ads4;

public final class ServiceHolder3 {
    public static final SharedService instance = new SharedService();

    public static SharedService getInstance() {
        return instance;
    }
}
