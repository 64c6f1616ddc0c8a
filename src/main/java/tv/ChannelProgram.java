/*
 * Collects preview-program columns for the TV provider through a chained builder. Each setter
 * writes one column into the builder's ContentValues, build wraps that same map, and
 * toContentValues hands out a copy for insertion. Setters left uncalled leave their column absent,
 * and calling a setter twice keeps only the last value.
 */
package tv;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.net.Uri;

/**
 * A preview program (one title) of a home-screen channel, built for insertion into the TV provider.
 */
public class ChannelProgram {
    /**
     * This is the builder's own map, not a copy, so later setter calls on the same builder still
     * change a program that was already built.
     */
    public final ContentValues values;

    public ChannelProgram(ContentValues values) {
        this.values = values;
    }

    public ContentValues toContentValues() {
        // Copied so a caller that adds or removes columns before an insert leaves this program's
        // values unchanged.
        return new ContentValues(values);
    }

    public static class Builder {
        public final ContentValues values = new ContentValues();

        public Builder setChannelId(long channelId) {
            values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            return this;
        }

        /** Program type, e.g. 0 for a movie. */
        public Builder setType(int type) {
            values.put(TvContract.PreviewPrograms.COLUMN_TYPE, type);
            return this;
        }

        public Builder setTitle(String title) {
            values.put(TvContract.PreviewPrograms.COLUMN_TITLE, title);
            return this;
        }

        public Builder setDescription(String description) {
            values.put(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION, description);
            return this;
        }

        public Builder setPosterUri(Uri uri) {
            // The uri must be non-null, since toString is called on it; the column receives its
            // string form.
            values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, uri.toString());
            return this;
        }

        /**
         * Stored as given in the release-date column; the string is neither parsed nor checked.
         */
        public Builder setYear(String year) {
            values.put(TvContract.PreviewPrograms.COLUMN_RELEASE_DATE, year);
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            values.put(TvContract.PreviewPrograms.COLUMN_EPISODE_TITLE, subtitle);
            return this;
        }

        public Builder setRating(String rating) {
            values.put(TvContract.PreviewPrograms.COLUMN_REVIEW_RATING, rating);
            return this;
        }

        /** Style of the review rating, e.g. 1 for thumbs up / down ("up,down"). */
        public Builder setTypeCode(int ratingStyle) {
            values.put(TvContract.PreviewPrograms.COLUMN_REVIEW_RATING_STYLE, ratingStyle);
            return this;
        }

        public Builder setIntentUri(Uri uri) {
            // Like the poster, the uri must be non-null and is stored as text.
            values.put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, uri.toString());
            return this;
        }

        /** Poster aspect ratio, e.g. 5 for a movie poster (2:3). */
        public Builder setProgramType(int aspectRatio) {
            values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, aspectRatio);
            return this;
        }

        public Builder setInternalProviderId(String id) {
            values.put(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, id);
            return this;
        }

        public ChannelProgram build() {
            // The program shares the builder's map, so one builder should not be reused for a
            // second program.
            return new ChannelProgram(values);
        }
    }
}
