/*
 * Non-final class with no members, open for extension.
 */
package app.ads4;

public class Placeholder {}
