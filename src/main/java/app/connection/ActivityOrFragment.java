/*
 * Wraps a non-null Activity and lets callers check whether it is a FragmentActivity before casting
 * to that type.
 */
package app.connection;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.Preconditions;

public class  ActivityOrFragment
{
    public final Object host;

    public ActivityOrFragment(Activity host)
    {
        Preconditions.checkNotNull(host, "Activity must not be null");
        this.host = host;
    }

    public final Activity getActivity()
    {
        return (Activity)this.host;
    }

    /**
     * The cast throws ClassCastException unless isFragment() returns true, so check that first.
     */
    public final FragmentActivity getFragment()
    {
        return (FragmentActivity)this.host;
    }

    /**
     * The constructor only accepts a non-null Activity, so this returns true for every instance.
     */
    public final boolean isActivity()
    {
        return this.host instanceof Activity;
    }

    public final boolean isFragment()
    {
        return this.host instanceof FragmentActivity;
    }
}
