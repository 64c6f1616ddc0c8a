/*
 * StatusChecker that accepts only modes 0 and 1 and rejects every other int.
 */
package app.ads4;

public final class ModeCheck implements StatusChecker {
    public static final StatusChecker INSTANCE = new ModeCheck();

    @Override // app.ads4.StatusChecker
    public final boolean isValidMode(int i10) {
        return i10 == 0 || i10 == 1;
    }
}
