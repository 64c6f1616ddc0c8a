/*
 * Resolves a FlagProvider keyset: it returns a given keyset, or builds one from a proto template
 * that comes from the serialization registry.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public final class PrimitiveKeysetUtil {
    public static final FlagProvider resolveKeyset(FlagProvider keyset) throws GeneralSecurityException {
        if (keyset != null) {
            // A non-null keyset is returned unchanged, and the registry is not consulted.
            return keyset;
        }
        return ParametersParser.parse(getProto2(null).toTemplate());
    }

    public static final SignalConfigMessage getProto2(FlagProvider keyset) {
        try {
            return ((ParametersHolder) SerializationRegistry.getInstance().convert(null, ParametersHolder.class)).getProto();
        } catch (GeneralSecurityException e) {
            // The checked GeneralSecurityException is wrapped in ParsingRuntimeException, which
            // must be unchecked because the method declares no throws.
            throw new ParsingRuntimeException("Parsing parameters failed in getProto(). You probably want to call some Tink register function for ".concat(String.valueOf((Object) null)), e);
        }
    }
}
