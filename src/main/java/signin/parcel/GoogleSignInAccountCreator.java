/*
 * Rebuilds a GoogleSignInAccount from a Parcel written as a sequence of tagged fields.
 * createFromParcel reads the object header to learn where the object ends. It then loops, reading
 * one field header at a time, using its field id to choose which value to read and skipping ids it
 * does not know. After the loop it checks the read position against the object's end and passes
 * the collected values to the GoogleSignInAccount constructor.
 */
package signin.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import parcel.ParcelHelper;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position where this object's data stops; the loop reads fields only
        // while the position is before it.
        int end = ParcelHelper.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: null for objects, 0 for the version
        // code and expiration time.
        String id = null;
        String idToken = null;
        String email = null;
        String displayName = null;
        Uri uri = null;
        String serverAuthCode = null;
        String obfuscatedIdentifier = null;
        String givenName = null;
        String familyName = null;
        ArrayList grantedScopes = null;
        int versionCode = 0;
        long expirationTime = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelHelper.readHeader(parcel);
            // Each field id maps to one constructor argument; if an id appears twice, the later
            // value overwrites the earlier one.
            switch (ParcelHelper.getFieldId(header)) {
                case 1:
                    versionCode = ParcelHelper.readInt(parcel, header);
                    break;
                case 2:
                    id = ParcelHelper.createString(parcel, header);
                    break;
                case 3:
                    idToken = ParcelHelper.createString(parcel, header);
                    break;
                case 4:
                    email = ParcelHelper.createString(parcel, header);
                    break;
                case 5:
                    displayName = ParcelHelper.createString(parcel, header);
                    break;
                case 6:
                    uri = ParcelHelper.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 7:
                    serverAuthCode = ParcelHelper.createString(parcel, header);
                    break;
                case 8:
                    expirationTime = ParcelHelper.readLong(parcel, header);
                    break;
                case 9:
                    obfuscatedIdentifier = ParcelHelper.createString(parcel, header);
                    break;
                case 10:
                    grantedScopes = ParcelHelper.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 11:
                    givenName = ParcelHelper.createString(parcel, header);
                    break;
                case 12:
                    familyName = ParcelHelper.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, so a parcel with extra fields
                    // still yields an account.
                    ParcelHelper.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelHelper.ensureAtEnd(parcel, end);
        // Arguments are passed in field-id order, 1 through 12.
        return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, uri, serverAuthCode, expirationTime, obfuscatedIdentifier, grantedScopes, givenName, familyName);
    }

    @Override
    public final Object[] newArray(int size) {
        // Lets Parcel allocate typed arrays of accounts; entries start as null.
        return new GoogleSignInAccount[size];
    }
}
