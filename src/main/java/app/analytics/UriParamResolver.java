/*
 * Looks up a string parameter for a URI in a cache keyed by the URI's string form, which holds one
 * parameter map per URI.
 */
package app.analytics;

import android.net.Uri;

import collection.CacheMap;

public final class UriParamResolver
{
  public final CacheMap uriToParams;

  public UriParamResolver(CacheMap uriToParams)
  {
    this.uriToParams = uriToParams;
  }

  public final String resolveParam(Uri uri, String name, String value, String key)
  {
    String result = null;
    if (uri != null)
    {
      CacheMap params = (CacheMap)this.uriToParams.get(uri.toString());
      if (params != null)
        result = (String)params.get("".concat(key));
    }
    // Null when uri is null, when no map is cached for it, or when the map lacks the key.
    return result;
  }
}
