/*
 * Carries the SearchCallback that queued it on the UI thread after a failed suggestion request.
 */
package org.pellato.api.views;

public class NetworkErrorRunnable implements Runnable {

    public final SearchCallback callback;

    public NetworkErrorRunnable(SearchCallback callback) {this.callback = callback;}

    @Override
    public void run() { }
}
