/*
 * Freezes and merges list fields of messages, reaching each field by its raw memory offset through
 * MemoryUtil.
 */
package app.analytics;

import java.util.List;

/** Implementation of {@link FieldCopier} for {@link ObjectList} fields */
public final class ListFieldCopier extends FieldCopier {

  public ListFieldCopier(CopierArg copierArg) {
    super(null);
  }

  @Override
  public final void makeImmutable(Object message, long offset) {
    ObjectList list = (ObjectList) MemoryUtil.getObject(message, offset);
    list.makeImmutable();
  }

  @Override
  public final void mergeList(Object mine, Object other, long offset) {
    ObjectList mineList = (ObjectList) MemoryUtil.getObject(mine, offset);
    List otherList = (ObjectList) MemoryUtil.getObject(other, offset);
    int size = mineList.size();
    int otherSize = otherList.size();
    // The lists are combined only when both are non-empty. A frozen list is first copied with room
    // for both, so the original stays unchanged.
    if (size > 0 && otherSize > 0) {
      if (!mineList.isModifiable()) {
        mineList = mineList.mutableCopyWithCapacity(size + otherSize);
      }
      mineList.addAll(otherList);
    }
    // If mine is empty, the other message's own list object is stored into mine and shared, not
    // copied; if other is empty, mine is left as it was.
    Object list = size > 0 ? mineList : otherList;
    MemoryUtil.putObject(mine, offset, list);
  }
}
