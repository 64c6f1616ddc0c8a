/*
 * Message type with no fields. Its shared default instance is registered with the base class when
 * the class loads, and parseFrom parses through that instance.
 */
package app.ads4;

public final class SignalProtoMessage extends LiteMessageBase implements Holder {
	private static final SignalProtoMessage DEFAULT_INSTANCE = new SignalProtoMessage();
	
	static {
		registerDefault(SignalProtoMessage.class, DEFAULT_INSTANCE);
	}
	
	public static SignalProtoMessage getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}
	
	public static SignalProtoMessage parseFrom(CodedInput input, ExtensionLookup extensions) throws ProtoParseException {
		return (SignalProtoMessage) parseMessage(DEFAULT_INSTANCE, input, extensions);
	}
	
	@Override
	public final Object dynamicMethod(int method, Object input, Object extra) {
		// The switch subtracts one: method 1 gives byte 1, 3 the message info, 4 a new empty
		// message, 5 a builder and 6 the default instance, while 2 and any other value give null.
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 1:
				return null;
			case 2:
				return buildMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
			case 3:
				return new SignalProtoMessage();
			case 4:
				return new GeneratedBuilder(null);
			case 5:
				return DEFAULT_INSTANCE;
		}
		return null;
	}

	public static SignalProtoMessage defaultInstance() {
		return DEFAULT_INSTANCE;
	}
}
