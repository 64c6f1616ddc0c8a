/*
 * Decodes encoded video links. decodeLink undoes a fixed table of character-pair swaps and then
 * Base64, for single-stage links. decodeRemoteLink uses four swap alphabets stored in preferences:
 * it runs two rounds of swapping plus Base64 and URL decoding, then rebuilds the text from
 * '!'-separated base-36 character codes through decodeBase36Char. On failure, decodeLink returns
 * null and decodeRemoteLink returns an empty string.
 */
package app.domain;

import android.util.Base64;

import com.pellato.global.frameworks.App;

import java.net.URLDecoder;

import app.settings.LongLog;
import app.settings.UstKeysPrefs;

public class LinkDecoder {
    // Swaps paired characters, strips the marker and Base64-decodes; links starting with "http" are returned as is.
    public static String decodeLink(String link) {
        try {
            if (!link.startsWith("http")) {
                String[] swapFrom = {"W", "x", "m", "M", "3", "r", "t", "0", "8", "z", "U", "A", "B", "d", "P", "y", "K", "O", "i", "V", "N", "w", "9", "l", "R", "C"};
                String[] swapTo = {"u", "5", "Y", "I", "E", "4", "7", "D", "6", "G", "j", "n", "2", "g", "T", "b", "L", "v", "S", "F", "X", "h", "1", "q", "=", "Z"};
                for (int j = 0; j < 26; j++) {
                    // Each swap goes through the "__" placeholder so that both letters trade
                    // places in one pass. With the pair ("W","u"), "Wu" becomes "W__", then "u__",
                    // then "uW".
                    link = link.replace(swapTo[j], "__").replace(swapFrom[j], swapTo[j]).replace("__", swapFrom[j]);
                }
                // The fixed marker text is removed wherever it occurs before Base64 decoding, and
                // the decoded bytes are read as UTF-8.
                byte[] data = Base64.decode(link.replace("?OsE-o4SdSA", ""), Base64.DEFAULT);
                link = new String(data, "UTF-8");
            }
            return link;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses one token as a base-36 number and returns the character with that code. For example,
     * "2p" is 2*36+25 = 97, which gives "a". A token with characters outside 0-9 and a-z gives
     * null.
     */
    public static String decodeBase36Char(String input) {
        try {
            return String.valueOf((char) Integer.valueOf(input, 36).intValue());
        } catch (Exception ex) {
            return null;
        }
    }

    // Two rounds of character swapping with the stored keys plus Base64/URL decoding,
    // then base-36 character codes separated by '!'.
    public static String decodeRemoteLink(String link) {
        try {
            String ustKeys = UstKeysPrefs.getUstKeys(App.getPellatoContext());
            // The stored value needs at least four ':'-separated alphabets. Fewer parts throw, and
            // the method returns "". Pairs are matched by position, so each second alphabet must
            // be at least as long as its first.
            String[] keysParts = ustKeys.split(":");
            String[] swapFrom = keysParts[0].split("");
            String[] swapTo = keysParts[1].split("");
            for (int i = 0; i < swapFrom.length; i++) {
                link = link.replace(swapTo[i], "__").replace(swapFrom[i], swapTo[i]).replace("__", swapFrom[i]);
            }
            String clearLink1 = link;
            // A leading "=" is dropped before Base64 decoding.
            if (link.startsWith("=")) {
                clearLink1 = link.substring(1);
            }
            // Base64 is decoded first, then percent-escapes. The one-argument String and
            // URLDecoder forms use the platform default charset.
            link = URLDecoder.decode(new String(Base64.decode(clearLink1, Base64.DEFAULT)));
            swapFrom = keysParts[2].split("");
            swapTo = keysParts[3].split("");
            for (int i = 0; i < swapFrom.length; i++) {
                link = link.replace(swapTo[i], "__").replace(swapFrom[i], swapTo[i]).replace("__", swapFrom[i]);
            }
            String clearLink2 = link;
            if (link.startsWith("=")) {
                clearLink2 = link.substring(1);
            }
            link = URLDecoder.decode(new String(Base64.decode(clearLink2, Base64.DEFAULT)));
            StringBuilder st = new StringBuilder();
            // Tokens that fail to parse are skipped rather than ending the decode. For example,
            // "2p!!2q" has an empty middle token and yields "ab".
            for (String s : link.split("!")) {
                String t = decodeBase36Char(s);
                if (t != null) {
                    st.append(t);
                }
            }
            link = st.toString();
            return link;
        } catch (Exception ex) {
            LongLog.logLong("EX", ex.getMessage() + " / ");
            return "";
        }
    }
}
