/*
 * Rebuilds a zac from a field-tagged parcel. Field 1 is the version code, field 2 a String and
 * field 3 an int. Unknown ids are skipped, and any missing field keeps its default of 0, null or
 * 0.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zac;

import safeparcel.ParcelHelper;

public final class ZacCreator implements Parcelable.Creator<zac> {
    @Override
    public final zac createFromParcel(Parcel parcel) {
        // end marks where this object's fields stop, and reading continues until the data position
        // reaches it.
        int end = ParcelHelper.validateObjectHeader(parcel);
        int versionCode = 0;
        String stringValue = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelHelper.readHeader(parcel);
            int fieldId = ParcelHelper.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    // Fields are matched by id rather than by position, so a writer may emit them
                    // in any order.
                    if (fieldId != 3) {
                        ParcelHelper.skipUnknownField(parcel, header);
                    } else {
                        intValue = ParcelHelper.readInt(parcel, header);
                    }
                } else {
                    stringValue = ParcelHelper.createString(parcel, header);
                }
            } else {
                versionCode = ParcelHelper.readInt(parcel, header);
            }
        }
        ParcelHelper.ensureAtEnd(parcel, end);
        // With only field 1 present, this yields a zac with a null string and an int of 0.
        return new zac(versionCode, stringValue, intValue);
    }

    @Override
    public final zac[] newArray(int size) {
        return new zac[size];
    }
}
