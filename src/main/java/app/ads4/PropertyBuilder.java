/*
 * Builder for PropertyProto that starts from the message's default instance. Each setter calls
 * copyOnWrite before writing the payload, metadata or mode into the instance, then returns this
 * for chaining.
 */
package app.ads4;

public final class PropertyBuilder extends
    AbstractMessageBuilder<
        PropertyProto, PropertyBuilder>
    implements Holder {
  public PropertyBuilder() {
    super(PropertyProto.getDefaultInstance());
  }

  public PropertyBuilder(PropertyBuilderAccess access) {
    super(PropertyProto.getDefaultInstance());
  }

  
  public final PropertyBuilder setPayload(PropertyPayload value) {
    copyOnWrite();
    PropertyProto.setPayload((PropertyProto) instance, value);
    return this;
  }

  public final PropertyBuilder setMetadata(ByteChecks value) {
    copyOnWrite();
    PropertyProto.setMetadata((PropertyProto) instance, value);
    return this;
  }

  // always stores 0; the argument is not forwarded
  public final PropertyBuilder setDefaultMode(int value) {
    copyOnWrite();
    PropertyProto.setDefaultMode((PropertyProto) instance, 0);
    return this;
  }
}
