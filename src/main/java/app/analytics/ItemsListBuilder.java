/*
 * Builder view over an ItemsListMessage. Reads go to the message that is currently held; the two
 * list getters return unmodifiable views so callers cannot change it. Every mutator calls
 * ensureMutable before writing and returns this, so calls can be chained.
 */
package app.analytics;

import java.util.Collections;
import java.util.List;

public final class ItemsListBuilder extends MessageBuilder2 implements LazyValueSource {

    public ItemsListBuilder() {
        super(ItemsListMessage.getDefaultInstance());
    }

    public ItemsListBuilder(BuilderArg builderArg) {
        super(ItemsListMessage.getDefaultInstance());
    }


    public final List getItemsList() {
        return Collections.unmodifiableList(((ItemsListMessage) super.instance).items());
    }

    public final int getItemsCount() {
        return ((ItemsListMessage) super.instance).itemCount();
    }

    public final ListItem getItem(int index) {
        return ((ItemsListMessage) super.instance).itemAt(index);
    }

    public final List getOptionsList() {
        return Collections.unmodifiableList(((ItemsListMessage) super.instance).options());
    }

    public final ItemsListBuilder setItem(int index, BorderTemplate builder) {
        this.ensureMutable();
        // The given builder is built first, and the resulting ListItem replaces the entry at
        // index.
        ItemsListMessage.putItem((ItemsListMessage) super.instance, index, (ListItem) builder.build());
        return this;
    }

    public final ItemsListBuilder clearItems() {
        this.ensureMutable();
        ItemsListMessage.removeAllItems((ItemsListMessage) super.instance);
        return this;
    }

    public final String getName() {
        return ((ItemsListMessage) super.instance).name();
    }

}
