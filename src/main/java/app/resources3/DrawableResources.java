/*
 * Five compile-time int constants for drawables; callers compile in the values, so edits need
 * those callers rebuilt.
 */
package app.resources3;

public final class DrawableResources {
    public static final int drawableOne = 0x7f08009d;
    public static final int drawableTwo = 0x7f0801e9;
    public static final int drawableThree = 0x7f0801a0;
    public static final int drawableFour = 0x7f0801e8;
    public static final int drawableFive = 0x7f0800eb;
}
