/*
 * Shared comparator ordering TrackFormat objects by score, highest first.
 */
package app.ads4;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
    public static final ScoreComparator INSTANCE = new ScoreComparator();

    // Orders entries by descending score.
    @Override
    public final int compare(Object first, Object second) {
        // For example, second 5 and first 3 give a positive result, so the entry scoring 5 sorts
        // ahead.
        return ((TrackFormat) second).score - ((TrackFormat) first).score;
    }
}
