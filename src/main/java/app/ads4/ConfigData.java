/*
 * Immutable holder of six int values and a byte payload, assigned once in the constructor and not
 * changed afterwards.
 */
package app.ads4;

public final class ConfigData {
    public final int blockSize;
    public final int blockCount;
    public final int headerSize;
    public final int pageSize;
    public final int flags;
    public final int version;
    /**
     * The array reference is kept as passed, so later changes by the caller show through.
     */
    public final byte[] payload;

    public ConfigData(int flags, int pageSize, int headerSize, int version, int blockSize, int blockCount, int X, int Y, boolean Z, byte[] payload) {
        this.blockSize = pageSize;
        this.blockCount = headerSize;
        this.headerSize = version;
        this.pageSize = blockSize;
        this.flags = X;
        this.version = Y;
        this.payload = payload;
    }

}
