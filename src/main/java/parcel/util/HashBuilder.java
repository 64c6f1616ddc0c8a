/*
 * Accumulates a hash as multiplier times the running hash plus the next field, starting from 1.
 * Each append returns this, so calls chain.
 */
package parcel.util;

public class HashBuilder {

    public static int multiplier = 31;

    public int hash = 1;

    public HashBuilder append(Object obj) {
        // A null adds 0. For example, appending "a" (hashCode 97) to a fresh builder gives 31*1+97
        // = 128.
        hash = HashBuilder.multiplier * hash + (obj == null ? 0 : obj.hashCode());
        return this;
    }

    public final HashBuilder appendBoolean(boolean value) {
        hash = multiplier * hash + (value ? 1 : 0);
        return this;
    }

    public int getHash() {
        return hash;
    }
}
