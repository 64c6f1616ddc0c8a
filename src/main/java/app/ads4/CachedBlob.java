/*
 * Holds a named byte payload with an expiry time and a separate size. The array is stored as
 * passed, not copied, so later changes by the caller show through data. The static getters read
 * single fields.
 */
package app.ads4;

public final class CachedBlob {
   public final long expiryMillis;
   public final String name;
   public final byte[] data;
   public final long size;

   public CachedBlob(String name, byte[] data, long expiryMillis, long size) {
      this.name = name;
      this.data = data;
      this.expiryMillis = expiryMillis;
      this.size = size;
   }

   public static long getExpiryMillis(CachedBlob p) {
      return p.expiryMillis;
   }

   public static String getName(CachedBlob p) {
      return p.name;
   }

   public static byte[] getData(CachedBlob p) {
      return p.data;
   }

   public static long getSize(CachedBlob p) {
      return p.size;
   }
}
