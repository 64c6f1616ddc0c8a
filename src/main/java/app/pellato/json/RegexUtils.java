package app.pellato.json;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex look-ups on page text. The single-value look-ups return the first group of the first
 * match (the whole match when the pattern has no group), or "" when nothing matches, so callers
 * may trim and test the length directly.
 */
public class RegexUtils {

    public static String find(String text, String regex) {
        // The pattern is compiled on every call and uses Java regex syntax.
        Matcher m = Pattern.compile(regex).matcher(text);
        if (m.find()) {
            // Group 1 can exist yet not take part in the match, giving null; that is turned into
            // "" too.
            String value = m.group(m.groupCount() > 0 ? 1 : 0);
            return value == null ? "" : value;
        }
        return "";
    }

    /**
     * This and the names below are aliases and behave exactly like find.
     */
    public static String findGroup(String text, String regex) { return find(text, regex); }

    public static String firstGroup(String text, String regex) { return find(text, regex); }

    public static String extract(String text, String regex) { return find(text, regex); }

    public static String match(String text, String regex) { return find(text, regex); }

    public static String firstMatch(String text, String regex) { return find(text, regex); }

    public static String extractGroup(String text, String regex) { return find(text, regex); }

    public static String matchGroup(String text, String regex) { return find(text, regex); }

    public static String matchFirst(String text, String regex) { return find(text, regex); }

    public static String findFirst(String text, String regex) { return find(text, regex); }

    public static String findFirstGroup(String text, String regex) { return find(text, regex); }

    /** Every whole match in order (callers take a group from each with find). */
    public static List<String> findAll(String text, String regex) {
        List<String> result = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            // Whole matches only; groups are dropped here.
            result.add(m.group());
        }
        return result;
    }

    public static List<String> matchAll(String text, String regex) { return findAll(text, regex); }

    /** The list entries of a catalog page: the text after each inline-item opening div. */
    public static List<String> findItems(String html) {
        List<String> result = new ArrayList<>();
        // parts[0] is the page before the first item and is skipped. The last item runs to the end
        // of the page, so it carries the trailing markup.
        String[] parts = html.split("<div class=\"b-content__inline_item\"");
        for (int i = 1; i < parts.length; i++) {
            result.add(parts[i]);
        }
        return result;
    }

    /** The translator choices of a title page: each radio input with its label. */
    public static List<String> findTranslatorItems(String html) {
        // Without DOTALL the lazy label part cannot span a line break, so a label split across
        // lines is not found.
        return findAll(html, "<input[^>]*value=\"[^\"]*\"[^>]*>\\s*<label.*?<\\/label>");
    }
}
