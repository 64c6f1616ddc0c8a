package app.connection;

import api.Api;

/**
 * Base type parameterized by client type A and a second type L.
 */
public abstract class ApiClientBase<A extends Api.AnyClient, L> {}
