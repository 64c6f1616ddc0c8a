/*
 * Adapts a synchronous Transformer to AsyncMapper by running it at once and wrapping its result in
 * a completed future; exceptions from apply propagate.
 */
package app.ads4;

import futures.ExecutableFuture;

public final class ChainedMapper implements AsyncMapper {

    public final Transformer mapper;

    public ChainedMapper(Transformer mapper) {
        this.mapper = mapper;
    }

    @Override
    public final ExecutableFuture map(Object result) throws Exception {
        return FutureUtils.immediateFuture(mapper.apply(result));
    }
}
