/*
 * Four compile-time int constants for layouts, copied into callers when those are compiled.
 */
package app.resources3;

public final class LayoutResources {
    public static final int layoutOne = 0x7F04014A;
    public static final int layoutTwo = 0x7F04014C;
    public static final int layoutThree = 0x7F040297;
    public static final int layoutFour = 0x7F04014B;
}
