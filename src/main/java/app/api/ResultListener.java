/*
 * Callback interface that is handed a result of type R.
 */
package app.api;

public interface ResultListener<R extends Result> {
	void onResult(R result);
}
