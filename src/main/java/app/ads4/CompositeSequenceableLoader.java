/*
 * Combines several Seekable children into one. seek fans out to every child. getPosition and
 * getLength report the smallest value among the children that report one, and isClosed is true as
 * soon as any child is closed. accept keeps offering the TimeScale to lagging children until a
 * full pass makes no progress.
 */
package app.ads4;

public final class CompositeSequenceableLoader implements Seekable {
    public final Seekable[] children;

    public CompositeSequenceableLoader(Seekable[] seekableArr) {
        this.children = seekableArr;
    }

    @Override
    public final void seek(long j) {
        for (Seekable child : this.children) {
            child.seek(j);
        }
    }

    @Override
    public final boolean accept(TimeScale timeScale) {
        boolean z;
        boolean z2 = false;
        do {
            long length = getLength();
            // Long.MIN_VALUE here means no child reports a length, so nothing is left to advance.
            if (length == Long.MIN_VALUE) {
                return z2;
            }
            z = false;
            for (Seekable child : this.children) {
                long length2 = child.getLength();
                boolean z3 = true;
                if (length2 == Long.MIN_VALUE || length2 > timeScale.durationUs) {
                    z3 = false;
                }
                // A child is offered the TimeScale when it is furthest behind or when its known
                // length is within durationUs. For example, with lengths 10 and 30 and durationUs
                // 20, only the first child is offered it.
                if (length2 == length || z3) {
                    z |= child.accept(timeScale);
                }
            }
            // The loop repeats while the last pass accepted anything. The return value says
            // whether any pass made progress, and it is false when there are no children.
            z2 |= z;
        } while (z);
        return z2;
    }

    @Override
    public final long getPosition() {
        long j = Long.MAX_VALUE;
        for (Seekable child : this.children) {
            long position = child.getPosition();
            if (position != Long.MIN_VALUE) {
                j = Math.min(j, position);
            }
        }
        // If j is still Long.MAX_VALUE, no child had a position, so the Long.MIN_VALUE sentinel is
        // returned instead.
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    @Override
    public final long getLength() {
        long j = Long.MAX_VALUE;
        for (Seekable child : this.children) {
            long length = child.getLength();
            if (length != Long.MIN_VALUE) {
                j = Math.min(j, length);
            }
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    @Override
    public final boolean isClosed() {
        for (Seekable child : this.children) {
            if (child.isClosed()) {
                return true;
            }
        }
        return false;
    }
}
