/*
 * Wraps a Map so that equals, hashCode and toString all come straight from the map; EMPTY is built
 * once from a fresh MapBuilder.
 */
package app.ads4;

import java.util.Map;

public final class MapWrapper {

  public static final MapWrapper EMPTY = new MapBuilder().build2();

  public final Map map;

  public MapWrapper(Map map,
             MapWrapperMarker marker) {
    this.map = map;
  }

  public final Map getMap() {
    return map;
  }

  @Override
  public final boolean equals(Object object) {
    if (object instanceof MapWrapper) {
      MapWrapper that = (MapWrapper) object;

      return this.map.equals(that.map);
    } else {
      return false;
    }
  }


  @Override
  public final int hashCode() {
    return map.hashCode();
  }


  @Override
  public final String toString() {
    return this.map.toString();
  }
}
