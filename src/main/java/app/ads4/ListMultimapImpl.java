/*
 * Multimap whose per-key value collections are lists. Wrapping delegates to wrapList with a null
 * third argument, and read-only views come from Collections.unmodifiableList; both casts require
 * List instances.
 */
package app.ads4;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ListMultimapImpl extends MultimapBase implements ListMultimapApi {
  public ListMultimapImpl(Map map) {
    super(map);
  }

  @Override
  public final Collection wrapCollection(Object key, Collection collection) {
    return this.wrapList(key, (List)collection, null);
  }

  @Override
  public final Collection unmodifiableCollection(Collection collection) {
    return Collections.unmodifiableList(((List)collection));
  }
}
