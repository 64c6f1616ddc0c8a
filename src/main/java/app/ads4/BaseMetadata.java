/*
 * Base for per-track metadata. It stores the group, index and type, and looks up the format for
 * that type from the group at construction; subclasses define format comparison and the index.
 */
package app.ads4;

public abstract class BaseMetadata {
    public final int index;
    public final TrackGroup trackGroup;
    public final int type;
    public final TrackFormat format;

    public BaseMetadata(int index, TrackGroup trackGroup, int type) {
        this.index = index;
        this.trackGroup = trackGroup;
        this.type = type;
        this.format = trackGroup.getFormat(type);
    }

    public abstract boolean isSameFormat(BaseMetadata other);

    public abstract int getIndex();
}
