/*
 * Presents a read-only list view over a shared array, where index i reads slot offset plus 2i, so
 * elements sit in every second slot.
 */
package app.ads4;

public final class ImmutableArrayList extends ImmutableList {

    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public ImmutableArrayList(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final boolean isPartialView() {
        // The view covers only some slots of the backing array.
        return true;
    }

    @Override
    public final Object get(int i) {
        // Bounds are checked against length, not the array size; for example, with offset 1, index
        // 2 reads slot 5.
        Preconditions.checkElementIndex(i, this.length, "index");
        // Entries are stored in pairs; every second slot after the offset belongs to this view.
        Object obj = this.elements[i + i + this.offset];
        // Calling getClass throws NullPointerException if the slot is null.
        obj.getClass();
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
