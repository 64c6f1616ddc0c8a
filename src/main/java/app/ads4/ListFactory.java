/*
 * Builds a list of ListEntry objects, one for each position below spec.count, all sharing this
 * factory's SelectionParameters and label.
 */
package app.ads4;

import java.util.List;

public final class ListFactory implements ListProvider {
    public final SelectionParameters source;
    public final String label;

    public ListFactory(SelectionParameters selectionParameters, String str) {
        this.source = selectionParameters;
        this.label = str;
    }

    @Override
    public final List buildList(int offset, ListSpec spec, int[] indices) {
        ListOptions listOptions = ListOptionsHolder.INSTANCE;
        EntryListBuilder builder = new EntryListBuilder();
        int i = 0;
        // spec.count is re-read on every pass. If count is 0 the list is empty. indices must hold
        // at least count elements, or indices[i] throws ArrayIndexOutOfBoundsException.
        while (true) {
            int count = spec.count;
            if (i >= count) {
                return builder.build();
            }
            String entryLabel = label;
            SelectionParameters entrySource = source;
            // With count 3, the entries use positions 0, 1 and 2, paired with indices[0],
            // indices[1] and indices[2] in that order.
            builder.add(new ListEntry(offset, spec, i, entrySource, indices[i], entryLabel));
            i++;
        }
    }
}
