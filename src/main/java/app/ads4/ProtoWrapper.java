/*
 * ProtoLite subtype that starts from the ProtoDefaults2 default instance.
 */
package app.ads4;

public final class ProtoWrapper extends ProtoLite implements Holder {

    public ProtoWrapper(ProtoMessage from) {
        super(ProtoDefaults2.getInstance());
    }
}
