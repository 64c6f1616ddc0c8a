/*
 * Holds two fixed column projections for TV-provider queries. ChannelUtils.deletePrograms reads
 * INTERACTION_PROJECTION to list a channel's preview programs. The task body itself does no work.
 */
package app.channel;

import android.media.tv.TvContract;
import android.os.AsyncTask;

/**
 * Background task holding the column projections used when querying
 * channel programs and channels.
 */
public class ChannelQueryTask extends AsyncTask<Void, Void, Void> {

    /**
     * ChannelUtils.deletePrograms reads column 0 as the program id, so "_id" must stay first.
     */
    public static final String[] INTERACTION_PROJECTION = {
            "_id",
            "internal_provider_id",
            "title",
            "interaction_type",
            "interaction_count"
    };

    /**
     * Channel row id, provider id and browsable flag, named through the TvContract column
     * constants.
     */
    public static final String[] BROWSABLE_PROJECTION = {
            TvContract.Channels._ID,
            TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID,
            TvContract.Channels.COLUMN_BROWSABLE
    };

    @Override
    protected Void doInBackground(Void... voids) {
        throw new AbstractMethodError();
    }

}
