/*
 * Parses a ResponseStream with a ParseContext into a ParsedResponse, possibly throwing
 * IOException.
 */
package app.ads4;

import java.io.IOException;

public interface ResponseParser {
    ParsedResponse parse(ResponseStream stream, ParseContext context) throws IOException;
}
