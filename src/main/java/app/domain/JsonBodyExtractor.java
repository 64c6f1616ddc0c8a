/*
 * Returns source from its first "{" onward; without one, substring(-1) throws.
 */
package app.domain;

public class JsonBodyExtractor {
    public static String extractJsonBody(String source) {
        return source.substring(source.indexOf("{"));
    }
}
