/*
 * Holds an immutable list of items, with a shared empty instance; the two field keys are the
 * base-36 strings "0" and "1".
 */
package app.ads4;

import java.util.List;

public final class ItemList {
    public static final ItemList EMPTY = new ItemList(ImmutableItemList.empty(), 0);
    public static final String FIELD_0 = Integer.toString(0, 36);
    public static final String FIELD_1 = Integer.toString(1, 36);
    public static final OptionalMarker CREATOR = ItemListCreator.INSTANCE;
    public final ImmutableItemList items;

    public ItemList(List items, long startTimeUs) {
        this.items = ImmutableItemList.copyOf(items);
    }
}
