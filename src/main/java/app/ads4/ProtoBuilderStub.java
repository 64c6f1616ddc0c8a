/*
 * Builder seeded with the ProtoDefault default instance, adding no setters.
 */
package app.ads4;

public final class ProtoBuilderStub extends ProtoBuilderBase implements Holder {
	public ProtoBuilderStub(ProtoBuilderOptions options) {
		super(ProtoDefault.getDefaultInstance());
	}
}
