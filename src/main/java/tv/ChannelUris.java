package tv;

import android.content.Context;
import android.media.tv.TvContract;
import android.net.Uri;

/**
 * The TV provider's URIs for the app's home-screen channels and their preview programs.
 */
public class ChannelUris {

    public static class Channels {
        /**
         * Plain aliases of the framework URIs, so callers need not import TvContract.
         */
        public static final Uri CONTENT_URI = TvContract.Channels.CONTENT_URI;
    }

    public static class Programs {
        public static final Uri CONTENT_URI = TvContract.PreviewPrograms.CONTENT_URI;
    }

    public static Uri buildChannelUri(long channelId) {
        return TvContract.buildChannelUri(channelId);
    }

    public static Uri buildPreviewProgramsUri(long channelId) {
        return TvContract.buildPreviewProgramsUriForChannel(channelId);
    }

    /**
     * Takes a program id, not a channel id like buildPreviewProgramsUri.
     */
    public static Uri buildPreviewProgramUri(long programId) {
        return TvContract.buildPreviewProgramUri(programId);
    }

    /** Asks the system to show the channel on the home screen. */
    public static void setBrowsable(Context context, long channelId) {
        // This is only a request. The system decides, so read COLUMN_BROWSABLE back to learn the
        // outcome.
        TvContract.requestChannelBrowsable(context, channelId);
    }
}
