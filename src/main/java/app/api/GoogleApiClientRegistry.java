/*
 * Deprecated base type whose static set holds instances by weak reference, so registered clients
 * can be garbage collected without being removed; it also nests two deprecated listener
 * interfaces.
 */
package app.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.connection.ConnectionCallbacks;
import app.connection.ConnectionFailedListener;

@Deprecated
public abstract class GoogleApiClientRegistry {
	public static final Set<GoogleApiClientRegistry> registeredClients =
			Collections.newSetFromMap(new WeakHashMap<>());

	@Deprecated
	public interface DeprecatedResultCallback extends ConnectionFailedListener {
	}

	@Deprecated
	public interface DeprecatedConnectionCallbacks extends ConnectionCallbacks {
	}
}
