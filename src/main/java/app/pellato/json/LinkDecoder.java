/*
 * Turns an encoded stream URL back into a plain one, and also provides a GZIP-plus-Base64 string
 * codec. decodeLink reads a comma-separated rule from preferences, drops the leading characters it
 * counts, removes the listed fragments and Base64-decodes what is left. GzipCodec does not depend
 * on decodeLink; compress and decompress are inverses, and both return an empty string when they
 * catch an exception.
 */
package app.pellato.json;

import android.util.Base64;

import com.pellato.global.frameworks.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.settings.RzkaTrashPrefs;
import util.IoUtils;

public class LinkDecoder {
    public static String decodeLink(String url) {
        // A URL that already carries a [360p], [480p] or [720p] tag is treated as plain and
        // returned unchanged.
        if (!url.contains("[360p]") && !url.contains("[480p]") && !url.contains("[720p]")) {
            try {
                // first entry is the number of leading characters to skip, the rest are fragments to strip out
                String[] trash_codes = RzkaTrashPrefs.getRzkaTrash(App.getPellatoContext()).split(",");
                // Example: with the rule "2,#" and the url "ab#QU#E=", this gives "#QU#E=" and the
                // loop leaves "QU#E" minus the fragments, "QUE="; a bad count, or a count longer
                // than the url, throws and returns the url as it was.
                String trashSrc = url.substring(Integer.parseInt(trash_codes[0]));
                for (int i = 1; i < trash_codes.length; i++) {
                    String code = trash_codes[i];
                    trashSrc = trashSrc.replace(code, "");
                }
                // If escaped slashes remain after stripping, the value yields an empty string
                // instead of being decoded.
                if (trashSrc.contains("\\/\\/"))
                    return "";
                // Flag 0 is Base64.DEFAULT, and the decoded bytes become a String in the platform
                // default charset.
                return new String(Base64.decode(trashSrc, 0));
            } catch (Exception e) {
                return url;
            }
        } else {
            return url;
        }
    }

    public static class GzipCodec {

        public static String compress(String text) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // The gzip stream must be closed before os is read, because closing writes the
                // remaining compressed data and the trailer.
                OutputStream gos = new GZIPOutputStream(os);
                gos.write(text.getBytes());
                IoUtils.closeQuietly(gos);
                return Base64.encodeToString(os.toByteArray(), 0);
            } catch (Exception e) {
                return "";
            }
        }

        public static String decompress(String data) {
            // Decoding happens before the try, so invalid Base64 input propagates Base64's
            // IllegalArgumentException instead of yielding an empty string.
            byte[] bytes = Base64.decode(data, 0);
            GZIPInputStream is = null;
            try {
                is = new GZIPInputStream(new ByteArrayInputStream(bytes));
                return IoUtils.readString(is);
            } catch (Exception e) {
                return "";
            } finally {
                IoUtils.closeInputQuietly(is);
            }
        }
    }
}
