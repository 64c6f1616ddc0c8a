/*
 * Finds the first packed call in the source and reads its payload, radix, word count and
 * dictionary. It then rebuilds the script by replacing each payload word with the dictionary entry
 * that its base-radix value indexes.
 */
package packer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unpacks JavaScript packed with Dean Edwards' packer ("eval(function(p,a,c,k,e,d)...)"): the
 * payload's words are indexes, in base a, into the dictionary k.
 */
public class Unpacker {
    private static final Pattern PACKED = Pattern.compile(
            "\\}\\s*\\(\\s*'(.*?)'\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*'(.*?)'\\.split\\('\\|'\\)", Pattern.DOTALL);
    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final String source;

    public Unpacker(String source) {
        this.source = source;
    }

    /** The unpacked script, or null when the source holds no packed script. */
    public String unpack() {
        Matcher m = PACKED.matcher(source);
        if (!m.find()) {
            return null;
        }
        // Undoes the escaped quotes and backslashes of the single-quoted payload literal before
        // words are read.
        String payload = m.group(1).replace("\\'", "'").replace("\\\\", "\\");
        int radix = Integer.parseInt(m.group(2));
        int count = Integer.parseInt(m.group(3));
        String[] words = m.group(4).split("\\|", -1);
        if (words.length < count) {
            return null;
        }
        Matcher w = Pattern.compile("\\b\\w+\\b").matcher(payload);
        StringBuffer out = new StringBuffer();
        while (w.find()) {
            String word = w.group();
            int index = decode(word, radix);
            // Example in radix 62: "1a" is 1*62+10 = 72, so it becomes words[72]. A word with a
            // digit beyond the radix, an index out of range or an empty entry stays as written.
            String replacement = index >= 0 && index < words.length && words[index].length() > 0 ? words[index] : word;
            // quoteReplacement keeps "$" and "\" in dictionary words literal instead of treating
            // them as group references.
            w.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        w.appendTail(out);
        return out.toString();
    }

    private static int decode(String word, int radix) {
        int value = 0;
        for (int i = 0; i < word.length(); i++) {
            int digit = ALPHABET.indexOf(word.charAt(i));
            if (digit < 0 || digit >= radix) {
                return -1;
            }
            value = value * radix + digit;
        }
        return value;
    }
}
