/*
 * Wraps work in a Runnable whose run calls doWork and hands any thrown Exception to an optional
 * TaskCompletion. Built without a callback, an Exception is swallowed; an Error still escapes run.
 */
package app.ads4;

import tasks.TaskCompletion;

public abstract class AsyncRunnable implements Runnable {

	public final TaskCompletion callback;

	public AsyncRunnable(TaskCompletion callback) {
		this.callback = callback;
	}

	public AsyncRunnable() {
		callback = null;
	}
	public final void reportError(Exception exc) {
		if (callback != null) {
			callback.setException(exc);
		}
	}

	public final TaskCompletion getCallback() {
		return callback;
	}

	@Override
	public final void run() {
		try {
			doWork();
		} catch (Exception e) {
			reportError(e);
		}
	}

	public abstract void doWork();
}
