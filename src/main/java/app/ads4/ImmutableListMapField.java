/*
 * On the first freeze, replaces each repeated field's list value with an unmodifiable view, in
 * both the indexed entries and the overflow entries. It then defers to the base class to mark the
 * map immutable.
 */
package app.ads4;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Map whose list values for repeated fields become unmodifiable when it is made immutable. */
public final class ImmutableListMapField extends MapFieldBase {
  public ImmutableListMapField(int initial) {
    super(initial, null);
  }

  @Override
  public void makeImmutable() {
    // A map that is already immutable is not walked again, so lists are not wrapped twice.
    if (isMutable()) {
      for (int i = 0; i < getEntryCount(); i++) {
        Map.Entry<FieldDescriptor, Object> entry = getEntryAt(i);
        FieldDescriptor descriptor = entry.getKey();
        if (descriptor.isRepeated()) {
          List<?> raw = (List<?>) entry.getValue();
          // The view still reflects later changes to raw; only writes through the stored value are
          // refused.
          List<?> list = Collections.unmodifiableList(raw);
          entry.setValue(list);
        }
      }
      for (Map.Entry<FieldDescriptor, Object> entry
          : (Iterable<Map.Entry<FieldDescriptor, Object>>) getOverflowEntries()) {
        FieldDescriptor descriptor = entry.getKey();
        if (descriptor.isRepeated()) {
          List<?> raw = (List<?>) entry.getValue();
          List<?> list = Collections.unmodifiableList(raw);
          entry.setValue(list);
        }
      }
    }
    super.makeImmutable();
  }
}
