/*
 * Orders lists of track scores first by each list's best element under preference, then by list
 * size, then by each list's best element under quality. A later step only decides ties left by the
 * earlier ones.
 */
package app.ads4;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ListComparator implements Comparator {
  public static final ListComparator INSTANCE = new ListComparator();

  @Override
  public final int compare(Object list0, Object list1) {
    List<TrackScore> tracks0 = (List<TrackScore>) list0;
    List<TrackScore> tracks1 = (List<TrackScore>) list1;
    Comparator<TrackScore> preference = TrackScore::compareByPreference;
    Comparator<TrackScore> quality = TrackScore::compareByQuality;
    // Collections.max throws NoSuchElementException on an empty list, so both lists must hold at
    // least one score.
    return CompareChain.start().compareWith(Collections.max(tracks0, preference), Collections.max(tracks1, preference),
            preference).compareInts(tracks0.size(), tracks1.size()).compareWith(
            Collections.max(tracks0, quality), Collections.max(tracks1, quality),
            quality).result();
  }

}
