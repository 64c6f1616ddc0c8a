/*
 * Abstract base for raw memory access through a held sun.misc.Unsafe: subclasses implement typed
 * reads and writes at object field offsets, plus byte reads and bulk copies into byte arrays from
 * absolute addresses.
 */
package app.ads4;

import sun.misc.Unsafe;

public abstract class MemoryAccessor {
    public final Unsafe unsafe;

    public MemoryAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    public abstract void putBoolean(Object target, long offset, boolean value);

    public abstract float getFloat(Object target, long offset);

    public abstract boolean getBoolean(Object target, long offset);

    /**
     * Takes an absolute address, unlike the object-plus-offset methods.
     */
    public abstract byte getByte(long address);

    public abstract void copyMemory(long address, byte[] target, long targetIndex, long length);

    public abstract double getDouble(Object target, long offset);

    public abstract void putFloat(Object target, long offset, float value);

    public abstract void putByte(Object target, long offset, byte value);

    public abstract void putDouble(Object target, long offset, double value);
}
