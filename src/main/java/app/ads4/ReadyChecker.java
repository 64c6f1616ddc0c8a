/*
 * Static helper that returns whether a given ReadyState reports that it is ready.
 */
package app.ads4;

public final class ReadyChecker implements Supplier {

    public static boolean isReady(ReadyState state) {
        return state.isReady();
    }
}
