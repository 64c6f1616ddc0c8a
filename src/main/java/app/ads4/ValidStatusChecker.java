/*
 * Shared stateless checker that accepts status codes 0 through 3 only.
 */
package app.ads4;

public final class ValidStatusChecker implements StatusChecker {
    public static final StatusChecker INSTANCE = new ValidStatusChecker();

    @Override
    public final boolean isValidStatusCode(int code) {
        boolean valid;
        // So 3 gives true but 4 gives false, unlike the checker that also accepts 4.
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 3:
                valid = true;
                break;
            default:
                valid = false;
        }

        return valid;
    }
}
