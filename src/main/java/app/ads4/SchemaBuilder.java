/*
 * Builder for SchemaProto that starts from its default instance and adds no setters.
 */
package app.ads4;

public final class SchemaBuilder extends MessageBuilder implements Holder {
    public SchemaBuilder(BuilderTag tag) {
        super(SchemaProto.getDefaultInstance());
    }
}
