/*
 * Twenty distinct int id constants in the 0x7f0dxxxx range, each named after its own hex value and
 * declared in no numeric order.
 */
package app.resources;

public final class ViewIds {

    public static final int VIEW_7F0D0000 = 0x7f0d0000;
    public static final int VIEW_7F0D000B = 0x7f0d000b;
    public static final int VIEW_7F0D0018 = 0x7f0d0018;
    public static final int VIEW_7F0D0016 = 0x7f0d0016;
    public static final int VIEW_7F0D0017 = 0x7f0d0017;
    public static final int VIEW_7F0D0003 = 0x7f0d0003;
    public static final int VIEW_7F0D0011 = 0x7f0d0011;
    public static final int VIEW_7F0D000F = 0x7f0d000f;
    public static final int VIEW_7F0D0010 = 0x7f0d0010;
    public static final int VIEW_7F0D0005 = 0x7f0d0005;
    public static final int VIEW_7F0D0015 = 0x7f0d0015;
    public static final int VIEW_7F0D0012 = 0x7f0d0012;
    public static final int VIEW_7F0D0013 = 0x7f0d0013;
    public static final int VIEW_7F0D0002 = 0x7f0d0002;
    public static final int VIEW_7F0D000E = 0x7f0d000e;
    public static final int VIEW_7F0D000C = 0x7f0d000c;
    /**
     * 0x7f0d017b is the only value here beyond 0x7f0d001b; the other nineteen lie between
     * 0x7f0d0000 and 0x7f0d001b.
     */
    public static final int VIEW_7F0D017B = 0x7f0d017b;
    public static final int VIEW_7F0D0019 = 0x7f0d0019;
    public static final int VIEW_7F0D001B = 0x7f0d001b;
    public static final int VIEW_7F0D000D = 0x7f0d000d;
}
