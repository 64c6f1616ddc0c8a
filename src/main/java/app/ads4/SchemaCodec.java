/*
 * Stateless abstract contract that a concrete codec fills in. It merges fields read from a
 * ProtoReader into an object, creates or derives ExtensionFieldSet instances, and parses
 * extensions and single fields against an ExtensionLookup. It also checks an AdResponse2 for
 * extensions and writes an object with its extensions to a ByteString.
 */
package app.ads4;

import java.io.IOException;

public abstract class SchemaCodec {
    public abstract void mergeFrom(ProtoReader reader, Object obj, ExtensionLookup registry, ExtensionFieldSet fields) throws IOException;

    public abstract ExtensionFieldSet newBuilder(Object obj);

    public abstract Object parseExtension(ExtensionLookup registry, AdResponse2 adResponse2, int i);

    public abstract Object parseField(Object obj, ProtoReader reader, Object obj2, ExtensionLookup registry, ExtensionFieldSet fields, Object obj3, UnknownFieldHandler unknownFieldHandler) throws IOException;

    public abstract ExtensionFieldSet toBuilder(Object obj);

    public SchemaCodec() {
    }

    public abstract boolean hasExtensions(AdResponse2 extensions);

    public abstract void mergeInto(Object obj);

    public abstract void writeTo(ByteString byteStrInput, Object obj, ExtensionLookup registry, ExtensionFieldSet fields) throws IOException;
}
