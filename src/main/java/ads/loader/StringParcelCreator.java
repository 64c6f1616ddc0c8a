/*
 * Rebuilds a zzfh from a parcel whose only field read is a string with ID 15, skipping all others
 * up to the object's end position.
 */
package ads.loader;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ParcelHelper;

import com.google.android.gms.ads.internal.client.zzfh;

public final class StringParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int n) {
        return new zzfh[n];
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // Stays null when field 15 is absent, so zzfh then receives null.
        String string = null;
        final int objectHeader = ParcelHelper.validateObjectHeader(parcel);
        while (parcel.dataPosition() < objectHeader) {
            final int header = ParcelHelper.readHeader(parcel);
            switch (ParcelHelper.getFieldId(header)) {
                // If field 15 appears more than once, the later value wins.
                case 15: {
                    string = ParcelHelper.readString(parcel, header);
                    continue;
                }
                default: {
                    // Each other ID is skipped, keeping the position aligned for the next header.
                    ParcelHelper.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }
        // Called after the loop with the same end position that bounded it.
        ParcelHelper.finishObject(parcel, objectHeader);
        return new zzfh(string);
    }
}
