/*
 * Base contract: call takes any number of arguments and returns R.
 */
package app.functional;

public interface VarargFunction<R> {
    R call(Object... args);
}
