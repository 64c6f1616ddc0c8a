/*
 * Rebuilds a StringToIntConverter from a field-tagged parcel through ParcelHelper: field 1 is the
 * version code, field 2 is a typed list of zac entries, and other field ids are skipped. Fields
 * may come in any order, and a field that is absent keeps its default of 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

import safeparcel.ParcelHelper;

public final class StringToIntConverterCreator implements Parcelable.Creator<StringToIntConverter> {
    @Override
    public final StringToIntConverter createFromParcel(Parcel parcel) {
        // end is the parcel position where this object's data stops, and the loop reads headers
        // until it reaches that position.
        int end = ParcelHelper.validateObjectHeader(parcel);
        int versionCode = 0;
        ArrayList entries = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelHelper.readHeader(parcel);
            int fieldId = ParcelHelper.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelHelper.skipUnknownField(parcel, header);
                } else {
                    // Each list element is built by zac.CREATOR.
                    entries = ParcelHelper.createTypedList(parcel, header, zac.CREATOR);
                }
            } else {
                versionCode = ParcelHelper.readInt(parcel, header);
            }
        }
        ParcelHelper.ensureAtEnd(parcel, end);
        // If field 2 never appeared, entries is still null when it reaches the constructor.
        return new StringToIntConverter(versionCode, entries);
    }

    @Override
    public final StringToIntConverter[] newArray(int size) {
        // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
        return new StringToIntConverter[size];
    }
}
