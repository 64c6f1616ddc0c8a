/*
 * Rebuilds a zaa from a field-tagged parcel. Field 1 holds the version code, and field 2 holds a
 * nested StringToIntConverter created through its own CREATOR. Unknown field ids are skipped, and
 * absent fields default to 0 and null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

import safeparcel.ParcelHelper;

public final class ZaaCreator implements Parcelable.Creator<zaa> {
    @Override
    public final zaa createFromParcel(Parcel parcel) {
        // The header gives the end position of this object, and the loop below stops there.
        int end = ParcelHelper.validateObjectHeader(parcel);
        int versionCode = 0;
        StringToIntConverter stringToIntConverter = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelHelper.readHeader(parcel);
            int fieldId = ParcelHelper.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelHelper.skipUnknownField(parcel, header);
                } else {
                    // The nested object is read in place, so the parcel position moves past its
                    // whole encoding before the next header is read.
                    stringToIntConverter = ParcelHelper.createParcelable(parcel, header, StringToIntConverter.CREATOR);
                }
            } else {
                versionCode = ParcelHelper.readInt(parcel, header);
            }
        }
        ParcelHelper.ensureAtEnd(parcel, end);
        // stringToIntConverter is null when field 2 was missing.
        return new zaa(versionCode, stringToIntConverter);
    }

    @Override
    public final zaa[] newArray(int size) {
        return new zaa[size];
    }
}
