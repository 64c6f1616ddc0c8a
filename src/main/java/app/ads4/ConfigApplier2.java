/*
 * Writes the key and value of one DispatchRecord into the StoreWriter passed to accept.
 */
package app.ads4;

public final class ConfigApplier2 implements Acceptor {
    public final DispatchRecord record;

    public ConfigApplier2(DispatchRecord record) {
        this.record = record;
    }

    @Override
    public final void accept(Object obj) {
        // The argument must be a StoreWriter; anything else throws ClassCastException.
        StoreWriter storeWriter = (StoreWriter) obj;
        int output = Limits.flags;
        DispatchRecord dispatchRecord = this.record;
        storeWriter.put(dispatchRecord.key, dispatchRecord.value);
    }
}
