/*
 * Holds the metadata of one cached response: key, etag, server date, the two expiry times,
 * last-modified time and response headers. Entries come either from a snapshot of an existing
 * entry or from readFrom, which parses the serialized form from a stream one field at a time. Both
 * constructors store an empty etag as null. size is the only mutable field, and no constructor
 * here assigns it.
 */
package app.ads4;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CacheEntryMetadata {
    public final String key;
    public final String etag;
    public final long serverDate;
    public final long ttl;
    public final long softTtl;
    public final long lastModified;
    public final List responseHeaders;
    /**
     * No constructor sets this, so it stays 0 until something assigns it.
     */
    public long size;

    public CacheEntryMetadata(String key, String etag, long serverDate, long ttl, long softTtl,
                              long lastModified, List responseHeaders) {
        this.key = key;
        // An empty etag is stored as null. A null argument also stays null, because the literal's
        // equals returns false for it.
        this.etag = true == "".equals(etag) ? null : etag;
        this.serverDate = serverDate;
        this.ttl = ttl;
        this.softTtl = softTtl;
        this.lastModified = lastModified;
        this.responseHeaders = responseHeaders;
    }

    /**
     * Copies the snapshot's fields and reuses its header list as is. Headers are rebuilt from the
     * snapshot's map only when that list is null.
     */
    public CacheEntryMetadata(String key, CacheEntrySnapshot entry) {
        String etag = entry.etag;
        long serverDate = entry.serverDate;
        long ttl = entry.ttl;
        long softTtl = entry.softTtl;
        long lastModified = entry.lastModified;
        List responseHeaders = entry.headerList;
        if (responseHeaders == null) {
            Map headerMap = entry.headerMap;
            // The list is presized to the map, with one HttpHeader per entry in the map's
            // iteration order. If both the list and the map are null, this throws
            // NullPointerException.
            responseHeaders = new ArrayList(headerMap.size());
            for (Map.Entry e : (Set<Map.Entry>) headerMap.entrySet()) {
                responseHeaders.add(new HttpHeader((String) e.getKey(), (String) e.getValue()));
            }
        }
        this.key = key;
        this.etag = true == "".equals(etag) ? null : etag;
        this.serverDate = serverDate;
        this.ttl = ttl;
        this.softTtl = softTtl;
        this.lastModified = lastModified;
        this.responseHeaders = responseHeaders;
    }

    /**
     * Reads in a fixed order: leading int, key, etag, server date, ttl, soft ttl, last modified,
     * header count, then name and value pairs. The order must match the serialized layout exactly,
     * or every later field is misread.
     */
    public static CacheEntryMetadata readFrom(CountingInputStream stream) throws IOException {
        // If the leading int does not match, the stream does not hold a record of this format, and
        // reading stops with IOException.
        if (CacheIo.readInt(stream) != 538247942) throw new IOException();
        String key = CacheIo.readString(stream);
        String etag = CacheIo.readString(stream);
        long serverDate = CacheIo.readLong(stream);
        long ttl = CacheIo.readLong(stream);
        long softTtl = CacheIo.readLong(stream);
        long lastModified = CacheIo.readLong(stream);
        int headerCount = CacheIo.readInt(stream);
        // A negative count fails at once instead of quietly producing no headers.
        if (headerCount < 0) {
            throw new IOException("readHeaderList size=" + headerCount);
        }
        List headers;
        // Zero headers share the immutable empty list. This is only safe because the loop below
        // then runs zero times and never adds to it.
        if (headerCount == 0) {
            headers = Collections.emptyList();
        } else {
            headers = new ArrayList();
        }
        for (int i = 0; i < headerCount; ++i) {
            // Names and values are interned, so header strings repeated across many entries share
            // one instance.
            String name = CacheIo.readString(stream).intern();
            String value = CacheIo.readString(stream).intern();
            headers.add(new HttpHeader(name, value));
        }
        // This goes through the main constructor, so an empty etag read from the stream also
        // becomes null.
        return new CacheEntryMetadata(key, etag, serverDate, ttl, softTtl, lastModified, headers);
    }
}
