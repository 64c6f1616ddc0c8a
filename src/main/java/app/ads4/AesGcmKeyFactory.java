/*
 * Key factory that, for a format message, produces a KeyDataMessage of version 0 holding 32 fresh
 * random bytes. It parses formats from a byte string as SignalProtoMessage.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public final class AesGcmKeyFactory extends KeyFactoryBase {

    public final KeyFormat keyFormat;

    public AesGcmKeyFactory(KeyFormat format, Class messageClass) {
        super(messageClass);
        this.keyFormat = format;
    }

    @Override
    public final AdResponse2 createKey(AdResponse2 format) throws GeneralSecurityException {
        SignalProtoMessage keyFormat = (SignalProtoMessage) format;

        SignalMessageBuilder keyBuilder = KeyDataMessage.newBuilder();
        keyBuilder.setVersion(0);
        // The 32 bytes are copied whole into the payload byte string, from offset 0 over the full
        // array length.
        byte[] randomKey = SecureBytes.randomBytes(32);
        keyBuilder.setPayload(ByteChecks.copyFrom(randomKey, 0, randomKey.length));
        return (KeyDataMessage) keyBuilder.build();
    }

    @Override
    public final void validateKey(AdResponse2 format) throws GeneralSecurityException {
    }

    @Override
    public final AdResponse2 parseKey(ByteChecks byteString) throws ProtocolException {
        // Parses with the registry from ExtensionRegistry.getEmpty; a byte string that cannot be
        // parsed surfaces as the declared ProtocolException.
        return SignalProtoMessage.parseFrom(byteString, ExtensionRegistry.getEmpty());
    }
}
