/*
 * Shared instance whose createKeyTemplate builds a new template on each call: key size 32, IV size
 * 32 and fixed prefix kinds; a GeneralSecurityException from build() propagates.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public final class KeyTemplateSupplier implements KeyTemplateFactory {
	public static final KeyTemplateSupplier INSTANCE = new KeyTemplateSupplier();
	
	@Override
	public final Object createKeyTemplate() throws GeneralSecurityException {
		var builder = new KeyTemplateBuilder(null);
		builder.setKeySize(32);
		builder.setIvSize(32);
		builder.setPrefixKind(KeyPrefixKind.TINK);
		builder.setOutputPrefix(OutputPrefixKind.RAW);
		return builder.build();
	}
}
