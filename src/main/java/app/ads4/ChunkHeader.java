/*
 * Holds chunk flags, size and position, filled in by parse.
 */
package app.ads4;

public final class ChunkHeader {
    public int flags;
    public int position;
    public int size;

    public ChunkHeader(ChunkReader reader) {}
    
    /**
     * Reads flags before size; position restarts at zero.
     */
    public void parse(ParsableByteArray data) {
        this.flags = data.readUnsignedInt();
        this.size = data.readUnsignedInt();
        this.position = 0;
    }
}
