/*
 * Implements MemoryAccessor reads and writes. Raw addresses go through libcore's Memory with the
 * address cast to int. Byte and boolean access inside objects goes to UnsafeUtil, and floats and
 * doubles pass as their int or long bit patterns through the inherited Unsafe.
 */
package app.ads4;

import libcore.io.Memory;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final byte getByte(long address) {
        return Memory.peekByte((int) address);
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        // The BIG_ENDIAN_ORDER flag picks between the two UnsafeUtil variants; the same choice
        // repeats for booleans below.
        if (UnsafeUtil.BIG_ENDIAN_ORDER) {
            UnsafeUtil.putByteViaBigEndian(target, offset, value);
        } else {
            UnsafeUtil.putByteViaLittleEndian(target, offset, value);
        }
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        return UnsafeUtil.BIG_ENDIAN_ORDER ? UnsafeUtil.getBooleanBigEndian(target, offset) : UnsafeUtil.getBooleanLittleEndian(target, offset);
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        if (UnsafeUtil.BIG_ENDIAN_ORDER) {
            UnsafeUtil.putBooleanBigEndian(target, offset, value);
        } else {
            UnsafeUtil.putBooleanLittleEndian(target, offset, value);
        }
    }

    @Override
    public final float getFloat(Object target, long offset) {
        // Storing the raw bits means every non-NaN float written by putFloat reads back bit for
        // bit.
        return Float.intBitsToFloat(unsafe.getInt(target, offset));
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        unsafe.putInt(target, offset, Float.floatToIntBits(value));
    }

    @Override
    public final double getDouble(Object target, long offset) {
        return Double.longBitsToDouble(unsafe.getLong(target, offset));
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        unsafe.putLong(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void copyMemory(long srcAddress, byte[] dest, long destOffset, long length) {
        // srcAddress, destOffset and length are all narrowed to int for the Memory call.
        Memory.peekByteArray((int) srcAddress, dest, (int) destOffset, (int) length);
    }
}
