/*
 * Turns a string map into one string and back. serialize writes each entry as key, tab, value and
 * a NUL character. deserialize breaks the text at the NUL separators, then breaks each piece at
 * its tab.
 */
package serialization;

import hb.O000_2;

import java.util.List;
import java.util.Map;

import ma.r_2;

import oOO.i_2;

import y8.OO_2;

import kotlin.jvm.internal.Intrinsics;

// Entries are separated by '\0', a key from its value by '\t'.
public final class MapSerializer {
    public static final String serialize(Map<String, String> serializable) {
        Intrinsics.checkNotNullParameter(serializable, "<this>");
        // An empty map becomes null, not "". deserialize turns null back into an empty map and
        // reports any non-null input that holds no entries.
        if (serializable.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : serializable.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append('\t');
            sb.append(value);
            // The last entry also ends in NUL, so {a=1} becomes "a\t1\0" and splitting leaves an
            // empty final piece.
            sb.append((char) 0);
        }
        return sb.toString();
    }

    public static final Map<String, String> deserialize(String serialized) {
        if (serialized == null) {
            return r_2.Oo();
        }
        List<String> entriesStr = O000_2.oooo((CharSequence) serialized, new char[]{0}, false, 0, 6, (Object) null);
        if (entriesStr.isEmpty()) {
            OO_2.OO0("Incorrect serialization: empty map should be serialized into null value!");
            return r_2.Oo();
        }
        i_2 result = new i_2(entriesStr.size());
        for (Object obj : entriesStr) {
            // Skips the empty piece left by the closing NUL.
            if (((String) obj).isEmpty()) {
                continue;
            }
            List<String> entry = O000_2.oooo((CharSequence) obj, new char[]{'\t'}, false, 0, 6, (Object) null);
            // A piece with no tab gives its key an empty value. With extra tabs only the first two
            // parts are used, so "a\tb\tc" maps a to b.
            if (entry.size() == 1) {
                result.put((String) entry.get(0), "");
            } else {
                result.put((String) entry.get(0), (String) entry.get(1));
            }
        }
        return result;
    }
}
