/*
 * Builds four Tink serialization entries for the KmsAeadKey type URL, once in a static
 * initializer, and registers all four on a given SerializationRegistry. Two entries handle
 * ProtoParametersData and two handle ProtoKeyData. Each pairs a singleton function with the
 * classes or type URL it applies to.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public final class TinkKeyRegistry {

    public static final ByteSequence kmsAeadKeyType;
    public static final KeyTemplateEntry aesGcmTemplate;
    public static final ParametersEntry chachaTemplate;
    public static final KeyManagerEntry kmsAeadKeyTemplate;
    public static final KeyTypeEntry xchachaTemplate;

    static {
        ByteSequence typeUrl = ByteSequences.fromTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
        kmsAeadKeyType = typeUrl;
        kmsAeadKeyTemplate = KeyManagerEntry.create(KeyManagerFunction.INSTANCE, KmsAeadParameters.class, ProtoParametersData.class);
        aesGcmTemplate = KeyTemplateEntry.create(KeyTemplateFunction.INSTANCE, typeUrl, ProtoParametersData.class);
        chachaTemplate = ParametersEntry.of(ParametersFunction.INSTANCE, KmsAeadKey.class, ProtoKeyData.class);
        xchachaTemplate = KeyTypeEntry.create(KeyTypeFunction.INSTANCE, typeUrl, ProtoKeyData.class);
    }

    /**
     * Entries are registered one after another, so a GeneralSecurityException from the registry
     * propagates and skips the registrations after it.
     */
    public static void registerAll(SerializationRegistry registry) throws GeneralSecurityException {
        registry.registerKeyManager(kmsAeadKeyTemplate);
        registry.registerKeyTemplate(aesGcmTemplate);
        registry.registerParameters(chachaTemplate);
        registry.registerKeyType(xchachaTemplate);
    }
}
