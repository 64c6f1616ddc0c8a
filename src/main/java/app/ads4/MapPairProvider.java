/*
 * Builds a MapPair from two providers, each read once per get call. Each provider must be a
 * MapFactory, or the cast throws ClassCastException.
 */
package app.ads4;

import java.util.Map;

public final class MapPairProvider
    implements ValueFactory {

  public final Provider2 map1;

  public final Provider2 map2;

  public MapPairProvider(Provider2 map1, Provider2 map2) {
    this.map1 = map1;
    this.map2 = map2;
  }

  @Override
  public final MapPair get() {
    Map first = ((MapFactory) map1).get();
    Map second = ((MapFactory) map2).get();
    return new MapPair(first, second);
  }
}
