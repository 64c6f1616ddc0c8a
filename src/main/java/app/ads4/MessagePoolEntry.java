/*
 * Reusable holder pairing a Message with its owning wrapper. The holder sends the message normally
 * or at the front of a handler's queue, then clears itself and returns through
 * HandlerWrapper.recycle.
 */
package app.ads4;

import android.os.Handler;
import android.os.Message;

public final class MessagePoolEntry implements MessageHandle {

  public Message message;
  public HandlerWrapper owner;

  public MessagePoolEntry() {}

  public MessagePoolEntry(Defaults defaults) {}

  @Override
  public final void send() {
      Message message = this.message;
      // Throws NullPointerException before sending if no message was set.
      message.getClass();
      message.sendToTarget();
      // After sending, the entry is cleared and recycled, so callers must not keep using it.
      recycle();
  }

  public final boolean sendAtFront(Handler handler) {
    Message message = this.message;
    message.getClass();
    boolean result = handler.sendMessageAtFrontOfQueue(message);
    recycle();
    return result;
  }

  public final void recycle() {
    message = null;
    owner = null;
    HandlerWrapper.recycle(this);
  }

  public final MessagePoolEntry init(Message message, HandlerWrapper owner) {
    this.message = message;
    this.owner = owner;
    return this;
  }
}
