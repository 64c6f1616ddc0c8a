/*
 * Holds a single int id constant, 0x7f050000, named after its own hex value.
 */
package app.resources;

public final class RawIds {

    public static final int RAW_7F050000 = 0x7f050000;
}
