/*
 * ParseException subtype built from an IOException cause and an int reason, both handed to the
 * superclass.
 */
package app.ads4;

import java.io.IOException;

public final class ParseFailure2 extends ParseException {
    public ParseFailure2(IOException cause, int reason) {
        super(cause, reason);
    }
}
