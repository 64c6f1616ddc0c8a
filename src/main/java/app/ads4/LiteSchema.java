/*
 * Extension support for ExtendableProto messages. Extension lookup is forwarded to the given
 * ExtensionLookup, and support is decided by whether a spec is an ExtendableProto.
 */
package app.ads4;

import java.io.IOException;

public final class LiteSchema extends ExtensionSupport {
    @Override
    public final Object findExtensionByNumber(ExtensionLookup lookup, Spec spec, int i) {
        // Returns whatever lookup.find yields for the spec and field number, unchanged.
        return lookup.find(spec, i);
    }

    @Override
    public final ExtensionFieldSet getExtensions(Object obj) {
        // Message arguments are cast to ExtendableProto, so any other object type fails with a
        // ClassCastException.
        ExtensionFieldSet extensions = ((ExtendableProto) obj).extensions;
        throw null;
    }

    @Override
    public final ExtensionFieldSet getMutableExtensions(Object obj) {
        ExtendableProto message = (ExtendableProto) obj;
        throw null;
    }

    @Override
    public final boolean isSupported(Spec spec) {
        // Only ExtendableProto specs count. Other Spec types give false, and so does null, because
        // instanceof is false for null.
        return spec instanceof ExtendableProto;
    }

    @Override
    public final void makeImmutable(Object obj) {
        ExtensionFieldSet extensions = ((ExtendableProto) obj).extensions;
        throw null;
    }

    @Override
    public final Object parseExtension(Object obj, ProtoReader protoReader, Object obj2, ExtensionLookup lookup, ExtensionFieldSet extensions, Object obj3, UnknownFieldHandler unknownFieldHandler) throws IOException {
        throw null;
    }

    @Override
    public final void readExtension(ProtoReader protoReader, Object obj, ExtensionLookup lookup, ExtensionFieldSet extensions) throws IOException {
        throw null;
    }

    @Override
    public final void serializeExtension(ByteChecks byteChecks, Object obj, ExtensionLookup lookup, ExtensionFieldSet extensions) throws IOException {
        throw null;
    }
}
