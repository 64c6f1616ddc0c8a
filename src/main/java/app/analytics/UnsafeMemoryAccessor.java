/*
 * A MemoryAccessor that reads and writes values at an Unsafe offset within a target object. Float
 * and double values are stored as their bit patterns through the int and long Unsafe calls, so
 * each stored value round-trips exactly except for NaN payloads. Boolean and byte access goes
 * through MemoryUtil, which uses the aligned variant whenever MemoryUtil.ALIGNED_ACCESS is set.
 */
package app.analytics;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final double getDouble(Object target, long offset) {
        return Double.longBitsToDouble(this.unsafe.getLong(target, offset));
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        // doubleToLongBits collapses every NaN to one canonical pattern, so a NaN's payload is not
        // kept; for example 1.0 is stored as the long 0x3FF0000000000000.
        this.unsafe.putLong(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        // Makes the same ALIGNED_ACCESS choice as getBoolean, so a boolean written here is read
        // back along the same path.
        if (MemoryUtil.ALIGNED_ACCESS) {
            MemoryUtil.putBooleanAligned(target, offset, value);
        } else {
            MemoryUtil.putBoolean(target, offset, value);
        }
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        if (MemoryUtil.ALIGNED_ACCESS) {
            MemoryUtil.putByteAligned(target, offset, value);
        } else {
            MemoryUtil.putByte(target, offset, value);
        }
    }

    @Override
    public final float getFloat(Object target, long offset) {
        return Float.intBitsToFloat(this.unsafe.getInt(target, offset));
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        // floatToIntBits likewise turns every float NaN into one canonical pattern before the int
        // is written.
        this.unsafe.putInt(target, offset, Float.floatToIntBits(value));
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        if (MemoryUtil.ALIGNED_ACCESS) {
            return MemoryUtil.getBooleanAligned(target, offset);
        }
        return MemoryUtil.getBoolean(target, offset);
    }
}
