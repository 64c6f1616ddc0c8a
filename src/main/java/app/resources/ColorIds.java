/*
 * Eight int id constants, all in the 0x7f06xxxx range; each name spells its own hex value, so name
 * and value change together.
 */
package app.resources;

public final class ColorIds {

    public static final int COLOR_7F060005 = 0x7f060005;
    public static final int COLOR_7F060015 = 0x7f060015;
    public static final int COLOR_7F060013 = 0x7f060013;
    public static final int COLOR_7F060014 = 0x7f060014;
    public static final int COLOR_7F060006 = 0x7f060006;
    public static final int COLOR_7F060018 = 0x7f060018;
    public static final int COLOR_7F060016 = 0x7f060016;
    public static final int COLOR_7F060017 = 0x7f060017;
}
