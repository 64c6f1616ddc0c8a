/*
 * Holds a single compile-time int constant, inlined wherever it is read.
 */
package app.resources3;

public final class DimenResources {
    public static final int dimenOne = 0x7f060071;
}
