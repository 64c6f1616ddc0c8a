/*
 * Passes one fixed boolean to setFlag on each FlagReceiver given to accept; other objects fail the
 * cast.
 */
package app.ads4;

public final class BooleanConsumer implements Consumer2 {
    public final boolean value;

    public BooleanConsumer(final boolean value) {
        this.value = value;
    }

    @Override
    public final void accept(final Object object) {
        FlagReceiver bool = (FlagReceiver) object;
        bool.setFlag(this.value);
    }
}
