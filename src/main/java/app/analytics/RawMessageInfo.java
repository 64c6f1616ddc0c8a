/*
 * Holds a message schema, an info string and an object table, and decodes a packed flags integer
 * from the info string's leading chars during construction. getSyntax reports 1 when flag bit 0 is
 * set and 2 otherwise, and isMessageSet tests bit 1.
 */
package app.analytics;

public final class RawMessageInfo implements MessageFactory {
    public final String info;
    public final Object[] objects;
    public final LazyValue schema;

    public RawMessageInfo(LazyValue schema, String info, Object[] objects) {
        this.schema = schema;
        this.info = info;
        this.objects = objects;
        // The flags are packed in 13-bit chunks, one per leading char at or above 0xD800.
        char first = info.charAt(0);
        // A first char below 0xD800 is the whole flags value; for example a first char of 3 gives
        // flags 3, syntax 1 and isMessageSet true.
        if (first < 55296) {
            this.flags = first;
            return;
        }
        // For example, chars 0xD801 then 0x0002 give result 1 and then flags = (2 << 13) | 1 =
        // 16385. An empty info string, or one whose chars never fall below 0xD800, makes charAt
        // throw StringIndexOutOfBoundsException.
        int result = first & 8191;
        int next = 1;
        int shift = 13;
        while (true) {
            int index = next + 1;
            char next2 = info.charAt(next);
            if (next2 >= 55296) {
                result |= (next2 & 8191) << shift;
                shift += 13;
                next = index;
            } else {
                this.flags = (next2 << shift) | result;
                return;
            }
        }
    }

    @Override
    public final LazyValue getSchema() {
        return this.schema;
    }

    public final String getInfo() {
        return this.info;
    }

    @Override
    public final int getSyntax() {
        if ((this.flags & 1) == 1) {
            return 1;
        }
        return 2;
    }

    public final Object[] getObjects() {
        return this.objects;
    }

    @Override
    public final boolean isMessageSet() {
        return (this.flags & 2) == 2;
    }

    public final int flags;
}
