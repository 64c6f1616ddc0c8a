/*
 * Single-method interface for objects that can be released.
 */
package app.api;

public interface Releasable {
	void release();
}
