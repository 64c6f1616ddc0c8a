/*
 * Ten distinct compile-time int constants for sizes, declared out of numeric order. Their values
 * are copied into calling code at compile time, so a change takes effect only once callers are
 * rebuilt.
 */
package app.resources3;

public final class SizeResources {
    public static final int sizeOne     = 0x7F0700A3;
    public static final int sizeTwo     = 0x7F070308;
    public static final int sizeThree   = 0x7F0700AF;
    public static final int sizeFour    = 0x7F07032D;
    public static final int sizeFive    = 0x7F07032E;
    public static final int sizeSix     = 0x7F070307;
    public static final int sizeSeven   = 0x7F0700AE;
    public static final int sizeEight   = 0x7F07032C;
    public static final int sizeNine    = 0x7F07031B;
    public static final int sizeTen     = 0x7F07032B;
}
