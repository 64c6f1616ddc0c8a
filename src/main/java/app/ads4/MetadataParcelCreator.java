/*
 * Rebuilds a zzbvi from a Parcel made of id-tagged fields. createFromParcel reads field headers up
 * to the end position that beginObjectHeader returns and stores each known id in a local. It skips
 * unknown ids, then passes the seven values to the zzbvi constructor. newArray makes typed arrays
 * for the Parcelable framework.
 */
package app.ads4;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbvi;

import app.parcel.ParcelHelper;

public final class MetadataParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int validateObjectHeader = ParcelHelper.beginObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: false, null or 0.
        boolean flag = false;
        Bundle bundle = null;
        byte[] byteArray = null;
        String string = null;
        String string2 = null;
        String string3 = null;
        int i = 0;
        // Fields can come in any order. Each case just reassigns its local, so a repeated id keeps
        // the last value read.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = ParcelHelper.readHeader(parcel);
            switch (ParcelHelper.getFieldId(readHeader)) {
                case 1:
                    string3 = ParcelHelper.createString(parcel, readHeader);
                    break;
                case 2:
                    i = ParcelHelper.readInt(parcel, readHeader);
                    break;
                case 3:
                    bundle = ParcelHelper.createBundle(parcel, readHeader);
                    break;
                case 4:
                    byteArray = ParcelHelper.createByteArray(parcel, readHeader);
                    break;
                case 5:
                    flag = ParcelHelper.readBoolean(parcel, readHeader);
                    break;
                case 6:
                    string2 = ParcelHelper.createString(parcel, readHeader);
                    break;
                case 7:
                    string = ParcelHelper.createString(parcel, readHeader);
                    break;
                default:
                    // Unknown ids are skipped rather than failing the read, so the loop goes on to
                    // the next header.
                    ParcelHelper.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        ParcelHelper.finishObjectHeader(parcel, validateObjectHeader);
        // Arguments follow field ids 1 to 7 in order: id 1 string, 2 int, 3 bundle, 4 bytes, 5
        // boolean, 6 and 7 strings.
        return new zzbvi(string3, i, bundle, byteArray, flag, string2, string);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new zzbvi[size];
    }
}
