/*
 * Builds a ProtoMessage, starting from its default instance. Each setter calls ensureMutable
 * before writing through the message's static apply methods, and returns this so calls can chain.
 */
package app.ads4;

public final class ProtoBuilder2 extends ProtoBuilderBase implements Holder {
	public ProtoBuilder2(BuilderMarker marker) {
		super(ProtoMessage.getDefaultInstance());
	}
	
	public ProtoBuilder2() {
		super(ProtoMessage.getDefaultInstance());
	}
	
	public final ProtoBuilder2 setParams(ProtoParams params) {
		ensureMutable();
		ProtoMessage.applyParams((ProtoMessage) instance, params);
		return this;
	}
	
	public final ProtoBuilder2 setPayload(CodedInput payload) {
		ensureMutable();
		ProtoMessage.applyPayload((ProtoMessage) instance, payload);
		return this;
	}
	
	public final ProtoBuilder2 setVersion(int version) {
		ensureMutable();
		// The argument is ignored; the stored version is always 0.
		ProtoMessage.applyVersion((ProtoMessage) instance, 0);
		return this;
	}
}
