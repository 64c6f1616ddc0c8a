package app.channel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.pellato.filmix.Helpers.Auth;

import app.settings.FilmixUserHasPrefs;

import tv.ChannelProgramParser;
import tv.ChannelUris;

/**
 * Stateless helpers for querying the TV provider's channels and their
 * programs: checking whether a channel is browsable, deleting programs,
 * requesting browse permission, and refreshing each channel's content.
 */
public class ChannelUtils {

    /**
     * Callers read index 0 as the channel id and index 3 as the display name, so keep this order.
     */
    public static final String[] CHANNEL_PROJECTION = {
            TvContract.Channels._ID,
            TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID,
            TvContract.Channels.COLUMN_BROWSABLE,
            TvContract.Channels.COLUMN_DISPLAY_NAME
    };

    /**
     * Returns whether the channel identified by {@code channelId} is currently
     * marked browsable in the TV provider.
     *
     * @param context   any context
     * @param channelId the channel row id
     * @return {@code true} if the channel exists and is browsable
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isBrowsable(Context context, long channelId) {
        try
        {
            // The projection is null here, so all columns are returned for the parser.
            Cursor cursor = context.getContentResolver().query(ChannelUris.buildChannelUri(channelId), null, null, null, null);
            // Only the first row is used; a missing channel or null cursor yields false.
            try {
                if(cursor!=null && cursor.moveToNext())
                {
                    return ChannelProgramParser.fromCursor(cursor).isBrowsable();
                }
            } finally {
                if(cursor != null) cursor.close();
            }
        } catch (Exception ex){
            // Any provider failure counts as not browsable.
            return false;
        }

        return false;
    }

    /**
     * Returns whether the TV provider currently contains at least one channel.
     *
     * @param context any context
     * @return {@code true} if there is at least one registered channel
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasChannels(Context context)
    {
        try
        {
            Cursor cursor = context.getContentResolver().query(TvContract.Channels.CONTENT_URI, CHANNEL_PROJECTION, null, null, null);
            // A null cursor or a query failure both report no channels.
            boolean has = cursor != null && cursor.getCount() > 0;
            if (cursor != null) cursor.close();
            return has;
        } catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Deletes every program listed for the given channel.
     *
     * @param context   any context
     * @param channelId the channel whose programs should be removed
     */
    public static void deletePrograms(Context context, Long channelId)
    {
        // Programs are found through the channel's preview-programs URI, not the regular programs
        // table.
        Uri programsUri = ChannelUris.buildPreviewProgramsUri(channelId);

        try
        {
            Cursor cursor = context.getContentResolver().query(programsUri, ChannelQueryTask.INTERACTION_PROJECTION, null, null, null);

            if(cursor != null)
            {
                while(cursor.moveToNext())
                {
                    // Rows with a null id are skipped since no delete URI can be built for them.
                    if(!cursor.isNull(0))
                    {
                        long programId = cursor.getLong(0);
                        Log.e("CHANNEL: "+channelId, "DELETING: "+programId);
                        // Each program is deleted one by one by its own URI while the query cursor
                        // is still open.
                        context.getContentResolver().delete(ChannelUris.buildPreviewProgramUri(programId), null, null);
                    }
                }
                cursor.close();
            }
        } catch (Exception ignore){}
    }

    /**
     * Deletes the programs of every channel in the provider.
     *
     * @param context any context
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void deleteAllPrograms(Context context)
    {
        try
        {
            Cursor cursor = context.getContentResolver().query(TvContract.Channels.CONTENT_URI, CHANNEL_PROJECTION, null, null, null);
            if(cursor != null)
            {
                while (cursor.moveToNext())
                {

                    if(!cursor.isNull(0)){
                        long channelId = cursor.getLong(0);
                        // Errors inside one channel are swallowed by deletePrograms, so the loop
                        // continues with the next channel.
                        deletePrograms(context, channelId);
                    }
                }
                cursor.close();
            }
        } catch (Exception ignore){}
    }

    /**
     * Iterates over every registered channel and issues a browse-permission
     * request via {@link ChannelBrowsePrompt} for any channel that is not yet
     * browsable.
     *
     * @param context should be an {@link Activity} in practice
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void requestBrowsableChannels(Context context)
    {
        try
        {
            Cursor cursor = context.getContentResolver().query(TvContract.Channels.CONTENT_URI, CHANNEL_PROJECTION, null, null, null);

            if(cursor != null)
            {
                while (cursor.moveToNext())
                {
                    if(!cursor.isNull(0)){
                        long channelId = cursor.getLong(0);
                        // Each check issues its own provider query per channel.
                        if(!isBrowsable(context, channelId))
                        {
                            // The cast throws when context is not an Activity; the catch below
                            // then ends the whole loop quietly.
                            ChannelBrowsePrompt.requestBrowsable((Activity) context, channelId);
                        }
                    }
                }
            }
        } catch (Exception ignore){}
    }

    /**
     * Refreshes the programs of every browsable channel according to its
     * display name (e.g. "История", "Сейчас смотрят").
     *
     * @param context any context
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void syncChannelCategories(Context context) {

        try {

            Cursor cursor = context.getContentResolver().query(TvContract.Channels.CONTENT_URI, CHANNEL_PROJECTION, null, null, null);

            if(cursor != null)
            {
                try {
                while (cursor.moveToNext())
                {

                    if(!cursor.isNull(0)){
                        long channelId = cursor.getLong(0);
                        // Channel routing depends on these exact display-name strings; renaming a
                        // channel stops its refresh.
                        String channelName = cursor.getString(3);
                        // Channels the user has not made browsable are skipped entirely.
                        if(ChannelUtils.isBrowsable(context, channelId)){
                            // A null display name throws here and the catch aborts refreshing all
                            // remaining channels.
                            switch (channelName){
                                case "Обновлении / Новинки":
                                    TvChannelManager.insertCategoryChannels(context, channelId, TvChannelManager.newReleasesKey);

                                    break;
                                case "Сейчас смотрят":
                                    TvChannelManager.insertCategoryChannels(context,channelId, TvChannelManager.watchingKey);

                                    break;

                                case "История":
                                    // Remote history is used only when both the preference and a
                                    // login hold; otherwise local "history" data fills the
                                    // channel.
                                    if( FilmixUserHasPrefs.getFilmixUserHas(context) && Auth.isLoggedIn(context) ) {
                                        // start sync:
                                        TvChannelManager.syncWatchedList(context, channelId);
                                    } else {
                                        TvChannelManager.insertLocalChannels(context, channelId, "history");
                                    }
                                    break;

                                case "Мои закладки":
                                    // Same rule as history: without both checks, local "favs"
                                    // replace the remote favourites.
                                    if( FilmixUserHasPrefs.getFilmixUserHas(context)  && Auth.isLoggedIn(context)  ){
                                        TvChannelManager.insertCategoryChannels(context, channelId, TvChannelManager.favoritesKey);
                                    } else {
                                        TvChannelManager.insertLocalChannels(context, channelId, "favs");
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }

                    }

                }
                } finally {
                    cursor.close();
                }
            }

        } catch (Exception ignore) {
        }
    }

}
