/*
 * Factory over a fixed RequestSnapshot. Its get and its typed getHolder both return
 * snapshot.toBuilder().
 */
package app.ads4;

public final class HolderProvider implements Factory {
    public final RequestSnapshot snapshot;

    public HolderProvider(RequestSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public final Object get() {
        return this.snapshot.toBuilder();
    }

    public final HolderBuilder getHolder() {
        return this.snapshot.toBuilder();
    }
}
