/*
 * Creates and parses key-format messages for a symmetric key type. It passes the key class up to
 * KeyTypeFactory and keeps the given SymmetricKeyManager. Each new key is version 0 and holds 32
 * bytes from RandomBytes.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public final class AesKeyTypeManager extends KeyTypeFactory {
    public final SymmetricKeyManager keyManager;

    public AesKeyTypeManager(SymmetricKeyManager symmetricKeyManager, Class cls) {
        super(cls);
        this.keyManager = symmetricKeyManager;
    }

    @Override
    public final Spec createKey(Spec messageLite) throws GeneralSecurityException {
        KeyFormatProto keyFormat = (KeyFormatProto) messageLite;
        KeyProtoBuilder builder = KeyProto.newBuilder();
        builder.setVersion(0);
        // 32 random bytes make a 256-bit key; the whole array, from offset 0 to its length, is
        // copied into the key value.
        byte[] keyBytes = RandomBytes.generate(32);
        builder.setKeyValue(ByteChecks.copyFrom(keyBytes, 0, keyBytes.length));
        return (KeyProto) builder.build();
    }

    @Override
    public final void validateKeyFormat(Spec messageLite) throws GeneralSecurityException {
        KeyFormatProto keyFormat = (KeyFormatProto) messageLite;
    }

    @Override
    public final Spec parseKeyFormat(ByteChecks byteString) throws ProtocolException {
        // Parsing uses an empty extension registry, so the format is read with no registered
        // extensions.
        return KeyFormatProto.parseFrom(byteString, ParseRegistry.empty());
    }
}
