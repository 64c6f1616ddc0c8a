/*
 * Empty final class that declares no fields, constructors or methods.
 */
package app.ads4;

public final class Placeholder7 {
}
