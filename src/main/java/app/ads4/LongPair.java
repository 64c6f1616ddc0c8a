/*
 * Holds two Long values that round-trip through MapSerializable under the integer keys 0 and 1.
 */
package app.ads4;

import java.util.HashMap;

public final class LongPair extends MapSerializable {
  public LongPair(String serialized) {
    HashMap map = MapSerializable.parse(serialized);
    // When parsing yields null, both fields stay null.
    if(map != null) {
      this.first = (Long)map.get(0);
      this.second = (Long)map.get(1);
    }

  }

  public Long first;
  public Long second;

  @Override
  public final HashMap toMap() {
    HashMap map = new HashMap();
    map.put(0, this.first);
    map.put(1, this.second);
    return map;
  }
}
