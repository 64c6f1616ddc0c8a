/*
 * Implements Listener while declaring no members of its own.
 */
package app.ads4;

import diagnostics.Listener;

public final class NoOpListener4 implements Listener {
}
