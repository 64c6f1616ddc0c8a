/*
 * Declares a buffer processing stage: process maps an input BufferFormat to an output one or
 * throws UnsupportedFormatException, setInput and getOutput move data, and the remaining methods
 * manage its lifecycle.
 */
package app.ads4;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface BufferProcessor {
    /**
     * A shared zero-capacity direct buffer in native byte order, static and final as an interface
     * constant.
     */
    ByteBuffer emptyBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
    void drain();

    void flush();

    ByteBuffer getOutput();

    void setInput(ByteBuffer inputBuffer);

    BufferFormat process(BufferFormat inputRendererConfiguration2) throws UnsupportedFormatException;

    boolean isFinished();

    boolean needsInput();

    void release();
}
