/*
 * Holds one static ProviderFactory created at class load and returns it.
 */
package app.ads4;

public final class SdkInstanceHolder {
    public static final ProviderFactory instance = new ProviderFactory();

    public static ProviderFactory getInstance() {
        return instance;
    }
}
