/*
 * Empty final class that declares no fields, methods or constants.
 */
package app.ads4;

public final class AdConstants {
}
