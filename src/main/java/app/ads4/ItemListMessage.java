/*
 * Message holding a repeated list of ListItem values. A single default instance is created and
 * registered once when the class loads, and it also serves to make builders. Items are appended
 * through the static addItem, which copies the list first whenever the current one cannot be
 * changed.
 */
package app.ads4;

public final class ItemListMessage extends LiteMessage implements Holder {
    /**
     * Shared empty instance, registered with LiteMessage in the static block below.
     */
    private static final ItemListMessage DEFAULT_INSTANCE;
    private ProtoList items = LiteMessage.emptyList();

    static {
        ItemListMessage itemListMessage = new ItemListMessage();
        DEFAULT_INSTANCE = itemListMessage;
        LiteMessage.registerDefaultInstance(ItemListMessage.class, itemListMessage);
    }

    public static void addItem(ItemListMessage message, ListItem value) {
        // Calling getClass here throws NullPointerException on a null item before the list is
        // touched.
        value.getClass();
        ProtoList currentItems = message.items;
        // Copy on write: an unmodifiable list is first replaced by a mutable copy, so the shared
        // empty list is never altered.
        if (!currentItems.isModifiable()) {
            message.items = LiteMessage.mutableCopy(currentItems);
        }
        message.items.add(value);
    }

    public static ItemListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ItemListBuilder newBuilder() {
        return (ItemListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override // app.ads4.LiteMessage
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The selector is shifted down by one and dispatched: 0 gives byte 1, 2 gives message
        // info, 3 a new message, 4 a new builder, 5 the default instance; any other value gives
        // null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ListItem.class});
        }
        if (i2 == 3) {
            return new ItemListMessage();
        }
        if (i2 != 4) {
            if (i2 != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
        return new ItemListBuilder(null);
    }
}
