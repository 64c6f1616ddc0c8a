/*
 * Static pass-throughs to Settings.Account, each reading one stored account value for the given
 * context: user id, password, or the has-account flag.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.Context;

public class Auth {
    public static String UserID(Context c){
        String usid = Settings.Account.GetUserID(c);
        return usid;
    }

    public static String UserPASS(Context c)
    {
        String pass = Settings.Account.GetPass(c);
        return pass;
    }

    public static Boolean isAuthed(Context c)
    {
        boolean hasAcc = Settings.Account.GetHasAccount(c);
        return hasAcc;
    }
}
