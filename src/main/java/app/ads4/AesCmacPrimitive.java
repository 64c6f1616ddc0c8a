/*
 * Wraps an AES-CMAC key. The constructor throws GeneralSecurityException when FipsChecker reports
 * the algorithm is not compatible, so no instance exists in that mode.
 */
package app.ads4;

import java.security.GeneralSecurityException;

/** Implementation of {@link MacPrimitive} */
public final class AesCmacPrimitive implements MacPrimitive {
  public final AesCmacKey key;

  public AesCmacPrimitive(AesCmacKey key) throws GeneralSecurityException {
    if (!FipsChecker.isCompatible(1)) {
      throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
    }
    this.key = key;
  }
}
