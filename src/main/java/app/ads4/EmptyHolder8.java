/*
 * Final class with only a public no-argument constructor and no members.
 */
package app.ads4;

public final class EmptyHolder8 {
    public EmptyHolder8() {
    }
}
