/*
 * Iterator decorator that applies transform to each element of the wrapped iterator and passes
 * hasNext and remove straight through.
 */
package app.ads4;

import java.util.Iterator;

public abstract class TransformingIterator implements Iterator {
    public final Iterator delegate;

    public abstract Object transform(Object obj);

    public TransformingIterator(Iterator it) {
        if (it == null) {
            // throw null raises a NullPointerException, rejecting a null delegate at construction.
            throw null;
        }
        this.delegate = it;
    }

    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    public final Object next() {
        return transform(this.delegate.next());
    }

    public final void remove() {
        this.delegate.remove();
    }
}
