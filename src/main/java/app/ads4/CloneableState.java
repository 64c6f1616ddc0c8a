/*
 * Count and flag pair whose clone() copies both fields through Object.clone; the catch can't fire,
 * since the class implements Cloneable.
 */
package app.ads4;

public final class CloneableState implements Cloneable {
	public int count;
	public boolean enabled;
	
	@Override
	public final CloneableState clone() {
		try {
			return (CloneableState) super.clone();
		} catch (CloneNotSupportedException unused) {
			throw new AssertionError();
		}
	}
}
