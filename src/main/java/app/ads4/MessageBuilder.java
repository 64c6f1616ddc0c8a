/*
 * Chainable builder for MessageData. It starts from the default instance and writes each field
 * through a static MessageData setter. Every setter follows the same two steps: it calls
 * ensureMutable, then writes to this.message and returns this, so calls can be chained, as in new
 * MessageBuilder().setString1(a).setLong4(b). The setters are grouped by field number and type:
 * strings, ints, longs, two KeyEntry fields, one nested message and one boolean flag.
 */
package app.ads4;

public final class MessageBuilder extends LiteMessageBuilder implements Holder {
    /**
     * The base builder is seeded with MessageData's shared default instance rather than a fresh
     * message.
     */
    public MessageBuilder() {
        super(MessageData.getDefaultInstance());
    }

    /**
     * The BuilderAccess argument is not read; this constructor gives the same start state as the
     * no-argument one.
     */
    public MessageBuilder(BuilderAccess builder) {
        this();
    }

    public final MessageBuilder setString1(String str) {
        // Every write is preceded by this call, so a new setter should keep the same order:
        // ensureMutable first, then the static MessageData write.
        ensureMutable();
        MessageData.setString1((MessageData) this.message, str);
        return this;
    }

    public final MessageBuilder setString2(String str) {
        ensureMutable();
        MessageData.setString2((MessageData) this.message, str);
        return this;
    }

    /**
     * Uses the same ensureMutable-then-write order to reset the message through MessageData.clear,
     * and returns this so that setters can follow.
     */
    public final MessageBuilder clear() {
        ensureMutable();
        MessageData.clear((MessageData) this.message);
        return this;
    }

    public final MessageBuilder setLong4(long j) {
        ensureMutable();
        MessageData.setLong4((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setInt5(int value) {
        ensureMutable();
        MessageData.setInt5((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setInt6(int value) {
        ensureMutable();
        MessageData.setInt6((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong7(long j) {
        ensureMutable();
        MessageData.setLong7((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setInt8(int value) {
        ensureMutable();
        MessageData.setInt8((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setInt9(int value) {
        ensureMutable();
        MessageData.setInt9((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setInt10(int value) {
        ensureMutable();
        MessageData.setInt10((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong11(long j) {
        ensureMutable();
        MessageData.setLong11((MessageData) this.message, j);
        return this;
    }

    /**
     * Writes a KeyEntry object rather than a primitive; setKey21 does the same for another field.
     */
    public final MessageBuilder setKey12(KeyEntry value) {
        ensureMutable();
        MessageData.setKey12((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong13(long value) {
        ensureMutable();
        MessageData.setLong13((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong14(long j) {
        ensureMutable();
        MessageData.setLong14((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong15(long j) {
        ensureMutable();
        MessageData.setLong15((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong16(long j) {
        ensureMutable();
        MessageData.setLong16((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong17(long j) {
        ensureMutable();
        MessageData.setLong17((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong18(long value) {
        ensureMutable();
        MessageData.setLong18((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong19(long j) {
        ensureMutable();
        MessageData.setLong19((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setInt20(int i) {
        ensureMutable();
        MessageData.setInt20((MessageData) this.message, i);
        return this;
    }

    public final MessageBuilder setKey21(KeyEntry value) {
        ensureMutable();
        MessageData.setKey21((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setInt22(int value) {
        ensureMutable();
        MessageData.setInt22((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong23(long j) {
        ensureMutable();
        MessageData.setLong23((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong24(long value) {
        ensureMutable();
        MessageData.setLong24((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong25(long value) {
        ensureMutable();
        MessageData.setLong25((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setString26(String str) {
        ensureMutable();
        MessageData.setString26((MessageData) this.message, str);
        return this;
    }

    public final MessageBuilder setLong27(long j) {
        ensureMutable();
        MessageData.setLong27((MessageData) this.message, j);
        return this;
    }

    /**
     * The only setter that takes a NestedMessage; it is stored through MessageData.setMessage28.
     */
    public final MessageBuilder setMessage28(NestedMessage message) {
        ensureMutable();
        MessageData.setMessage28((MessageData) this.message, message);
        return this;
    }

    /**
     * The method is marked deprecated but still writes its field like the other setters.
     */
    @Deprecated
    public final MessageBuilder setLong29(long value) {
        ensureMutable();
        MessageData.setLong29((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong30(long j) {
        ensureMutable();
        MessageData.setLong30((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setString31(String str) {
        ensureMutable();
        MessageData.setString31((MessageData) this.message, str);
        return this;
    }

    public final MessageBuilder setLong32(long j) {
        ensureMutable();
        MessageData.setLong32((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setString33(String str) {
        ensureMutable();
        MessageData.setString33((MessageData) this.message, str);
        return this;
    }

    public final MessageBuilder setLong34(long value) {
        ensureMutable();
        MessageData.setLong34((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong35(long value) {
        ensureMutable();
        MessageData.setLong35((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong36(long j) {
        ensureMutable();
        MessageData.setLong36((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong37(long j) {
        ensureMutable();
        MessageData.setLong37((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong38(long value) {
        ensureMutable();
        MessageData.setLong38((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong39(long value) {
        ensureMutable();
        MessageData.setLong39((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong40(long j) {
        ensureMutable();
        MessageData.setLong40((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong41(long j) {
        ensureMutable();
        MessageData.setLong41((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setString42(String str) {
        ensureMutable();
        MessageData.setString42((MessageData) this.message, str);
        return this;
    }

    public final MessageBuilder setLong43(long value) {
        ensureMutable();
        MessageData.setLong43((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong44(long j) {
        ensureMutable();
        MessageData.setLong44((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong45(long value) {
        ensureMutable();
        MessageData.setLong45((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong46(long value) {
        ensureMutable();
        MessageData.setLong46((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setString47(String str) {
        ensureMutable();
        MessageData.setString47((MessageData) this.message, str);
        return this;
    }

    public final MessageBuilder setString48(String value) {
        ensureMutable();
        MessageData.setString48((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setLong49(long j) {
        ensureMutable();
        MessageData.setLong49((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong50(long j) {
        ensureMutable();
        MessageData.setLong50((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong51(long j) {
        ensureMutable();
        MessageData.setLong51((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong52(long j) {
        ensureMutable();
        MessageData.setLong52((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong53(long j) {
        ensureMutable();
        MessageData.setLong53((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setString54(String str) {
        ensureMutable();
        MessageData.setString54((MessageData) this.message, str);
        return this;
    }

    public final MessageBuilder setLong55(long j) {
        ensureMutable();
        MessageData.setLong55((MessageData) this.message, j);
        return this;
    }

    public final MessageBuilder setLong56(long value) {
        ensureMutable();
        MessageData.setLong56((MessageData) this.message, value);
        return this;
    }

    public final MessageBuilder setString57(String str) {
        ensureMutable();
        MessageData.setString57((MessageData) this.message, str);
        return this;
    }

    public final MessageBuilder setLong58(long j) {
        ensureMutable();
        MessageData.setLong58((MessageData) this.message, j);
        return this;
    }

    /**
     * The only boolean field; it follows the same write pattern.
     */
    public final MessageBuilder setFlag59(boolean z) {
        ensureMutable();
        MessageData.setFlag59((MessageData) this.message, z);
        return this;
    }
}
