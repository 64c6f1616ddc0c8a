/*
 * Holds one shared CacheStore, created when the class loads, and returns it from getInstance.
 */
package app.ads4;

public final class CacheHolder {
	public static final CacheStore INSTANCE = new CacheStore();
	
	public static CacheStore getInstance() {
		return INSTANCE;
	}
}
