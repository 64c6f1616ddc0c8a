/*
 * Rebuilds a zzc from a parcel laid out as a header followed by tagged fields, using ParcelHelper
 * to read each field by id. Fields may arrive in any order. A field that is absent leaves its
 * value null, or false for privContentUrl.
 */
package app.overlay;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.overlay.zzc;

import parcel.ParcelHelper;

public final class OverlayParamsCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		int pos = 0;
		String backendUrl = null;
		String afmaBackendUrl = null;
		String advocateUrl = null;
		String claimedContentUrl = null;
		String contentUrl = null;
		String trackingUrl = null;
		String afmaUrl = null;
		Intent intent = null;
		IBinder webView = null;
		boolean privContentUrl = false;
		// The header gives the end offset of this object, which bounds the field loop.
		int end = ParcelHelper.readHeader(parcel);
		while (parcel.dataPosition() < end) {
			// Each field header carries both the id and the length that the ParcelHelper readers
			// use, so it is kept in pos.
			int id = ParcelHelper.getFieldId(pos = ParcelHelper.readFieldHeader(parcel));
			switch (id) {
				// If an id repeats, the later value overwrites the earlier one.
				case 2: backendUrl = ParcelHelper.readString(parcel, pos); break;
				case 3: afmaBackendUrl = ParcelHelper.readString(parcel, pos); break;
				case 4: advocateUrl = ParcelHelper.readString(parcel, pos); break;
				case 5: claimedContentUrl = ParcelHelper.readString(parcel, pos); break;
				case 6: contentUrl = ParcelHelper.readString(parcel, pos); break;
				case 7: trackingUrl = ParcelHelper.readString(parcel, pos); break;
				case 8: afmaUrl = ParcelHelper.readString(parcel, pos); break;
				case 9: intent = ParcelHelper.readParcelable(parcel, pos, Intent.CREATOR); break;
				case 10: webView = ParcelHelper.readIBinder(parcel, pos); break;
				case 11: privContentUrl = ParcelHelper.readBoolean(parcel, pos); break;
				// Unknown ids, including 1 and anything above 11, are skipped by their length so
				// that the following fields stay aligned.
				default: ParcelHelper.skipUnknownField(parcel, pos); break;
			}
		}
		ParcelHelper.finishObject(parcel, end);
		// For example, a parcel holding only fields 2 and 11 yields a zzc with backendUrl and
		// privContentUrl set and every other argument null.
		return new zzc(backendUrl, 
					   afmaBackendUrl, 
					   advocateUrl, 
					   claimedContentUrl, 
					   contentUrl, 
					   trackingUrl, 
					   afmaUrl, 
					   intent, 
					   webView, 
					   privContentUrl);
	}
	
	/**
	 * Array factory required by Parcelable.Creator.
	 */
	public final Object[] newArray(int size) {
		return new zzc[size];
	}
}
