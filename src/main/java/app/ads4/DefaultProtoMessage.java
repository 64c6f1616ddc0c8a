/*
 * Creates a MessageBase around the instance from DefaultInstances.getDefaultInstance(), also typed
 * as a Holder.
 */
package app.ads4;

public final class DefaultProtoMessage extends MessageBase implements Holder {
    public DefaultProtoMessage(AccessMarker accessMarker) {
        super(DefaultInstances.getDefaultInstance());
    }
}
