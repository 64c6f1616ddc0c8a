/*
 * Rebuilds a zzj from a Parcel. It reads the object header to learn where the object ends, then
 * walks tagged fields up to that position. Each known field id from 2 to 10 is stored in its own
 * local, and any other id is skipped. It then checks that the parcel sits exactly at the end
 * before calling the zzj constructor. Fields absent from the parcel keep their Java defaults
 * (false, null, 0.0f, 0), and newArray supplies typed arrays for the Parcelable.Creator contract.
 */
package app.ads2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.zzj;

import api.parcel.ParcelHelper;

public final class AdConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the data position just past this object; both the loop bound and the final
        // ensureAtEnd check depend on it.
        int end = ParcelHelper.validateObjectHeader(parcel);
        boolean flag = false;
        boolean flag2 = false;
        String str = null;
        boolean flag3 = false;
        float f = 0.0f;
        int intValue = 0;
        boolean flag4 = false;
        boolean flag5 = false;
        boolean flag6 = false;
        // Each pass reads one field header whose id picks the slot, so field order in the parcel
        // does not matter and a repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = ParcelHelper.readHeader(parcel);
            switch (ParcelHelper.getFieldId(header)) {
                case 2:
                    flag = ParcelHelper.readBoolean(parcel, header);
                    break;
                case 3:
                    flag2 = ParcelHelper.readBoolean(parcel, header);
                    break;
                case 4:
                    str = ParcelHelper.createString(parcel, header);
                    break;
                case 5:
                    flag3 = ParcelHelper.readBoolean(parcel, header);
                    break;
                case 6:
                    f = ParcelHelper.readFloat(parcel, header);
                    break;
                case 7:
                    intValue = ParcelHelper.readInt(parcel, header);
                    break;
                case 8:
                    flag4 = ParcelHelper.readBoolean(parcel, header);
                    break;
                case 9:
                    flag5 = ParcelHelper.readBoolean(parcel, header);
                    break;
                case 10:
                    flag6 = ParcelHelper.readBoolean(parcel, header);
                    break;
                default:
                    // Skipping by the header's size lets parcels that carry extra, unrecognised
                    // fields still be read.
                    ParcelHelper.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelHelper.ensureAtEnd(parcel, end);
        // Arguments are passed in field-id order, 2 through 10.
        return new zzj(flag, flag2, str, flag3, f, intValue, flag4, flag5, flag6);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzj[i];
    }
}
