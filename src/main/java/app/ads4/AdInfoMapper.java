/*
 * Maps each call to a new zzbve assembled from fields of the stored zzbwa request, a bundle string
 * passed through TextUtil.nullToEmpty and a fixed -1, so the result depends only on the request.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzbve;
import com.google.android.gms.internal.ads.zzbwa;

public final class AdInfoMapper implements ThrowingFunction {

    public final zzbwa request;

    public AdInfoMapper(zzbwa request) {
        this.request = request;
    }

    @Override
    public final Object apply(Object ignored) {
        String bundleValue = TextUtil.nullToEmpty(request.O.getString(""));
        return new zzbve(
                request.O_9,
                request.O_8,
                request.O_11,
                bundleValue,
                -1,
                request.OO,
                request.O_10,
                request.O_13,
                request.o_3);
    }
}
