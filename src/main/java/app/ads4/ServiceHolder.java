/*
 * Immutable record of a name and two ValueSource values, primary and secondary, with static
 * getters that read each field from a given holder.
 */
package app.ads4;

public final class ServiceHolder {
    public final String name;
    public final ValueSource primary;
    public final ValueSource secondary;

    public ServiceHolder(String name, ValueSource primary, ValueSource secondary) {
        this.name = name;
        this.primary = primary;
        this.secondary = secondary;
    }

    public static ValueSource getSecondary(ServiceHolder holder) {
        return holder.secondary;
    }

    public static String getName(ServiceHolder holder) {
        return holder.name;
    }

    public static ValueSource getPrimary(ServiceHolder holder) {
        return holder.primary;
    }
}
