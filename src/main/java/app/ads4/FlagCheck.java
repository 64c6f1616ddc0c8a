/*
 * StatusChecker that accepts a mode only when FlagCodes.flagsOf maps it to a nonzero value.
 */
package app.ads4;

public final class FlagCheck implements StatusChecker {
    public static final StatusChecker INSTANCE = new FlagCheck();

    @Override // app.ads4.StatusChecker
    public final boolean isValidMode(int i10) {
        return FlagCodes.flagsOf(i10) != 0;
    }
}
