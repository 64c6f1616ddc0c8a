/*
 * Empty class with no members; OptionsBinder takes an instance of it in its constructor.
 */
package app.analytics;

public final class NoOpOptions
{
}
