/*
 * Shared constants, each built once at class load by ProtoHelper.create from a supplier singleton:
 * four RequestHeader values and one FlagProto.
 */
package app.ads4;

public final class ProviderConstants {

  public static final RequestHeader CLIENT_HEADER = (RequestHeader)
      ProtoHelper.create(ClientHeaderSupplier.INSTANCE);

  public static final RequestHeader CLIENT_INFO = (RequestHeader)
      ProtoHelper.create(KeyTemplateSupplier.INSTANCE);

  public static final RequestHeader SIGNAL_PAYLOAD =
      (RequestHeader) ProtoHelper.create(KeysetFactory.INSTANCE);

  public static final RequestHeader HEADER_FLAG =
      (RequestHeader) ProtoHelper.create(HeaderFlagSupplier.INSTANCE);

  public static final FlagProto RESULT_FLAG =
      (FlagProto) ProtoHelper.create(ResultFlagSupplier.INSTANCE);
}
