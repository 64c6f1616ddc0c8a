/*
 * Immutable holder that pairs an API call with an integer id and a GoogleApi instance.
 */
package app.connection;

import api.GoogleApi;

public final class ApiHolder {

    public final ApiCall call;

    public final int id;

    public final GoogleApi<?> googleApi;

    public ApiHolder(ApiCall apiCall, int i, GoogleApi<?> googleApi) {
        this.call = apiCall;
        this.id = i;
        this.googleApi = googleApi;
    }
}
