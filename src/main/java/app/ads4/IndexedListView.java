/*
 * Adapts an ImmutableList to AbstractIndexedList, whose base takes the list size and a starting
 * index, and reads elements straight from the list.
 */
package app.ads4;

public final class IndexedListView extends AbstractIndexedList {
  public final ImmutableList list;

  /**
   * The size is captured once at construction, so the ImmutableList must not change afterward.
   */
  public IndexedListView(ImmutableList immutableList, int i) {
    super(immutableList.size(), i);
    this.list = immutableList;
  }

  @Override
  public final Object get(int index) {
    return list.get(index);
  }
}
