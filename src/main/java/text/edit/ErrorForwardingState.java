/*
 * Subclasses MaskedTextFieldState so that every exception it reports through onException goes to a
 * callback supplied by the caller.
 */
package text.edit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Simple [MaskedTextFieldState] that passes exceptions to [onError].
 */
public class ErrorForwardingState extends MaskedTextFieldState {

    /**
     * Receives each reported exception; the constructor rejects null for it.
     */
    public final Function1<Exception, Unit> onError;

    public ErrorForwardingState(MaskedTextFieldState.MaskData initialMaskData, Function1<? super java.lang.Exception, Unit> onError) {
        super(initialMaskData);
        Intrinsics.checkParameterIsNotNull(initialMaskData, "initialMaskData");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        // The cast only narrows the wildcard type, since the callback is only ever passed
        // Exception arguments.
        this.onError = (Function1<Exception, Unit>) onError;
    }

    @Override
    public void onException(java.lang.Exception exc) {
        Intrinsics.checkParameterIsNotNull(exc, "exception");
        onError.invoke(exc);
    }
}
