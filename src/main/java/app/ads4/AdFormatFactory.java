/*
 * Supplies the BANNER ad format; create() returns the instance kept by AdFormatFactoryHolder.
 */
package app.ads4;

public final class AdFormatFactory implements Supplier {
    public static AdFormatFactory create() {
        return AdFormatFactoryHolder.instance();
    }

    @Override
    public final Object get() {
        AdFormat format = AdFormat.BANNER;
        Checks.notNull(format);
        return format;
    }
}
