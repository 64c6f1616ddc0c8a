/*
 * Single-slot mutable holder with unsynchronized get and set.
 */
package app.ads3;

public final class ValueHolder {

    public Object value;

    public final Object getValue() {
        return this.value;
    }

    public final void setValue(Object obj) {
        this.value = obj;
    }
}
