/*
 * Reads and writes primitive fields at raw offsets through sun.misc.Unsafe. Doubles and floats are
 * stored as their long and int bit patterns. Booleans and bytes go through MemoryUtil helpers,
 * chosen by IS_BIG_ENDIAN for the platform's byte order.
 */
package app.analytics;

import sun.misc.Unsafe;

/** {@link FieldAccessorBase} that uses {@code sun.misc.Unsafe}. */
public final class UnsafeFieldAccessor extends FieldAccessorBase {
  public UnsafeFieldAccessor(Unsafe unsafe) {
    super(unsafe);
  }

  @Override
  public final double getDouble(Object obj, long offset) {
    // The raw 64 bits are reinterpreted, not converted: bits 0x3FF0000000000000 read back as 1.0.
    long bits = unsafe.getLong(obj, offset);
    return Double.longBitsToDouble(bits);
  }

  @Override
  public final void putDouble(Object obj, long offset, double value) {
    long bits = Double.doubleToLongBits(value);
    unsafe.putLong(obj, offset, bits);
  }

  @Override
  public final float getFloat(Object obj, long offset) {
    int bits = unsafe.getInt(obj, offset);
    return Float.intBitsToFloat(bits);
  }

  @Override
  public final void putFloat(Object obj, long offset, float value) {
    // floatToIntBits folds every NaN into one canonical pattern, so the exact NaN bits are not
    // kept.
    int bits = Float.floatToIntBits(value);
    unsafe.putInt(obj, offset, bits);
  }

  @Override
  public final boolean getBoolean(Object obj, long offset) {
    // The byte order is fixed for the process, so the same branch is taken on every call.
    if (MemoryUtil.IS_BIG_ENDIAN) {
      return MemoryUtil.getBooleanBigEndian(obj, offset);
    } else {
      return MemoryUtil.getBooleanLittleEndian(obj, offset);
    }
  }

  @Override
  public final void putBoolean(Object obj, long offset, boolean value) {
    if (MemoryUtil.IS_BIG_ENDIAN) {
      MemoryUtil.putBooleanBigEndian(obj, offset, value);
    } else {
      MemoryUtil.putBooleanLittleEndian(obj, offset, value);
    }
  }

  @Override
  public final void putByte( Object obj, long offset, byte value) {
    if (MemoryUtil.IS_BIG_ENDIAN) {
      MemoryUtil.putByteBigEndian(obj, offset, value);
    } else {
      MemoryUtil.putByteLittleEndian(obj, offset, value);
    }
  }
}
