/*
 * Holds one shared ServiceImpl, created when the class loads, and returns it from getInstance.
 */
package app.ads4;

public final class ServiceHolder2 {
	public static final ServiceImpl INSTANCE = new ServiceImpl();
	
	public static ServiceImpl getInstance() {
		return INSTANCE;
	}
}
