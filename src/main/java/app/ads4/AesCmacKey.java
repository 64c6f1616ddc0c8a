/*
 * Holds the parts of an AES-CMAC key: parameters, key bytes, the serialized payload and a version
 * number. The base-factory overrides createConfig and createPayload return the stored parameters
 * and payload, so getParameters and createConfig give back the same object.
 */
package app.ads4;

/** Key for the AES-CMAC primitive. */
public final class AesCmacKey extends BaseRequestFactory {

  public final CmacParameters params;
  public final KeyBytes keyFormatSpec;
  public final KeyPayload keySerialization;
  public final Integer keyVersion;



  public AesCmacKey(CmacParameters params, KeyBytes keyFormatSpec,
            KeyPayload keySerialization, Integer keyVersion, KeyToken unused) {
    this.params = params;
    this.keyFormatSpec=keyFormatSpec;
    this.keySerialization = keySerialization;
    this.keyVersion=keyVersion;
  }


  /** Returns the parameters of this key. */
  public final CmacParameters getParameters() {
    return params;
  }

  public final KeyBytes getKeyFormatSpec() {
    return keyFormatSpec;
  }

  @Override
  public final KeyParameters createConfig() {
    return params;
  }

  @Override
  public final KeyPayload createPayload() {
    return keySerialization;
  }
}
