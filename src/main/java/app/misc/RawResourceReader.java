package app.misc;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawResourceReader {
    /** The whole text (UTF-8) of a res/raw file; "" when it can't be read (callers then get a JSONException). */
    public static String readRawResource(Context context, int resId) {
        // Called outside the try, so an unknown id throws Resources.NotFoundException to the
        // caller.
        InputStream in = context.getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded once at the end, so a multi-byte character split across two buffer reads
            // stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
