/*
 * Single-method contract for objects that can be dismissed.
 */
package app.overlay;

public interface Dismissible {
	void dismiss();
}
