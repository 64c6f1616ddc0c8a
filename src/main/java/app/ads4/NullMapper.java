/*
 * Shared function whose apply casts its input to String, reads ListRegistry.ENTRIES and returns
 * null on every call.
 */
package app.ads4;

import java.util.List;

public final class NullMapper implements ThrowingFunction {
    public static final NullMapper INSTANCE = new NullMapper();

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        List list = ListRegistry.ENTRIES;
        return null;
    }
}
