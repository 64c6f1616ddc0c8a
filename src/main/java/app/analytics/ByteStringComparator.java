/*
 * Orders ByteStrings lexicographically by unsigned byte value, and falls back to length when one
 * string is a prefix of the other.
 */
package app.analytics;

import java.util.Comparator;

public final class ByteStringComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ByteString byteString = (ByteString) o1;
        ByteString byteString2 = (ByteString) o2;
        ByteIterator it = new ByteIterator(byteString);
        ByteIterator it2 = new ByteIterator(byteString2);
        while (it.hasNext() && it2.hasNext()) {
            // Masking with 255 makes each byte unsigned, so 0x80 compares as 128 and sorts after
            // 0x7F rather than before it.
            int compareTo = Integer.valueOf(it.nextByte() & 255).compareTo(Integer.valueOf(it2.nextByte() & 255));
            if (compareTo != 0) {
                return compareTo;
            }
        }
        // Reached only when no byte differs; for example {1,2} against {1,2,3} compares sizes 2
        // and 3 and returns -1.
        return Integer.valueOf(byteString.size()).compareTo(Integer.valueOf(byteString2.size()));
    }
}
