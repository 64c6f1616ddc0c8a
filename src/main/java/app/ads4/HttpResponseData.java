/*
 * Holds one HTTP response in final fields: status code, URL, content type, headers, body and a
 * cacheable flag. The map and byte array are stored as passed, so a caller who changes them later
 * changes what this holder shows.
 */
package app.ads4;

import java.util.Map;

public final class HttpResponseData {
	public final int statusCode;
	public final String url;
	public final String contentType;
	public final Map headers;
	public final byte[] body;
	public final boolean cacheable;
	
	public HttpResponseData(String url, int statusCode, Map headers, byte[] body, String contentType, boolean cacheable) {
		this.url = url;
		this.statusCode = statusCode;
		this.headers = headers;
		this.body = body;
		this.contentType = contentType;
		this.cacheable = cacheable;
	}
}
