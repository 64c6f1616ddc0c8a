/*
 * Reads a GoogleSignInOptions from a Parcel of tagged fields: the object header gives the end
 * position, each field header's id selects the value to read, and unknown ids are skipped. It
 * collects scopes, an account, three request flags, a server client id, a hosted domain, an
 * extension list and a log session id. Once the parcel is checked against the object's end, these
 * go to the GoogleSignInOptions constructor.
 */
package signin.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import parcel.ParcelHelper;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.validateObjectHeader(parcel);
        String serverClientId = null;
        String hostedDomain = null;
        ArrayList extensions = null;
        String logSessionId = null;
        ArrayList scopes = null;
        Account account = null;
        // The three flags stay false when their fields are absent; strings, lists and the account
        // stay null, and the version code stays 0.
        boolean idTokenRequested = false;
        boolean serverAuthCodeRequested = false;
        boolean forceCodeForRefreshToken = false;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelHelper.readHeader(parcel);
            // Each case only assigns, so a repeated id overwrites the earlier value.
            switch (ParcelHelper.getFieldId(header)) {
                case 1:
                    versionCode = ParcelHelper.readInt(parcel, header);
                    break;
                case 2:
                    scopes = ParcelHelper.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 3:
                    account = ParcelHelper.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 4:
                    idTokenRequested = ParcelHelper.readBoolean(parcel, header);
                    break;
                case 5:
                    serverAuthCodeRequested = ParcelHelper.readBoolean(parcel, header);
                    break;
                case 6:
                    forceCodeForRefreshToken = ParcelHelper.readBoolean(parcel, header);
                    break;
                case 7:
                    serverClientId = ParcelHelper.createString(parcel, header);
                    break;
                case 8:
                    hostedDomain = ParcelHelper.createString(parcel, header);
                    break;
                case 9:
                    extensions = ParcelHelper.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    break;
                case 10:
                    logSessionId = ParcelHelper.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields do not stop the read.
                    ParcelHelper.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Compares the final read position with end once all fields are consumed.
        ParcelHelper.ensureAtEnd(parcel, end);
        // Arguments follow field-id order, 1 through 10.
        return new GoogleSignInOptions(versionCode, scopes, account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
    }

    @Override
    public final Object[] newArray(int size) {
        // Lets Parcel allocate typed arrays of options; entries start as null.
        return new GoogleSignInOptions[size];
    }
}
