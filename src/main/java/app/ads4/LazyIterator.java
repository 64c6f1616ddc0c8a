package app.ads4;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An implementation of {@link Iterator} that can be subclassed with minimal effort. Subclasses
 * just need to implement {@link #computeNext()}, calling {@link #endOfData()} when finished the
 * iteration.
 */
public abstract class LazyIterator implements Iterator {
    public int state = 2;   // 1 ready, 2 not ready, 3 done, 4 failed
    public Object nextValue;

    /**
     * Implementations of this method should return the next value, or the result of
     * {@link #endOfData()} once there is no more data.
     */
    public abstract Object computeNext();

    /**
     * Implementations of {@link #computeNext()} can call this method to indicate that there are no
     * more values.
     *
     * @return the sentinel {@code null} so you can write <code>return endOfData()</code>
     */
    public final Object endOfData() {
        this.state = 3;
        return null;
    }

    @Override
    public final boolean hasNext() {
        Preconditions.checkState(state != 4);
        int i = this.state - 1;
        if (this.state == 0) {
            throw null;
        }
        if (i == 0) {
            return true;
        }
        if (i == 2) {
            return false;
        }
        this.state = 4;
        this.nextValue = computeNext();
        boolean ready = false;
        if (this.state != 3) {
            this.state = 1;
            ready = true;
        }
        return ready;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = 2;
            Object obj = this.nextValue;
            this.nextValue = null;
            return obj;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
