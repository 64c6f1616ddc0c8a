/*
 * Finds the first match of a pattern taken from configuration.
 */
package app.ads4;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ads.loader.AdHelpers;

public final class PatternMatcher
{
    public final Pattern pattern;
    
    public PatternMatcher() {
        Pattern compile;
        try {
            // Compiled once from the MATCH_PATTERN flag; if the syntax is invalid, pattern is left
            // null and every lookup returns null.
            compile = Pattern.compile((String)AdHelpers.getAdEventHelper().getFlagValue(ConfigKeys.MATCH_PATTERN));
        }
        catch (PatternSyntaxException ex) {
            compile = null;
        }
        this.pattern = compile;
    }
    
    /**
     * Returns the first matching substring found by find(), or null when there is no match, the
     * input is null, or no pattern was compiled.
     */
    public final String findFirstMatch(final String s) {
        final Pattern pattern = this.pattern;
        if (pattern != null) {
            if (s != null) {
                Matcher matcher;
                if (!(matcher = pattern.matcher(s)).find()) {
                    return null;
                }
                return matcher.group();
            }
        }
        return null;
    }
}
