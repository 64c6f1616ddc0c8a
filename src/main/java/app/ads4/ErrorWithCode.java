/*
 * StatusMessage subtype whose code and message go straight to the superclass.
 */
package app.ads4;

public class ErrorWithCode extends StatusMessage {
    public ErrorWithCode(int code, String message) {
        super(code, message);
    }
}
