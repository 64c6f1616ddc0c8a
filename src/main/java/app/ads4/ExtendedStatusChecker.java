/*
 * Shared stateless checker that accepts status codes 0 through 4 and rejects every other code.
 */
package app.ads4;

public final class ExtendedStatusChecker implements StatusChecker {
    public static final StatusChecker INSTANCE = new ExtendedStatusChecker();

    @Override
    public final boolean isValidStatusCode(int code) {
        boolean valid;
        // For example 4 and 0 give true, while 5 or -1 fall to the default and give false.
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                valid = true;
                break;
            default:
                valid = false;
        }

        return valid;
    }
}
