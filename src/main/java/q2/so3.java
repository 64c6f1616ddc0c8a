/*
 * Empty final class: it declares no fields, methods or constructors.
 */
package q2;

public final class so3 {
}
