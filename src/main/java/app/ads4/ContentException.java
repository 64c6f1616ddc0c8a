package app.ads4;

/**
 * Exception type that can be raised with or without a cause.
 */
public class ContentException extends ImageTemplate {

    /**
     * Creates a new ContentException without a detail message
     * or cause.
     */
    public ContentException() {}

    /**
     * Creates a new ContentException with the given cause
     */
    public ContentException(Throwable cause) {
        super(cause);
    }
}
