/*
 * Orders Scope objects by the natural String order of their scope URIs; non-Scope arguments fail
 * the cast.
 */
package signin.parcel;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeNameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Scope left = (Scope) first;
        Scope right = (Scope) second;
        return left.getScopeUri().compareTo(right.getScopeUri());
    }
}
