/*
 * Abstract ByteString subtype that reports source type 0 and random access, leaving seekTo to
 * subclasses.
 */
package app.ads4;

public abstract class BooleanSeekableSource extends ByteString {
    public abstract boolean seekTo(ByteString byteString, int lngthOrNegX, int seekPos);

    @Override
    public final int getSourceType() {
        return 0;
    }

    @Override
    public final boolean isRandomAccess() {
        return true;
    }
}
