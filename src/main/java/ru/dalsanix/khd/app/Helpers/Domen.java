/*
 * Returns the root string resource through the given context.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.Context;

import ru.dalsanix.khd.app.R;

public class Domen {
    public static String GET(Context c){
        String r = c.getResources().getString(R.string.root);
        return r;
    }
}
