/*
 * Shared stateless mapper whose apply casts its input to ResultData, then ignores it and returns
 * FutureUtils.nullFuture().
 */
package app.ads4;

import futures.ExecutableFuture;

public final class NullFutureMapper implements FutureMapper
{
    public static final NullFutureMapper INSTANCE;
    
    static {
        INSTANCE = new NullFutureMapper();
    }
    
    @Override
    public final ExecutableFuture apply(final Object input) {
        final ResultData resultData = (ResultData) input;
        return FutureUtils.nullFuture();
    }
}
