/*
 * Singleton InfoFactory that reports support for GeneratedMessage subclasses and fetches their
 * message info from each type's default instance through dynamicMethod.
 */
package app.ads4;

public final class MessageInfoFactory implements InfoFactory {

  public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

  public static MessageInfoFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean isSupported(Class<?> messageType) {
    return GeneratedMessage.class.isAssignableFrom(messageType);
  }

  @Override
  public ResponseHolder getMessageInfo(Class<?> messageType) {
    // Unsupported types fail here with IllegalArgumentException before any reflection, so callers
    // can check isSupported first.
    if (!GeneratedMessage.class.isAssignableFrom(messageType)) {
      throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
    }

    try {
      Class<? extends GeneratedMessage> generatedMessageType =
          messageType.asSubclass(GeneratedMessage.class);
      // Operation 3 yields the message info of the default instance.
      return (ResponseHolder)
          GeneratedMessage.getDefaultInstance(generatedMessageType)
              .dynamicMethod(3, null, null);
    } catch (Exception e) {
      // Any failure while fetching the info is wrapped in a RuntimeException that names the type,
      // including a result that is not a ResponseHolder.
      throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
    }
  }
}
