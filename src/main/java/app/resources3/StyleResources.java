/*
 * Four compile-time int constants for styles, copied into any caller at compile time.
 */
package app.resources3;

public final class StyleResources {
    public static final int titleStyle = 0x7f13011a;
    public static final int dialogStyle = 0x7f13020a;
    public static final int buttonStyle = 0x7f130363;
    public static final int subtitleStyle = 0x7f130120;
}
