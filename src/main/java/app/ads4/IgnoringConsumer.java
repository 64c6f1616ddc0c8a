/*
 * Shared consumer that casts each object to AdItem and does nothing with it.
 */
package app.ads4;

public final class IgnoringConsumer implements Consumer {
    public static final IgnoringConsumer INSTANCE = new IgnoringConsumer();

    @Override
    public final void accept(final Object object) {
        AdItem item = (AdItem) object;
    }
}
