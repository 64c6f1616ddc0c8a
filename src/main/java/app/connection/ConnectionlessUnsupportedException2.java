/*
 * Connectionless-unsupported exception that keeps the ApiInstance whose method was called, with a
 * fixed message telling connectionless APIs not to call it.
 */
package app.connection;

import app.api.ApiDefinition;
import app.api.ApiInstance;

public final class ConnectionlessUnsupportedException2<T extends ApiDefinition.Options> extends ConnectionlessUnsupportedException
{
    public final ApiInstance<T> api;
    
    public ConnectionlessUnsupportedException2(final ApiInstance<T> api) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.api = api;
    }
}
