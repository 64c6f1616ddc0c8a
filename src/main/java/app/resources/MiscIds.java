/*
 * Declares 42 distinct int id constants, with values between 0x7f0a0043 and 0x7f0a057d; each name
 * repeats its value in hex. Declaration order follows no numeric order, so nothing reading them by
 * value can assume sorting. As compile-time constants they are copied into the classes using them,
 * and those classes must be recompiled after a value changes.
 */
package app.resources;

public final class MiscIds {

    /**
     * Because the values are distinct compile-time constants, any of them can serve as a case
     * label, and no two of them in one switch collide.
     */
    public static final int MISC_7F0A0043 = 0x7f0a0043;
    public static final int MISC_7F0A0049 = 0x7f0a0049;
    public static final int MISC_7F0A015D = 0x7f0a015d;
    public static final int MISC_7F0A011C = 0x7f0a011c;
    public static final int MISC_7F0A0126 = 0x7f0a0126;
    public static final int MISC_7F0A0045 = 0x7f0a0045;
    public static final int MISC_7F0A00E3 = 0x7f0a00e3;
    public static final int MISC_7F0A052F = 0x7f0a052f;
    public static final int MISC_7F0A0516 = 0x7f0a0516;
    public static final int MISC_7F0A051A = 0x7f0a051a;
    public static final int MISC_7F0A0054 = 0x7f0a0054;
    public static final int MISC_7F0A04E7 = 0x7f0a04e7;
    public static final int MISC_7F0A04DD = 0x7f0a04dd;
    public static final int MISC_7F0A04E6 = 0x7f0a04e6;
    public static final int MISC_7F0A0068 = 0x7f0a0068;
    public static final int MISC_7F0A0508 = 0x7f0a0508;
    public static final int MISC_7F0A04EA = 0x7f0a04ea;
    public static final int MISC_7F0A04EE = 0x7f0a04ee;
    public static final int MISC_7F0A0048 = 0x7f0a0048;
    public static final int MISC_7F0A011B = 0x7f0a011b;
    /**
     * 0x7f0a057d is the largest value here, and 0x7f0a0043, the first one declared, is the
     * smallest.
     */
    public static final int MISC_7F0A057D = 0x7f0a057d;
    public static final int MISC_7F0A0113 = 0x7f0a0113;
    public static final int MISC_7F0A055D = 0x7f0a055d;
    public static final int MISC_7F0A0530 = 0x7f0a0530;
    public static final int MISC_7F0A055C = 0x7f0a055c;
    public static final int MISC_7F0A0114 = 0x7f0a0114;
    public static final int MISC_7F0A056E = 0x7f0a056e;
    public static final int MISC_7F0A056C = 0x7f0a056c;
    public static final int MISC_7F0A056D = 0x7f0a056d;
    public static final int MISC_7F0A0044 = 0x7f0a0044;
    public static final int MISC_7F0A0053 = 0x7f0a0053;
    public static final int MISC_7F0A04DC = 0x7f0a04dc;
    public static final int MISC_7F0A04D9 = 0x7f0a04d9;
    public static final int MISC_7F0A04DB = 0x7f0a04db;
    public static final int MISC_7F0A004C = 0x7f0a004c;
    public static final int MISC_7F0A044D = 0x7f0a044d;
    public static final int MISC_7F0A0240 = 0x7f0a0240;
    public static final int MISC_7F0A037B = 0x7f0a037b;
    public static final int MISC_7F0A0051 = 0x7f0a0051;
    public static final int MISC_7F0A04D4 = 0x7f0a04d4;
    public static final int MISC_7F0A04D2 = 0x7f0a04d2;
    public static final int MISC_7F0A04D3 = 0x7f0a04d3;
}
