/*
 * Exposes an item's type, subtype and flags as plain int values.
 */
package app.ads4;

public interface TypedInfo {
    int getFlags();

    int getSubtype();

    int getType();
}
