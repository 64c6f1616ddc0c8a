/*
 * Exposes an ActiveStateSource's isActive result as a Supplier value, either through get on the
 * held source or through the static helper on any source passed in.
 */
package app.ads4;

public final class ActiveStateReader implements Supplier {

    public final ActiveStateSource source;

    public ActiveStateReader(ActiveStateSource source) {
        this.source = source;
    }

    @Override
    public final Boolean get() {
        return this.source.isActive();
    }

    public static boolean isActive(ActiveStateSource source) {
        return source.isActive();
    }
}
