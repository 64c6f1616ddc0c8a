package app.analytics;

/** Iterator whose {@code remove} is unsupported. */
public abstract class ReadOnlyIterator implements ValueIterator {
    /**
     * Rejects remove so the sequence cannot be altered through the iterator.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object next() {
        return nextValue();
    }


}
