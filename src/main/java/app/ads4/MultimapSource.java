package app.ads4;

import java.util.Map;

/**
 * Creates a {@link MapMultimap} over the source's map, with an {@link ArrayListSupplier} of
 * capacity 2 for the values.
 */
public final class MultimapSource extends BaseMultimapSource {
  public final MapSource source;

  /**
   * valueCount is ignored; the value capacity stays 2 whatever is passed.
   */
  public MultimapSource(MapSource source, int valueCount) {
    this.source = source;
  }

  @Override
  public final Multimap createMultimap() {
    // Fetched afresh on each call, so each multimap wraps whatever map the source gives at that
    // moment.
    Map map = source.get();
    ArrayListSupplier valuesSupplier =
        new ArrayListSupplier(2);
    return new MapMultimap(
        map, valuesSupplier);
  }
}
