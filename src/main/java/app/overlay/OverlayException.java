/*
 * Checked exception for overlay setup failures, with or without a cause.
 */
package app.overlay;

public final class OverlayException extends Exception {

	public OverlayException(String message) {
		super(message);
	}
	
	public OverlayException(String message, Throwable tr) {
		super(message, tr);
	}
}
