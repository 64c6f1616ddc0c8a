/*
 * Node of a singly linked list: an untyped value plus the next node.
 */
package app.ads4;

public final class ListNode {
    public ListNode next;
    public Object value;
}
