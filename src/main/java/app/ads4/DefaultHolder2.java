/*
 * Sniffer with no members of its own, shared through one static INSTANCE.
 */
package app.ads4;

public final class DefaultHolder2 implements Sniffer {
    public static final DefaultHolder2 INSTANCE = new DefaultHolder2();
}
