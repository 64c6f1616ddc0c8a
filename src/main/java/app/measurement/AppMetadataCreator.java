/*
 * Rebuilds a zzq object from a Parcel laid out as a run of headed fields. createFromParcel reads
 * where this object's data ends, then reads one header at a time and stores its value in the local
 * variable for that field id. Each local is preset to its default, so an absent field keeps that
 * value. Unknown ids are skipped. After the loop, the collected values go to the zzq constructor.
 * newArray lets the Parcelable machinery allocate typed zzq arrays.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;

import app.parcel.ParcelHelper;

public final class AppMetadataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Gives the position where this object's fields end; the loop keeps reading fields until
        // the parcel reaches it.
        int readEndPosition = ParcelHelper.readEndPosition(parcel);
        // Fields 25 and 26 default to the empty string rather than null when the parcel lacks
        // them.
        String str = "";
        String str2 = str;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        String str10 = null;
        String str11 = null;
        long j4 = 0;
        long j5 = 0;
        long j6 = 0;
        long j7 = 0;
        int i = 0;
        // Field 11 defaults to -2147483648, not 0, when absent.
        long j = -2147483648L;
        long j2 = 0;
        ArrayList<String> arrayList = null;
        long j3 = 0;
        Boolean bool = null;
        // Fields 9 and 16 default to true when absent, while fields 10, 18 and 28 default to
        // false.
        boolean z = true;
        boolean z2 = false;
        boolean z3 = false;
        boolean z4 = false;
        boolean z5 = true;
        // Fields may arrive in any order because each header's id picks the slot; if an id appears
        // twice, the later value wins.
        while (parcel.dataPosition() < readEndPosition) {
            // Each typed reader below gets the whole header along with the parcel.
            int readHeader = ParcelHelper.readHeader(parcel);
            switch (ParcelHelper.getFieldId(readHeader)) {
                case 2:
                    str3 = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 3:
                    str4 = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 4:
                    str5 = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 5:
                    str6 = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 6:
                    j4 = ParcelHelper.readLong(parcel, readHeader);
                    break;
                case 7:
                    j5 = ParcelHelper.readLong(parcel, readHeader);
                    break;
                case 8:
                    str7 = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 9:
                    z = ParcelHelper.readBoolean(parcel, readHeader);
                    break;
                case 10:
                    z2 = ParcelHelper.readBoolean(parcel, readHeader);
                    break;
                case 11:
                    j = ParcelHelper.readLong(parcel, readHeader);
                    break;
                case 12:
                    str8 = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 13:
                    j6 = ParcelHelper.readLong(parcel, readHeader);
                    break;
                case 14:
                    j7 = ParcelHelper.readLong(parcel, readHeader);
                    break;
                case 15:
                    i = ParcelHelper.readInt(parcel, readHeader);
                    break;
                case 16:
                    z5 = ParcelHelper.readBoolean(parcel, readHeader);
                    break;
                case 18:
                    z3 = ParcelHelper.readBoolean(parcel, readHeader);
                    break;
                case 19:
                    str9 = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 21:
                    // Read as a Boolean object, so an absent field 21 stays null instead of
                    // becoming false.
                    bool = ParcelHelper.readBooleanObject(parcel, readHeader);
                    break;
                case 22:
                    j2 = ParcelHelper.readLong(parcel, readHeader);
                    break;
                case 23:
                    // Field 23 stays null, not an empty list, when absent.
                    arrayList = ParcelHelper.readStringList(parcel, readHeader);
                    break;
                case 24:
                    str10 = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 25:
                    str = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 26:
                    str2 = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 27:
                    str11 = ParcelHelper.readString(parcel, readHeader);
                    break;
                case 28:
                    z4 = ParcelHelper.readBoolean(parcel, readHeader);
                    break;
                case 29:
                    j3 = ParcelHelper.readLong(parcel, readHeader);
                    break;
                default:
                    // Ids 1, 17 and 20, and any id outside 2 to 29, end here and are skipped, so a
                    // parcel carrying extra fields still decodes.
                    ParcelHelper.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Gets the same end position that was read at the start, to close out this object.
        ParcelHelper.finishHeader(parcel, readEndPosition);
        // Arguments follow ascending field id (2 through 29, without 17 and 20), so adding a field
        // needs both a case above and an argument at its id's position.
        zzq appMetadata = new zzq(str3, str4, str5, str6, j4, j5, str7, z, z2, j, str8, j6, j7, i, z5, z3, str9, bool, j2, arrayList, str10, str, str2, str11, z4, j3);
        return appMetadata;
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzq[i];
    }
}
