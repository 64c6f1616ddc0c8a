/*
 * Nineteen compile-time int constants for ids, all distinct and listed out of numeric order. Being
 * static final primitives, their values are copied into calling code at compile time, so a changed
 * value here reaches callers only after they are recompiled.
 */
package app.resources3;

public final class IdResources {
    public static final int idOne = 0x7f0a00cb;
    public static final int idTwo = 0x7f0a013c;
    public static final int idThree = 0x7f0a025c;
    public static final int idFour = 0x7f0a0148;
    public static final int idFive = 0x7f0a0149;
    public static final int idSix = 0x7f0a013a;
    public static final int idSeven = 0x7f0a0144;
    public static final int idEight = 0x7f0a0142;
    public static final int idNine = 0x7f0a0143;
    public static final int idTen = 0x7f0a013b;
    public static final int idEleven = 0x7f0a0147;
    public static final int idTwelve = 0x7f0a0145;
    public static final int idThirteen = 0x7f0a0146;
    public static final int idFourteen = 0x7f0a00d2;
    public static final int idFifteen = 0x7f0a0141;
    public static final int idSixteen = 0x7f0a013d;
    public static final int idSeventeen = 0x7f0a04cd;
    public static final int idEighteen = 0x7f0a0546;
    public static final int idNineteen = 0x7f0a013f;
}
