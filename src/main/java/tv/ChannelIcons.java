/*
 * Writes a channel's logo into the TV provider as a PNG at full quality and reports whether it was
 * stored.
 */
package tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.tv.TvContract;

import java.io.OutputStream;

/**
 * Stores a channel's logo in the TV provider.
 */
public class ChannelIcons {
    public static boolean set(Context context, long channelId, Bitmap logo) {
        try (OutputStream out = context.getContentResolver().openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            return logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Any exception from opening the logo URI or writing the image becomes false, so
            // callers only need to check the result.
            return false;
        }
    }
}
