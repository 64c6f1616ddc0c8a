/*
 * Supplies a server primary part and a server secondary part through two getters.
 */
package app.ads4;

public interface ServerPairProvider {
  ServerPrimaryPart getFirst();
  ServerSecondaryPart getSecond();
}
