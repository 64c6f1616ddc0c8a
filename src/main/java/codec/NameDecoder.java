package codec;

import org.json.JSONObject;

/**
 * Voice names as they stand in the raw player_data text: JSON string content with escapes such as
 * "\u0414\u0443\u0431\u043b\u044f\u0436". Text that is not a valid JSON string is kept as it is.
 */
public class NameDecoder {
    public static String decode(String name) {
        try {
            // Wrapping the name as a JSON string lets the parser resolve the escapes. A bare quote
            // ends the string early, the parse fails and the name comes back unchanged.
            return new JSONObject("{\"n\":\"" + name + "\"}").getString("n");
        } catch (Exception e) {
            return name;
        }
    }
}
