/*
 * Keeps bitmaps in a thread-safe map keyed by Integer id, alongside an atomic counter that starts
 * at zero.
 */
package app.ads3;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** In-memory bitmap cache keyed by id. */
public final class BitmapCache {
  public final Map cache = new ConcurrentHashMap();
  public final AtomicInteger idCounter = new AtomicInteger(0);

  public BitmapCache() {
  }

  public Bitmap getBitmap(Integer id) {
    // An unknown id yields null, while a null id makes ConcurrentHashMap.get throw
    // NullPointerException.
    return (Bitmap) cache.get(id);
  }
}
