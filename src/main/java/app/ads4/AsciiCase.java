/*
 * Converts and compares ASCII letters only, leaving every other char unchanged and ignoring the
 * locale. The converters scan until the first char that needs changing and return the input itself
 * when there is none, copying to a char array only from that point on.
 */
package app.ads4;

public final class AsciiCase {
    public static String toLowerAscii(String input) {
        int length = input.length();
        for (int i = 0; i < length; i++) {
            if (isUpperAscii(input.charAt(i))) {
                // The copy is made only once a change is needed, and the inner loop resumes at i
                // because earlier chars are known to stay the same. For "aBc", i=1 finds 'B',
                // which flips to 'b', giving "abc".
                char[] charArray = input.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (isUpperAscii(c)) {
                        // Flipping bit 0x20 switches the case of an ASCII letter.
                        charArray[i] = (char) (c ^ 32);
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return input;
    }

    public static boolean isUpperAscii(char c) {
        return c >= 'A' && c <= 'Z';
    }

    public static boolean equalsIgnoreAsciiCase(CharSequence a, CharSequence b) {
        int length = a.length();
        if (a == b) {
            return true;
        }
        if (length != b.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char aChar = a.charAt(i);
            char bChar = b.charAt(i);
            if (aChar != bChar) {
                // Differing chars still match when a's index is below 26, meaning it is a letter,
                // and b maps to the same index. 'A' and 'a' both give 0; '[' and '{' also differ
                // by 0x20, but '[' gives 26 and is rejected.
                int letterIndex = letterIndex(aChar);
                if (letterIndex >= 26 || letterIndex != letterIndex(bChar)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String toUpperAscii(String letter) {
        int length = letter.length();
        for (int i = 0; i < length; i++) {
            if (isLowerAscii(letter.charAt(i))) {
                char[] charArray = letter.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (isLowerAscii(c)) {
                        charArray[i] = (char) (c ^ 32);
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return letter;
    }

    public static boolean isLowerAscii(char c) {
        return c >= 'a' && c <= 'z';
    }

    // Maps ASCII letters of either case to 0..25; any other char yields a value of 26 or more.
    public static int letterIndex(char c) {
        // The char cast wraps negative results, so '0' gives 0x30 - 0x61 = -49, which becomes
        // 65487 and lands above 25.
        return (char) ((c | ' ') - 'a');
    }
}
