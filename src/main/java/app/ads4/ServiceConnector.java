/*
 * ServiceHolder2 implementation that keeps the ClientHolder passed at construction.
 */
package app.ads4;

public final class ServiceConnector implements ServiceHolder2 {
    public final ClientHolder client;

    public ServiceConnector(ClientHolder clientHolder, ConnectorListener connectorListener) {
        this.client = clientHolder;
    }
}
