/*
 * Five int id constants in the 0x7f13xxxx range, each named after its own hex value.
 */
package app.resources;

public final class StyleIds {

    public static final int STYLE_7F130005 = 0x7f130005;
    public static final int STYLE_7F130251 = 0x7f130251;
    public static final int STYLE_7F130244 = 0x7f130244;
    public static final int STYLE_7F130250 = 0x7f130250;
    public static final int STYLE_7F1300D2 = 0x7f1300d2;
}
