/*
 * Carries the SearchCallback that queued it on the UI thread after a non-2xx suggestion response.
 */
package org.pellato.api.views;

public class UnsuccessfulResponseRunnable implements Runnable {

    public final SearchCallback callback;

    public UnsuccessfulResponseRunnable(SearchCallback callback) {this.callback = callback;}

    @Override
    public void run() { }
}
