/*
 * BuilderConsumer that, when accepted, sets the SettingsProto captured at construction on the
 * given ProtoBuilder3.
 */
package app.ads4;

public final class ConsumerAdapter2 implements BuilderConsumer {

    public final SettingsProto target;

    public ConsumerAdapter2(SettingsProto settingsProto) {
        this.target = settingsProto;
    }

    @Override // app.ads4.BuilderConsumer
    public final void accept(ProtoBuilder3 protoBuilder3) {
        protoBuilder3.setSettings(this.target);
    }
}
