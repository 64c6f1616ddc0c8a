/*
 * Rebuilds a SafeParcelResponse from an id-tagged parcel. Id 1 is read as an int, id 2 as a nested
 * Parcel and id 3 as a zan; other ids are skipped. The loop stops at the end position from
 * beginHeader, and finishHeader runs once the loop is done.
 */
package common.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

import parcel.ParcelHelper;

public final class SafeParcelResponseCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    int i = ParcelHelper.beginHeader(paramParcel);
    int j = 0;
    zan zanValue = null;
    Parcel localParcel = null;
    while (paramParcel.dataPosition() < i)
    {
      int k = ParcelHelper.readFieldHeader(paramParcel);
      int m = ParcelHelper.getFieldId(k);
      // The nested ifs act as a switch on the field id; the innermost branch catches every id
      // other than 1, 2 and 3.
      if (m != 1)
      {
        if (m != 2)
        {
          if (m != 3)
          {
            ParcelHelper.skipField(paramParcel, k);
          }
          else
          {
            zanValue = ParcelHelper.readParcelable(paramParcel, k, zan.CREATOR);
          }
        }
        else {
          localParcel = ParcelHelper.readParcel(paramParcel, k);
        }
      }
      else {
        j = ParcelHelper.readInt(paramParcel, k);
      }
    }
    ParcelHelper.finishHeader(paramParcel, i);
    // When a field is absent its default stays: 0 for the int, null for the parcel and null for
    // the zan.
    return new SafeParcelResponse(j, localParcel, zanValue);
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new SafeParcelResponse[paramInt];
  }
}
