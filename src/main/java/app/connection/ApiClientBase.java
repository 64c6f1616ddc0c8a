/*
 * Empty generic base, typed by an API client type and a parameter L.
 */
package app.connection;

import com.google.android.gms.common.api.Api;

public abstract class ApiClientBase<A extends Api.AnyClient, L> {}
