/*
 * Fourteen distinct int id constants in the 0x7f12xxxx range, each named after its own hex value
 * and declared in no numeric order.
 */
package app.resources;

public final class StringIds {

    /**
     * Apart from 0x7f120018 and 0x7f12002c, the values form the unbroken run 0x7f12001d to
     * 0x7f120028.
     */
    public static final int STRING_7F120018 = 0x7f120018;
    public static final int STRING_7F120020 = 0x7f120020;
    public static final int STRING_7F12001E = 0x7f12001e;
    public static final int STRING_7F120026 = 0x7f120026;
    public static final int STRING_7F120024 = 0x7f120024;
    public static final int STRING_7F120025 = 0x7f120025;
    public static final int STRING_7F12001F = 0x7f12001f;
    public static final int STRING_7F12002C = 0x7f12002c;
    public static final int STRING_7F120027 = 0x7f120027;
    public static final int STRING_7F120028 = 0x7f120028;
    public static final int STRING_7F12001D = 0x7f12001d;
    public static final int STRING_7F120023 = 0x7f120023;
    public static final int STRING_7F120021 = 0x7f120021;
    public static final int STRING_7F120022 = 0x7f120022;
}
