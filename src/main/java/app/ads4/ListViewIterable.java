package app.ads4;

/** An {@link AbstractListViewIterable} whose iterators walk the given {@link ListSource}. */
public final class ListViewIterable extends AbstractListViewIterable {
  /**
   * Kept as its own field so createIterator can reach the list passed to the superclass.
   */
  public final ListSource list;

  public ListViewIterable(ListSource list) {
    super(list, null);
    this.list = list;
  }

  /** Creates a {@link ListViewIterator} over the backing list, starting at {@code listHead}. */
  @Override
  public final Object createIterator(int listHead) {
    return new ListViewIterator(list, listHead);
  }
}
