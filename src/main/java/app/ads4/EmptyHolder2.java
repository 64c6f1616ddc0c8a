/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package app.ads4;

public final class EmptyHolder2 {

}
