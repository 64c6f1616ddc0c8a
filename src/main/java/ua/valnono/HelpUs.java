/*
 * Decodes strings by shifting each letter forward by a value returned from a native method,
 * wrapping within its case, then Base64-decoding the result. Any exception returns an empty
 * string. currentYear is read once, when the class loads.
 */
package ua.valnono;

import android.util.Base64;

import java.util.Calendar;

public class HelpUs {

    // Current calendar year
    public static int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    // Shift value provided by native code
    private static native int KDKVAL();

    // Public accessor for the native shift value
    public static int getCipherShift() {
        return KDKVAL();
    }


    // Caesar shift followed by Base64 decoding
    public static class ShiftDecoder{
        public static String decode(String string) {
            try {
                StringBuilder result = new StringBuilder();
                for (int i = 0; string.length() > i; i++) {
                    char ch = string.charAt(i);
                    if (Character.isLetter(ch)) {
                        char max = Character.isUpperCase(ch)?'Z':'z';
                        // The shift is fetched again for every letter, and wrapping subtracts 26
                        // only once. For example, with a shift of 3, 'y' (121) becomes 124, which
                        // is above 'z', so it becomes 98, 'b'.
                        int shifted = ch + getCipherShift();
                        if (max < shifted) shifted -= 26;
                        result.append((char) shifted);
                    } else {
                        result.append(ch);
                    }
                }
                return new String(Base64.decode(result.toString(),Base64.DEFAULT));
            } catch (Exception ignored){
                return "";
            }
        }
    }
}
