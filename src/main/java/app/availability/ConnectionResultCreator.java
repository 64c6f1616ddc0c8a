/*
 * Rebuilds a ConnectionResult from a parcel written as tagged fields. It reads the object header
 * to find the end position, then reads field headers until it reaches that end, dispatching on
 * field id. Fields 1 and 2 become the two ints, 3 a PendingIntent and 4 the message string.
 */
package app.availability;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import safeparcel.ParcelHelper;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.validateObjectHeader(parcel);
        int i = 0;
        PendingIntent pendingIntent = null;
        String message = null;
        int i2 = 0;
        // Fields absent from the parcel keep their defaults of 0 or null, and unknown ids are
        // skipped instead of failing the read.
        while (parcel.dataPosition() < end) {
            int header = ParcelHelper.readHeader(parcel);
            int fieldId = ParcelHelper.getFieldId(header);
            if (fieldId == 1) {
                i = ParcelHelper.readInt(parcel, header);
            } else if (fieldId == 2) {
                i2 = ParcelHelper.readInt(parcel, header);
            } else if (fieldId == 3) {
                pendingIntent = ParcelHelper.createParcelable(parcel, header, PendingIntent.CREATOR);
            } else if (fieldId != 4) {
                ParcelHelper.skipUnknownField(parcel, header);
            } else {
                message = ParcelHelper.createString(parcel, header);
            }
        }
        ParcelHelper.ensureAtEnd(parcel, end);
        return new ConnectionResult(i, i2, pendingIntent, message);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ConnectionResult[i];
    }
}
