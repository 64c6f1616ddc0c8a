/*
 * Rebuilds a zzc from a field-tagged parcel read through ParcelHelper. Fields 1 and 2 are strings,
 * unknown ids are skipped, and an absent field leaves null. ensureAtEnd then compares the final
 * read position with the object's end position.
 */
package ads.loader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzc;

import safeparcel.ParcelHelper;

public final class AppEventParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelHelper.readObjectEnd(parcel);
		String first = null;
		String second = null;

		while(parcel.dataPosition() < end) {
			int header = ParcelHelper.readHeader(parcel);
			switch(ParcelHelper.getFieldId(header)) {
			case 1:
				first = ParcelHelper.readString(parcel, header);
				break;
			case 2:
				second = ParcelHelper.readString(parcel, header);
				break;
			default:
				ParcelHelper.skipField(parcel, header);
			}
		}

		ParcelHelper.ensureAtEnd(parcel, end);
		return new zzc(first, second);
	}

	@Override
	public final Object[] newArray(int i) {
		return new zzc[i];
	}
}
