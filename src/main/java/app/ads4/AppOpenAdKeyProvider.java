/*
 * Supplies the constant "app_open_ad"; getInstance returns the instance kept by KeyProviderHolder.
 */
package app.ads4;

public final class AppOpenAdKeyProvider implements Supplier {
    public static AppOpenAdKeyProvider getInstance() {
        return KeyProviderHolder.getInstance();
    }

    @Override
    public final Object get() {
        return "app_open_ad";
    }
}
