/*
 * Function that returns a new list of the non-null entries of a List of Candidate, keeping their
 * original order.
 */
package app.ads4;

import java.util.ArrayList;
import java.util.List;

public final class NonNullFilter implements ThrowingFunction {

    public static final NonNullFilter INSTANCE = new NonNullFilter();

    @Override
    public final Object apply(Object obj) {
        List<Candidate> src = (List<Candidate>) obj;
        List<Candidate> out = new ArrayList<>();
        // The input list is not modified; a null input list throws NullPointerException when the
        // loop starts.
        for (Candidate item : src) {
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }
}
