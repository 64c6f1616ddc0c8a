/*
 * Holds a byte string as a binary tree of two child ByteStrings, so joining need not copy bytes.
 * Reads, hashing, UTF-8 checks, copies and substrings split at leftLength and recurse into the
 * side or sides they touch. concatenate keeps trees shallow by flattening short pieces into a
 * LiteralByteString, rotating, or handing off to RopeBuilder, and isBalanced compares the length
 * with the table below.
 */
package app.ads4;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

public final class RopeByteString extends ByteString {
    /**
     * Fibonacci numbers ending in Integer.MAX_VALUE at index 46: a tree of depth d counts as
     * balanced only with at least this many bytes, for example 233 at depth 12.
     */
    public static final int[] MIN_LENGTH_BY_DEPTH = {1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377, 610, 987, 1597, 2584, 4181, 6765, 10946, 17711, 28657, 46368, 75025, 121393, 196418, 317811, 514229, 832040, 1346269, 2178309, 3524578, 5702887, 9227465, 14930352, 24157817, 39088169, 63245986, 102334155, 165580141, 267914296, 433494437, 701408733, 1134903170, 1836311903, Integer.MAX_VALUE};
    public final ByteString left;
    public final int leftLength;
    public final ByteString right;
    public final int totalLength;
    public final int treeDepth;

    /**
     * Ignores the marker and builds the node as the two-argument constructor does.
     */
    public RopeByteString(ByteString lhs, ByteString rhs, SyntheticMarker marker) {
        this(lhs, rhs);
    }

    /**
     * leftLength caches the left size so every lookup can pick a side without calling size();
     * depth is one more than the deeper child's.
     */
    public RopeByteString(ByteString first, ByteString second) {
        this.left = first;
        this.right = second;
        int size = first.size();
        this.leftLength = size;
        this.totalLength = size + second.size();
        this.treeDepth = Math.max(first.getTreeDepth(), second.getTreeDepth()) + 1;
    }

    public static ByteString getLeft(RopeByteString input) {
        return input.left;
    }

    public static ByteString getRight(RopeByteString input) {
        return input.right;
    }

    /**
     * Depths of 47 and above map to Integer.MAX_VALUE, which keeps the lookup inside the 47-entry
     * table.
     */
    public static int getMinLengthForDepth(int depth) {
        int[] offsets = MIN_LENGTH_BY_DEPTH;
        int length = offsets.length;
        return depth >= 47 ? Integer.MAX_VALUE : offsets[depth];
    }

    /**
     * An empty side returns the other unchanged; under 128 bytes in all, both are copied into one
     * flat leaf.
     */
    public static ByteString concatenate(ByteString left, ByteString right) {
        if (right.size() == 0) {
            return left;
        }
        if (left.size() == 0) {
            return right;
        }
        int totalLength = left.size() + right.size();
        if (totalLength < 128) {
            return flattenConcat(left, right);
        }
        if (left instanceof RopeByteString) {
            RopeByteString leftRope = (RopeByteString) left;
            // When the left rope's right child plus the new bytes stay under 128, only those two
            // are flattened. Example: a rope of a 200-byte and a 50-byte piece joined with 30
            // bytes becomes a node of the 200-byte piece and one flat 80-byte piece.
            if (leftRope.right.size() + right.size() < 128) {
                return new RopeByteString(leftRope.left, flattenConcat(leftRope.right, right));
            }
            ByteString leftLeft = leftRope.left;
            ByteString leftRight = leftRope.right;
            // When the left rope's left child is deeper than its right child and the rope is
            // deeper than the right argument, the right argument pairs with that right child in a
            // new node, and the left child stays on top.
            if (leftLeft.getTreeDepth() > leftRight.getTreeDepth() && leftRope.treeDepth > right.getTreeDepth()) {
                return new RopeByteString(leftRope.left, new RopeByteString(leftRope.right, right));
            }
        }
        // Otherwise a plain node is made if the total meets the balance minimum for the new depth;
        // shorter totals are rebuilt by RopeBuilder. Example: children of depth 11 give depth 12,
        // so 200 bytes fall short of 233 and go to RopeBuilder.
        return totalLength >= getMinLengthForDepth(Math.max(left.getTreeDepth(), right.getTreeDepth()) + 1) ? new RopeByteString(left, right) : RopeBuilder.build(new RopeBuilder(null), left, right);
    }

    /**
     * Copies left's bytes and then right's into one new array sized to hold both, and wraps it as
     * a LiteralByteString.
     */
    public static ByteString flattenConcat(ByteString left, ByteString right) {
        int leftSize = left.size();
        int rightSize = right.size();
        int concatSize = leftSize + rightSize;
        byte[] buffer = new byte[concatSize];
        left.copyBytesTo(buffer, 0, 0, leftSize);
        right.copyBytesTo(buffer, 0, leftSize, rightSize);
        return new LiteralByteString(buffer);
    }

    @Override
    public final byte byteAt(int index) {
        // The index is checked once here; getByteAt then picks a child by leftLength, subtracting
        // it on the right side.
        ByteString.checkIndex(index, this.totalLength);
        return getByteAt(index);
    }

    @Override
    public final StreamFactory asByteBuffer() {
        // Gathers a read-only buffer for each leaf, in the order PieceIterator yields them.
        ArrayList buffers = new ArrayList();
        PieceIterator iterator = new PieceIterator(this, null);
        while (iterator.hasNext()) {
            LeafByteString piece = iterator.next();
            buffers.add(piece.asReadOnlyByteBuffer());
        }
        int size = StreamFactory.flags;
        int totalSize = 0;
        // type is a bitmask of the buffer kinds seen: 1 array-backed, 2 direct, 4 other.
        int type = 0;
        for (Object obj : buffers) {
            ByteBuffer buffer = (ByteBuffer) obj;
            totalSize += buffer.remaining();
            if (buffer.hasArray()) {
                type |= 1;
            } else if (buffer.isDirect()) {
                type |= 2;
            } else {
                type |= 4;
            }
        }
        // A ByteBufferList is returned only when every buffer is direct; a heap buffer, any mix or
        // no buffers at all go to StreamFactory through a ByteBufferInputStream with 4096.
        return type == 2 ? new ByteBufferList(buffers, totalSize, true, null) : StreamFactory.newInstance(new ByteBufferInputStream(buffers), 4096);
    }

    @Override
    public final int partialHash(int hash, int offset, int length) {
        int i = this.leftLength;
        if (offset + length <= i) {
            return this.left.partialHash(hash, offset, length);
        }
        if (offset >= i) {
            return this.right.partialHash(hash, offset - i, length);
        }
        // A range that straddles the boundary hashes the left part first and feeds that hash into
        // the right child from offset 0. Example: leftLength 10, offset 8, length 5 hashes two
        // left bytes, then three right bytes.
        int leftLength = i - offset;
        return this.right.partialHash(this.left.partialHash(hash, offset, leftLength), 0, length - leftLength);
    }

    @Override
    public final ByteString substring(int beginIndex, int endIndex) {
        int range = ByteString.checkRange(beginIndex, endIndex, this.totalLength);
        if (range == 0) {
            return ByteString.EMPTY;
        }
        if (range == this.totalLength) {
            return this;
        }
        int i = this.leftLength;
        if (endIndex <= i) {
            return this.left.substring(beginIndex, endIndex);
        }
        if (beginIndex >= i) {
            return this.right.substring(beginIndex - i, endIndex - i);
        }
        // A straddling range joins left's tail and right's head in a new node directly, without
        // the flattening or rebalancing of concatenate. Example: leftLength 10 and range 4 to 15
        // give left 4..10 and right 0..5.
        ByteString leftSubstring = this.left.substring(beginIndex, this.left.size());
        ByteString rightSubstring = this.right.substring(0, endIndex - this.leftLength);
        return new RopeByteString(leftSubstring, rightSubstring);
    }

    @Override
    public final boolean isBalanced() {
        int length = this.totalLength;
        int depth = this.treeDepth;
        return length >= getMinLengthForDepth(depth);
    }

    @Override
    public final void copyTo(byte[] buffer, int offset, int sourceOffset, int length) {
        // offset is compared with leftLength, so it indexes this rope; sourceOffset grows by the
        // bytes already written, so it indexes buffer.
        int i = this.leftLength;
        if (offset + length <= i) {
            this.left.copyTo(buffer, offset, sourceOffset, length);
            return;
        }
        if (offset >= i) {
            this.right.copyTo(buffer, offset - i, sourceOffset, length);
            return;
        }
        int leftLength = i - offset;
        this.left.copyTo(buffer, offset, sourceOffset, leftLength);
        this.right.copyTo(buffer, 0, sourceOffset + leftLength, length - leftLength);
    }

    @Override
    public final int getTreeDepth() {
        return this.treeDepth;
    }

    @Override
    public final int partialIsValidUtf8(int state, int offset, int length) {
        int i = this.leftLength;
        if (offset + length <= i) {
            return this.left.partialIsValidUtf8(state, offset, length);
        }
        if (offset >= i) {
            return this.right.partialIsValidUtf8(state, offset - i, length);
        }
        // The UTF-8 state after the left part carries into the right, so a character split across
        // the boundary is judged as a whole.
        int leftLength = i - offset;
        return this.right.partialIsValidUtf8(this.left.partialIsValidUtf8(state, offset, leftLength), 0, length - leftLength);
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteString)) {
            return false;
        }
        ByteString byteString = (ByteString) other;
        if (this.totalLength != byteString.size()) {
            return false;
        }
        if (this.totalLength == 0) {
            return true;
        }
        // Differing cached hash codes prove inequality cheaply; a zero value on either side is
        // left out of the test.
        int leftOffset = peekCachedHashCode();
        int rightOffset = byteString.peekCachedHashCode();
        if (leftOffset != 0 && rightOffset != 0 && leftOffset != rightOffset) {
            return false;
        }
        PieceIterator leftIterator = new PieceIterator(this, null);
        LeafByteString currentLeft = leftIterator.next();
        PieceIterator rightIterator = new PieceIterator(byteString, null);
        LeafByteString currentRight = rightIterator.next();
        int leftPosition = 0;
        int rightPosition = 0;
        int compared = 0;
        while (true) {
            int leftRemaining = currentLeft.size() - leftPosition;
            int rightRemaining = currentRight.size() - rightPosition;
            int chunkSize = Math.min(leftRemaining, rightRemaining);
            // Each step compares the shorter remaining run of the two current leaves. Every step
            // finishes at least one leaf, so one cursor always sits at a leaf start, and
            // equalsRange is called on that leaf. Example: leaves 5+5 against 3+7 compare 3 bytes,
            // then 2 from left offset 3, then 5.
            result = leftPosition == 0 ? currentLeft.equalsRange(currentRight, rightPosition, chunkSize) : currentRight.equalsRange(currentLeft, leftPosition, chunkSize);
            if (!result) {
                return false;
            }
            compared += chunkSize;
            // Stopping once totalLength bytes match keeps either iterator from being asked for a
            // leaf past the last one.
            if (compared >= this.totalLength) {
                break;
            }
            if (chunkSize == leftRemaining) {
                currentLeft = leftIterator.next();
                leftPosition = 0;
            } else {
                leftPosition += chunkSize;
            }
            if (chunkSize == rightRemaining) {
                currentRight = rightIterator.next();
                rightPosition = 0;
            } else {
                rightPosition += chunkSize;
            }
        }
        // The loop exits only at or above totalLength, so a larger count means leaf sizes disagree
        // with totalLength.
        if (compared != this.totalLength) {
            throw new IllegalStateException();
        }
        return result;
    }

    @Override
    public final Iterator iterator() {
        return new RopeByteIterator(this);
    }

    @Override
    public final int size() {
        return this.totalLength;
    }

    @Override
    public final ByteIterator byteIterator() {
        return new RopeByteIterator(this);
    }

    @Override
    public final byte getByteAt(int index) {
        int i = this.leftLength;
        return index < i ? this.left.getByteAt(index) : this.right.getByteAt(index - i);
    }

    @Override
    public final String toString(Charset charset) {
        byte[] bytes = toByteArray();
        return new String(bytes, charset);
    }

    @Override
    public final void writeTo(ByteOutput out) throws IOException {
        // Left is written in full before right, which keeps the byte order.
        this.left.writeTo(out);
        this.right.writeTo(out);
    }

    @Override
    public final boolean isValidUtf8() {
        // A final state of 0 counts as valid; the left child's state is handed to the right as in
        // partialIsValidUtf8.
        int state = this.left.partialIsValidUtf8(0, 0, this.leftLength);
        int result = this.right.partialIsValidUtf8(state, 0, this.right.size());
        return result == 0;
    }
}
