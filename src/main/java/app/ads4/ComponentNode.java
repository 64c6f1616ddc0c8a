/*
 * Node in a chain that exposes its target and its parent node.
 */
package app.ads4;

public interface ComponentNode {
    ComponentTarget getTarget();

    ComponentNode getParent();
}
