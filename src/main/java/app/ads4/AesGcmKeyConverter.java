/*
 * Turns AES-GCM key parameters into a KeyHandle. It builds a SignalConfigMessage that carries the
 * Tink AesGcmKey type URL, a serialized KeyProtoMessage holding the key size, and an output prefix
 * mapped from the parameters' variant. A single shared INSTANCE is exposed.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public final class AesGcmKeyConverter implements KeyFactory {

    public static final AesGcmKeyConverter INSTANCE = new AesGcmKeyConverter();

    @Override
    public final KeyHandle createKey(KeyParameters params) throws GeneralSecurityException {
        AesGcmParams key = (AesGcmParams) params;

        KeyTypeRegistry manager = SerializationRegistry.REGISTRY;

        SignalConfigBuilder signalBuilder = SignalConfigMessage.newBuilder();

        signalBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesGcmKey");

        KeyProtoBuilder protoBuilder = KeyProtoMessage.newBuilder();
        protoBuilder.setKeySize(key.getKeySize());
        // Only the key size is set in the nested proto before it is serialized into the value
        // field.
        signalBuilder.setValue(((KeyProtoMessage) protoBuilder.build()).toByteString());

        // Variant mapping: TINK stays TINK, CRUNCHY stays CRUNCHY, and NO_PREFIX becomes RAW. Any
        // other value, including null because equals is called on the constants, ends in a
        // GeneralSecurityException that names it, for example "Unable to serialize variant: null".
        OutputPrefixType prefixType = key.getVariant();
        KeyOutputPrefix out;
        if (OutputPrefixType.TINK.equals(prefixType)) {
            out = KeyOutputPrefix.TINK;
        } else if (OutputPrefixType.CRUNCHY.equals(prefixType)) {
            out = KeyOutputPrefix.CRUNCHY;
        } else if (OutputPrefixType.NO_PREFIX.equals(prefixType)) {
            out = KeyOutputPrefix.RAW;
        } else {
            throw new GeneralSecurityException(
                    "Unable to serialize variant: " + String.valueOf(prefixType));
        }

        signalBuilder.setOutputPrefixType(out);

        return KeyHandles.create((SignalConfigMessage) signalBuilder.build());
    }
}
