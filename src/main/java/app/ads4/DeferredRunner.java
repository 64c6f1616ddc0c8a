/*
 * Runnable that, when run, completes its Completer with a new Results.create() value.
 */
package app.ads4;

import tasks.Completer;

public final class DeferredRunner implements Runnable {

    public final Completer target;

    public DeferredRunner(Completer target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.complete(Results.create());
    }
}
