/*
 * Reads, merges and freezes repeated-field lists that are stored at raw field offsets inside
 * message objects through UnsafeUtil. getList swaps an immutable list for a mutable copy before
 * returning it. mergeList appends another message's list, and makeImmutableList freezes the list
 * in place.
 */
package app.ads4;

import java.util.List;

@SuppressWarnings("unchecked")
public final class RepeatedListAccessor extends ListAccessor {
  /** An implementation of {@link ListAccessor} for generic repeated fields. */
  public RepeatedListAccessor(ListAccessorToken token) {
    super(null);
  }

  @Override
  public List getList(Object message, long offset) {
    ProtobufList list = (ProtobufList) UnsafeUtil.getObject(message, offset);
    if (!list.isModifiable()) {
      int size = list.size();
      // The new capacity is double the current size, or 10 for an empty list; a 4-element list
      // gets a copy sized 8.
      int newSize = size == 0 ? 10 : size * 2;
      list = list.mutableCopyWithCapacity(newSize);
      UnsafeUtil.putObject(message, offset, list);
    }
    return list;
  }

  @Override
  public void mergeList(Object message, Object another, long offset) {
    ProtobufList myList = (ProtobufList) UnsafeUtil.getObject(message, offset);
    List otherList = (ProtobufList) UnsafeUtil.getObject(another, offset);
    final int size = myList.size();
    final int otherSize = otherList.size();
    // When both lists have elements, this message's list gets the other's appended, after first
    // being copied with room for both if it is immutable.
    if (size > 0 && otherSize > 0) {
      final ProtobufList copy =
          myList.isModifiable() ? myList : myList.mutableCopyWithCapacity(size + otherSize);
      copy.addAll(otherList);
      myList = copy;
    }
    // If this list was empty, the other message's list object itself is stored, so both messages
    // then share it; otherwise this message keeps its own list.
    if (size > 0) {
      otherList = myList;
    }
    UnsafeUtil.putObject(message, offset, otherList);
  }

  @Override
  public void makeImmutableList(Object message, long offset) {
    Object target = UnsafeUtil.getObject(message, offset);
    final ProtobufList list = (ProtobufList) target;
    list.makeImmutable();
  }
}
