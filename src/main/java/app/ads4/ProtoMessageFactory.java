/*
 * Builder seeded with AdProtoMessage's default instance; the marker argument is ignored.
 */
package app.ads4;

public final class ProtoMessageFactory extends GeneratedBuilder implements Holder {
    public ProtoMessageFactory(ProtoMessageMarker marker) {
        super(AdProtoMessage.getDefaultInstance());
    }
}
