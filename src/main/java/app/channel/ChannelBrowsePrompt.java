package app.channel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.tv.TvContract;
import android.os.Build;

import app.domain.DeviceType;
import app.settings.TvChannelsPermissionPrefs;

/**
 * Starts the platform's "request browsable" activity so the user is prompted
 * (on Android TV) to manually grant visibility for each of their channels.
 */
public class ChannelBrowsePrompt {

    /**
     * Starts a {@code REQUEST_CHANNEL_BROWSABLE} intent for {@code channelId},
     * silently ignoring the case where no handler is installed.
     *
     * @param activity  the host activity
     * @param channelId the channel whose browse status should be requested
     */
    public static void requestBrowsable(Activity activity, long channelId)
    {
        Intent intent = new Intent(TvContract.ACTION_REQUEST_CHANNEL_BROWSABLE);
        intent.putExtra(TvContract.EXTRA_CHANNEL_ID, channelId);

        try
        {
            // Request code 0 is shared by every channel prompt, so results cannot be told apart by
            // code.
            activity.startActivityForResult(intent, 0);
        } catch(ActivityNotFoundException ignore){}
    }

    /**
     * If running on Android TV (API 26+) and the one-time TV-channels
     * permission has not yet been asked, requests browse permission for every
     * channel that is not browsable yet and marks the flag true.
     *
     * @param context the host activity
     */
    public static void promptIfNeeded(Activity context)
    {
        // The browsable request action needs API 26, and the prompt is meant for Android TV only.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DeviceType.isAndroidTv(context) && !TvChannelsPermissionPrefs.getTvChannelsPermissionAsked(context))
        {
            ChannelUtils.requestBrowsableChannels(context);
            // The flag is set right after the requests are issued, whatever the user answers, so
            // the prompt runs at most once.
            TvChannelsPermissionPrefs.setTvChannelsPermissionAsked(context, true);
        }
    }

}
