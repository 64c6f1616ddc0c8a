/*
 * Final class with no members or behavior.
 */
package app.ads.env;

public final class PackageConstants {
}
