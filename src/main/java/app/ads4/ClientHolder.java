/*
 * Keeps one SharedClient, created when the class loads, and getInstance returns it.
 */
package app.ads4;

public final class ClientHolder {
    public static final SharedClient instance = new SharedClient();

    public static SharedClient getInstance() {
        return instance;
    }
}
