/*
 * Forwards each list of loaded items into the buffer given at construction, through
 * AdResponseBuffer.addAllTo.
 */
package app.ads4;

import java.util.List;

public final class ListResultCallback extends BaseCallback {
  public final AdResponseBuffer buffer;

  public ListResultCallback(AdResponseBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public final void onItemsLoaded(List items) {
    AdResponseBuffer.addAllTo(buffer, items);
  }
}
