/*
 * Certificate wrapper that returns a fixed byte array as its encoding instead of asking the
 * wrapped X509 certificate to encode itself.
 */
package app.ads4;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public final class EncodedCertificate extends CertificateWrapper {
   public final byte[] encoded;

   public EncodedCertificate(X509Certificate certificate, byte[] encoded) {
      super(certificate);
      this.encoded = encoded;
   }

   /**
    * Returns the stored array itself, so a caller that modifies it changes what later calls
    * return.
    */
   @Override
   public final byte[] getEncoded() throws CertificateEncodingException {
      return this.encoded;
   }
}
