/*
 * Looks up a renderer factory by its string key in the given map; the int argument is ignored, and
 * unknown keys give null.
 */
package app.ads4;

import java.util.Map;

public final class ResponseLookup implements ResponseProvider {
	public final Map responsesByKey;
	
	public ResponseLookup(Map map) {
		responsesByKey = map;
	}
	
	@Override
	public final AdRendererFactory getResponse(int unusedInt, String string) {
		return (AdRendererFactory) responsesByKey.get(string);
	}
}
