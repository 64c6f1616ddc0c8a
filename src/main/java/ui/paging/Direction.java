/*
 * Two scroll directions, used to choose which visible edge of a list counts as the current
 * position.
 */
package ui.paging;

public enum Direction {
    NEXT,
    PREVIOUS
}
