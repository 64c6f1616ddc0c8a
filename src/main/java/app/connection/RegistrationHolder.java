/*
 * Generic type with no members, parameterised by an Api.ApiClient subtype and a second type.
 */
package app.connection;

import api.Api;

public class  RegistrationHolder<A extends Api.ApiClient, L>
{
}
