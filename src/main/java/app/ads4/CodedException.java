/*
 * Checked exception that carries an integer error code and a millisecond timestamp along with its
 * message and cause.
 */
package app.ads4;

public class CodedException extends Exception {

    /**
     * The field keys are the numbers 0 to 4 written in base 36, so they are the one-character
     * strings "0" through "4".
     */
    public static final String FIELD_CODE = Integer.toString(0, Character.MAX_RADIX);

    public static final String FIELD_MESSAGE = Integer.toString(1, Character.MAX_RADIX);

    public static final String FIELD_CAUSE = Integer.toString(2, Character.MAX_RADIX);

    public static final String FIELD_TIME_MS =
            Integer.toString(3, Character.MAX_RADIX);
    public static final String FIELD_EXTRA = Integer.toString(4, Character.MAX_RADIX);

    public static final ExceptionCreator CREATOR = CodedExceptionFactory.CREATOR;

    public final int errorCode;

    public final long timestampMs;

    public CodedException(String message, Throwable cause, int errorCode, long timestampMs) {
        super(message, cause);
        this.errorCode = errorCode;
        this.timestampMs = timestampMs;
    }
}
