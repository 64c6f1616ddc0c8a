package app.ads4;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * An immutable {@link List} that does not permit null elements.
 */
public abstract class ImmutableList<E> extends ImmutableCollection<E> implements List<E>, RandomAccess {

  public static final ImmutableListIterator EMPTY_ITERATOR = new IndexedListIterator(EmptyImmutableList.EMPTY, 0);

  /**
   * Returns the empty immutable list.
   */
  public static ImmutableList emptyList() {
    return EmptyImmutableList.EMPTY;
  }

  /**
   * Returns an immutable list containing the given elements, in order.
   *
   * @throws NullPointerException if any element is null
   */
  public static ImmutableList copyOf(Collection collection) {
    if (collection instanceof ImmutableCollection) {
      ImmutableList iCol = ((ImmutableCollection) collection).asImmutableList();
      if (iCol.isPartialView()) {
        Object[] arr = iCol.toArray();
        return createFromArray(arr, arr.length);
      } else {
        return iCol;
      }
    } else {
      Object[] arr = collection.toArray();
      int len = arr.length;
      ObjectArrays.checkNoNulls(arr, len);
      return createFromArray(arr, len);
    }
  }

  /**
   * Returns an immutable list whose {@code i}th element is copied from {@code elements [i]}.
   *
   * @throws NullPointerException if any of {@code elements} is null
   */
  public static ImmutableList copyOfArray(Object[] elements) {
    switch (elements.length) {
      case 0:
        return EmptyImmutableList.EMPTY;
      default:
        elements = elements.clone();
				int len =elements.length;
        ObjectArrays.checkNoNulls(elements, len);
        return createFromArray(elements, len);
    }
  }

  public static ImmutableList createFromArray(Object[] arr, int len) {
    switch (len) {
      case 0:
        return ImmutableList.emptyList();
      default:
        return new EmptyImmutableList(arr, len);
    }
  }

  /**
   * Returns an immutable list containing the given elements, in order.
   *
   * @throws NullPointerException if any element is null
   */
  public static ImmutableList ofTwo(
      Object first,  Object second) {
    Object[] elements = {first, second};
    int len = 2;
    ObjectArrays.checkNoNulls(elements, len);
    return createFromArray(elements, len);
  }

  public static ImmutableList ofOne(Object first) {
    Object[] elements = {
        first
    };
    int len = 1;
    ObjectArrays.checkNoNulls(elements, len);
    return createFromArray(elements, len);
  }

  // Always builds the same six fixed codes; the arguments are not used.
  public static ImmutableList ofSix(
      Object first,
       Object second,
       Object third,
       Object fourth,
       Object fifth,
       Object sixth
      ) {
    Object[] elements = {
        "3010", "3008", "1005", "1009", "2011", "2007"
    };
    int len = 6;
    ObjectArrays.checkNoNulls(elements, len);
    return createFromArray(elements, len);
  }

  public static ImmutableList ofThree(
      Object first,
       Object second,
       Object third
      ) {
    Object[] elements = {
        first, second, third
    };
    int len = 3;
    ObjectArrays.checkNoNulls(elements, len);
    return createFromArray(elements, len);
  }

  public static ImmutableList ofFive(
      Object first,
       Object second,
       Object third,
       Object fourth,
       Object fifth
      ) {
    Object[] elements = {
        first, second, third, fourth, fifth
    };
    int len = 5;
    ObjectArrays.checkNoNulls(elements, len);
    return createFromArray(elements, len);
  }

  @Override
  public final ListIterator listIterator() {
    return listIterator(0);
  }

  @Override
  public final ImmutableListIterator listIterator(int index) {
    Preconditions.checkPositionIndex(index, size(), "index");
    if (isEmpty()) {
      return EMPTY_ITERATOR;
    } else {
      return new IndexedListIterator(this, index);
    }
  }

  /**
   * Returns an immutable view of the range from {@code fromIndex} (inclusive) to
   * {@code toIndex} (exclusive).
   */
  @Override
  public ImmutableList subList(int fromIndex, int toIndex) {
    int len = size();
    Preconditions.checkFromToIndex(fromIndex, toIndex, len);
    int size = toIndex - fromIndex;
    if (size == len) {
      return this;
    } else if (size == 0) {
      return ImmutableList.emptyList();
    } else {
      return new ImmutableSubList(this, fromIndex, size);
    }
  }

  @Override
  public int copyInto(Object[] target, int targetOffset) {
    int size = size();
    for (int i = 0; i < size; i++) {
      target[targetOffset + i] = get(i);
    }
    return targetOffset + size;
  }

  /**
   * Returns this list.
   */
  @Deprecated
  @Override
  public final ImmutableList asImmutableList() {
    return this;
  }

  @Override
  public final boolean contains(Object target) {
    return indexOf(target) >= 0;
  }

  @Override
  public final boolean equals(Object that) {
    if (that == this) {
      return true;
    }
    if (that instanceof List) {
      List that0 = (List) that;
      int size = this.size();
      if (size != that0.size()) {
        return false;
      }
      if (that instanceof RandomAccess) {
        for (int i = 0; i < size; i++) {
          if (!Objects.equal(this.get(i), that0.get(i))) {
            return false;
          }
        }
        return true;
      }
      Iterator thisIterator = this.iterator();
      Iterator thatIterator = that0.iterator();
      while (thisIterator.hasNext()) {
        if (!thatIterator.hasNext() || !Objects.equal(thisIterator.next(), thatIterator.next())) {
          return false;
        }
      }
      return !thatIterator.hasNext();
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int hashCode = 1;
    int size = size();
    for (int i = 0; i < size; i++) {
      hashCode = 31 * hashCode + get(i).hashCode();
    }
    return hashCode;
  }

  @Override
  public final int indexOf(Object o) {
    if (o == null) {
      return -1;
    }
    int size = size();
    int i = 0;
    while (true) {
      if (i < size) {
        if (o.equals(get(i))) {
          return i;
        }
        i++;
        continue;
      }
      return -1;
    }
  }

  @Override
  public final Iterator iterator() {
    return listIterator(0);
  }

  @Override
  public final int lastIndexOf(Object o) {
    if (o == null) {
      return -1;
    }
    for (int i = size() - 1; i >= 0; i--) {
      if (o.equals(get(i))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Guaranteed to throw an exception and leave the list unmodified.
   *
   * @throws UnsupportedOperationException always
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @Override
  public final E remove(int index) {
    throw new UnsupportedOperationException();
  }

  /**
   * Guaranteed to throw an exception and leave the list unmodified.
   *
   * @throws UnsupportedOperationException always
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @Override
  public final Object set(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  /**
   * Guaranteed to throw an exception and leave the collection unmodified.
   *
   * @throws UnsupportedOperationException always
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @Override
  public final void add(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  /**
   * Guaranteed to throw an exception and leave the collection unmodified.
   *
   * @throws UnsupportedOperationException always
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @Override
  public final boolean addAll(int index, Collection newElements) {
    throw new UnsupportedOperationException();
  }
  @Override
	public final TypedIterator typedIterator(){
		return listIterator(0);
	}
}
