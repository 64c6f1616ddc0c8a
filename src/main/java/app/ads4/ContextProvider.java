/*
 * Supplies a Context and an Activity to code that needs either.
 */
package app.ads4;

import android.app.Activity;
import android.content.Context;

public interface ContextProvider {
    Context getContext();

    Activity getActivity();
}
