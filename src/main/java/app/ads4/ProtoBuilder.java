/*
 * Builder over ProtoDefaults messages. Each setter calls ensureMutable before writing its field
 * and then returns this, so calls can be chained.
 */
package app.ads4;

public final class ProtoBuilder extends ProtoLite implements Holder {

    public ProtoBuilder() {
        super(ProtoDefaults.getInstance());
    }

    public ProtoBuilder(ProtoMessage from) {
        super(ProtoDefaults.getInstance());
    }

    public final ProtoBuilder setField2(int field2) {
        ensureMutable();
        ProtoDefaults.setField2((ProtoDefaults) message, field2);
        return this;
    }

    public final ProtoBuilder setField1(int field1) {
        ensureMutable();
        ProtoDefaults.setField1((ProtoDefaults) this.message, field1);
        return this;
    }
}
