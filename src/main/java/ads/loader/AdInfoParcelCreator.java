/*
 * Rebuilds a zze from a field-tagged parcel. readObjectEnd gives the position where the object
 * ends, and the loop reads one field header at a time and dispatches on its id: 1 is the int code,
 * 2 and 3 are strings, 4 is a nested zze and 5 is a binder. Unknown ids are skipped, and a field
 * that is absent keeps 0 or null.
 */
package ads.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;

import safeparcel.ParcelHelper;

public final class AdInfoParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelHelper.readObjectEnd(parcel);
      int code = 0;
      String message = null;
      String domain = null;
      zze cause = null;
      IBinder binder = null;

      while(parcel.dataPosition() < end) {
         int header = ParcelHelper.readHeader(parcel);
         switch(ParcelHelper.getFieldId(header)) {
         case 1:
            code = ParcelHelper.readInt(parcel, header);
            break;
         case 2:
            message = ParcelHelper.readString(parcel, header);
            break;
         case 3:
            domain = ParcelHelper.readString(parcel, header);
            break;
         case 4:
            cause = ParcelHelper.readParcelable(parcel, header, zze.CREATOR);
            break;
         case 5:
            binder = ParcelHelper.readBinder(parcel, header);
            break;
         default:
            ParcelHelper.skipField(parcel, header);
         }
      }

      // Runs once every field has been consumed, comparing the parcel's position with end.
      ParcelHelper.ensureAtEnd(parcel, end);
      return new zze(code, message, domain, cause, binder);
   }

   @Override
   public final Object[] newArray(int i) {
      return new zze[i];
   }
}
