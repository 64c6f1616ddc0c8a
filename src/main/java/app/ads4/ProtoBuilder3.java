/*
 * Mutable builder over an AdRequestProto message, starting from that message's default instance.
 * Getters read the current this.instance directly. Every setter calls copyOnWrite before it
 * changes this.instance through the matching static AdRequestProto mutator, and returns this for
 * chaining.
 */
package app.ads4;

public final class ProtoBuilder3 extends MessageBuilder implements Holder {
  public ProtoBuilder3() {
    super(AdRequestProto.getDefaultInstance());
  }

  public ProtoBuilder3(ProtoBuilderAccess params) {
    super(AdRequestProto.getDefaultInstance());
  }

  public AdRequestConfig2 getMetadata() {
    return ((AdRequestProto) this.instance).getMetadata();
  }

  public SnapshotValue getSnapshot() {
    return ((AdRequestProto) this.instance).getSnapshot();
  }

  public String getLabel() {
    return ((AdRequestProto) this.instance).getLabel();
  }

  public ProtoBuilder3 setOrigin(OriginProto origin) {
    // Must run before the mutator, because the mutator writes to whatever this.instance refers to
    // at that moment.
    copyOnWrite();
    AdRequestProto.setOrigin((AdRequestProto) this.instance, origin);
    return this;
  }

  public ProtoBuilder3 setSource(SourceProto source) {
    copyOnWrite();
    AdRequestProto.setSource((AdRequestProto) this.instance, source);
    return this;
  }

  public ProtoBuilder3 setValue(SnapshotValueBuilder value) {
    copyOnWrite();
    // Takes a builder rather than a message, builds it at the moment of this call and stores the
    // resulting SnapshotValue.
    AdRequestProto.setValue((AdRequestProto) this.instance, (SnapshotValue) value.build());
    return this;
  }

  public ProtoBuilder3 addAllItems(Iterable items) {
    copyOnWrite();
    AdRequestProto.addAllItems((AdRequestProto) this.instance, items);
    return this;
  }

  public ProtoBuilder3 clearItems() {
    copyOnWrite();
    AdRequestProto.clearItems((AdRequestProto) this.instance);
    return this;
  }

  public ProtoBuilder3 setName(String name) {
    copyOnWrite();
    AdRequestProto.setName((AdRequestProto) this.instance, name);
    return this;
  }

  public ProtoBuilder3 setSettings(SettingsProto settings) {
    copyOnWrite();
    AdRequestProto.setSettings((AdRequestProto) this.instance, settings);
    return this;
  }

  public ProtoBuilder3 setBody(AdRequestConfigBuilder body) {
    copyOnWrite();
    // Like setValue, this builds the given AdRequestConfigBuilder during this call and stores the
    // AdRequestConfig2 it returns.
    AdRequestProto.setBody((AdRequestProto) this.instance, (AdRequestConfig2) body.build());
    return this;
  }
}
