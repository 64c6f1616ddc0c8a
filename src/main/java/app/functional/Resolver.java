/*
 * Joins the vararg call contract and lang's TypedFunction into one type.
 */
package app.functional;

import lang.TypedFunction;

public interface Resolver<R> extends VarargFunction<R>, TypedFunction<R> {
}
