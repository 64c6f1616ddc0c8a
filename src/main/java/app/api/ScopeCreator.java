/*
 * Parcelable creator that rebuilds a Scope from a parcel: it reads the header to find where the
 * object ends, then reads tagged fields up to that position, taking field 1 as the version and
 * field 2 as the scope URI.
 */
package app.api;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelHelper;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		int end = ParcelHelper.validateObjectHeader(in);
		// Fields missing from the parcel keep these defaults, so a parcel without field 2 yields a
		// Scope with a null URI.
		int version = 0;
		String scopeUri = null;
		// Reads each field by its id and skips the ones it does not know.
		while (in.dataPosition() < end) {
			int header = ParcelHelper.readHeader(in);
			switch (ParcelHelper.getFieldId(header)) {
				case 1: {
					version = ParcelHelper.readInt(in, header);
					break;
				}
				case 2: {
					scopeUri = ParcelHelper.createString(in, header);
					break;
				}
				default: {
					ParcelHelper.skipUnknownField(in, header);
					break;
				}
			}
		}
		ParcelHelper.ensureAtEnd(in, end);
		return new Scope(version, scopeUri);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Scope[size];
	}
}
