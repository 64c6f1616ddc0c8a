/*
 * Identifies an API client by its api, options and tag, and serves as the key under which
 * ConnectionManager stores each client.
 */
package app.connection;

import app.api.Api;
import app.common.Objects;

public final class ApiKey<O extends Api.ApiOptions> {

    public final Api<O> api;
    public final O options;
    public final String apiTag;
    /**
     * Computed once in the constructor from all three parts, so none of them may change afterwards
     * or the hash would no longer agree with equals.
     */
    public final int hashValue;

    public ApiKey(Api<O> api, O options, String apiTag) {
        this.api = api;
        this.options = options;
        this.apiTag = apiTag;
        this.hashValue = Objects.hashCode(api, options, apiTag);
    }

    /**
     * Compares all three parts with null-tolerant equality, and the raw instanceof check ignores
     * type arguments. Example: two keys built from equal api and options and the tag "a" are equal
     * and share hashValue, so they find the same client in clientsByKey.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other == null) {
            result = false;
        } else if (other == this) {
            result = true;
        } else if (!(other instanceof ApiKey)) {
            result = false;
        } else {
            ApiKey otherKey = (ApiKey) other;
            if (!Objects.equal(this.api, otherKey.api) || !Objects.equal(this.options, otherKey.options) || !Objects.equal(this.apiTag, otherKey.apiTag)) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return this.hashValue;
    }

    public final String getApiName() {
        return this.api.getName();
    }

    public static <O extends Api.ApiOptions> ApiKey<O> create(Api<O> api, O options, String apiTag) {
        return new ApiKey<>(api, options, apiTag);
    }
}
