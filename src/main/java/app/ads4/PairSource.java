/*
 * Supplies a primary part and a secondary part through two getters.
 */
package app.ads4;

public interface PairSource {
  PrimaryPart getFirst();
  SecondaryPart getSecond();
}
