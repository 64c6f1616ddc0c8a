/*
 * Immutable set holding exactly one non-null element. Every query is answered directly from that
 * element, and both iterator methods return a fresh single-element iterator.
 */
package app.ads4;

import java.util.Iterator;

public final class SingletonImmutableSet extends ImmutableSetBase {
    public final transient Object element;

    public SingletonImmutableSet(Object obj) {
        if (obj == null) throw new NullPointerException();
        this.element = obj;
    }

    @Override
    public final int copyIntoArray(Object[] array, int offset) {
        array[offset] = this.element;
        return offset + 1;
    }

    @Override
    public final boolean contains(Object target) {
        // A null target returns false rather than throwing, because equals is called on the stored
        // element, which is never null.
        return this.element.equals(target);
    }

    protected boolean isPartialView() {
        throw new AbstractMethodError();
    }

    @Override
    public final int hashCode() {
        // Equals the element's own hash, which is what the Set contract's sum of member hashes
        // gives for a one-element set.
        return this.element.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SingleElementIterator(this.element);
    }

    @Override
    public final ReadOnlyIterator unmodifiableIterator() {
        return new SingleElementIterator(this.element);
    }

    @Override
    public final ImmutableListBase asImmutableList() {
        return ImmutableListBase.of(this.element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        // Formats like other collections, so an element 5 prints as [5].
        return "[" + this.element.toString() + "]";
    }
}
