package app.ads4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Data returned from an HTTP response. */
public final class HttpResponse {

  /** The status code. */
  public final int statusCode;

  /** Raw data from the response. */
  public final byte[] body;

  /** Response headers. */
  public final Map headers;

  /** Whether the response was marked as not modified. */
  public final boolean notModified;

  /** Response headers as an unmodifiable list, or null. */
  public final List headerList;

  public HttpResponse(
      int statusCode,
      byte[] data,
      Map headers,
      List headerList,
      boolean notModified,
      long networkTimeMs) {
    this.statusCode = statusCode;
    this.body = data;
    this.headers = headers;
    this.headerList = (headerList == null) ? null : Collections.unmodifiableList(headerList);
    this.notModified = notModified;
  }

  @Deprecated
  public HttpResponse(
      int statusCode,
      byte[] data,
      Map headers,
      boolean notModified,
      long networkTimeMs) {
    this(statusCode, data, headers, toHeaderList(headers), notModified, networkTimeMs);
  }

  public HttpResponse(
      int statusCode,
      byte[] data,
      boolean notModified,
      long networkTimeMs,
      List headerList) {
    this(statusCode, data, toHeaderMap(headerList), headerList, notModified, networkTimeMs);
  }

  @Deprecated
  public HttpResponse(byte[] data, Map headers) {
    this(200, data, headers, toHeaderList(headers), false, 0);
  }

  private static Map toHeaderMap(List headerList) {
    if (headerList == null) {
      return null;
    }
    if (headerList.isEmpty()) {
      return Collections.emptyMap();
    }
    Map result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Iterator iterator = headerList.iterator();
    while (iterator.hasNext()) {
      HttpHeader element = (HttpHeader) iterator.next();
      result.put(element.getName(), element.getValue());
    }
    return result;
  }
 /**
   * Converts a header map into a list of {@link HttpHeader}s.
   *
   * @param headers a {@link Map} that contains headers.
   * @return a {@link List} of {@link HttpHeader}, empty for an empty map and null for a null map.
   */
  public static List toHeaderList(Map headers) {
    if (headers == null) {
      return null;
    }
    if (headers.isEmpty()) {
      return Collections.emptyList();
    }
    List headerList = new ArrayList<>(headers.size());
    Iterator iterator = headers.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry e = (Map.Entry) iterator.next();
      headerList.add(new HttpHeader((String) e.getKey(), (String) e.getValue()));
    }
    return headerList;
  }
}
