/*
 * Holds a TV provider channel row as ContentValues. The builder fills the columns for inserting a
 * channel, while fromCursor reads back only the browsable flag, so isBrowsable can tell whether a
 * stored channel is marked browsable.
 */
package tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

/**
 * A home-screen channel row of the TV provider: built for insertion, or read back from a cursor.
 */
public class ChannelProgramParser {
    public final ContentValues values;

    public ChannelProgramParser(ContentValues values) {
        this.values = values;
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public boolean isBrowsable() {
        // An absent column yields null and counts as not browsable. This covers a builder-made
        // channel and a cursor with no rows or no such column. Only the value 1 counts, so a 2
        // would also read as not browsable.
        Integer browsable = values.getAsInteger(TvContract.Channels.COLUMN_BROWSABLE);
        return browsable != null && browsable == 1;
    }

    /** The channel at the cursor's first row. */
    public static ChannelProgramParser fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        // An empty cursor leaves the values empty instead of failing. The cursor is neither closed
        // nor moved back, so the caller still owns it.
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(TvContract.Channels.COLUMN_BROWSABLE);
            // A negative index means the projection lacked the column, so the column is left out
            // instead of being read.
            if (index >= 0) values.put(TvContract.Channels.COLUMN_BROWSABLE, cursor.getInt(index));
        }
        return new ChannelProgramParser(values);
    }

    public static class Builder {
        public final ContentValues values = new ContentValues();

        public Builder setType(String type) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setTitle(String title) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, title);
            return this;
        }

        public Builder setDescription(String description) {
            values.put(TvContract.Channels.COLUMN_DESCRIPTION, description);
            return this;
        }

        public Builder setIntentUri(Uri uri) {
            values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, uri.toString());
            return this;
        }

        public ChannelProgramParser build() {
            return new ChannelProgramParser(values);
        }
    }
}
