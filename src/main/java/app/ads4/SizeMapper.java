/*
 * Maps an int to 6 when it equals 7 and to 3 for every other value, so 0 and 8 both give 3.
 */
package app.ads4;

public final class SizeMapper {
    public static final int mapSize(int size) {
        int actualSize;
        if (size != 7) {
            actualSize = 3;
        } else {
            actualSize = 6;
        }
        return actualSize;
    }
}
